/*
 * Serializable bean that describes one right (权益) and the user's instance of it, made of public
 * fields plus int and String code constants for status, payment and consume types. The nested
 * ExtendsInfo holds extension data whose fields vary by channel, including Discount and Reductions
 * step tiers. StoreInfo describes a store where the right applies and defines equality on four
 * identity fields and a natural order by distance, so store lists can be deduplicated in hash
 * collections and sorted nearest first. referenceRights has this same type, so one instance can
 * carry a nested RightsDetailInfo.
 */
package com.quanoto.android.miaojie_compat.push.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 权益信息 表示一个 当前权益信息的bean
 */

public class RightsDetailInfo implements Serializable {


	public String instanceStatusMsg;
	public int instanceStatus;
	public String subTitle;
	public String name;
	/**
	 *	权益描述
	 */
	public String richDesc;

	public String code; // 用于登记权益的code


	/**
	 * Rights-level status codes run 0 to 3 and overlap numerically with the instance codes below,
	 * so 1 means 服务中 here but 过期 as an instance status.
	 */
	public static final int RIGHTS_STATUS_EDITABLE = 0;		// 正在维护中
	public static final int RIGHTS_STATUS_SERVING = 1;		// 服务中
	public static final int RIGHTS_STATUS_STOPPED = 2;		// 暂停服务
	public static final int RIGHTS_STATUS_EXPIRE = 3;						// 过期

	/**
	 * Instance status codes are not in declaration order: EXPIRE is 1 but declared last, 7 is
	 * unused, and REFUNDED is 8.
	 */
	public static final int INSTANCE_STATUS_NORMAL = 0;		// 正常没有任何约束
	public static final int INSTANCE_STATUS_RUN_OUT = 2;	// 抢光了 已领完
	public static final int INSTANCE_STATUS_REFUND = 3;		// 已核销
	public static final int INSTANCE_STATUS_INVISIBLE = 4;	// 领取，对用户不可见
	public static final int INSTANCE_STATUS_CLOSED = 5;		// 下线
	public static final int INSTANCE_STATUS_REFUNDING = 6;	// 申请退款中
	public static final int INSTANCE_STATUS_EXPIRE = 1;	// 过期
	public static final int INSTANCE_STATUS_REFUNDED = 8;  //退款

	/**
	 * String codes for what a right is paid with. According to the discountType comment, POINTS
	 * and INGOTS are among its values, and MONEY_INGOTS combines ingots with cash.
	 */
	public static final String POINTS = "POINTS";  //积分抵值
	public static final String INGOTS = "INGOTS";  //元宝抵值
	public static final String MONEY = "MONEY"; //现金
	public static final String MONEY_INGOTS = "MONEY_INGOTS";  //元宝加现金的抵值
	public static final String SHOW_ONLY_TICKET = "SHOW_ONLY_TICKET"; // 使用节点只出示券码 直接使用权益
	public static final String BUY_QUAL_TICKET = "BUY_QUAL_TICKET";   // 购买资质类票券 需要绑定贵宾身份证信息

    /**
	 *	是否可以兑换
	 */
	public boolean canBuy;
	/**
	 *	是否是365会员
	 */
	public boolean is365Member;
	/**
	 *	是否需要365会员
	 */
	public boolean need365Member;

	/**
	 *	该字段需展示在前端
	 */
	public List<String> condition;
	public String expiryDate;

	/**
	 *	归属渠道 用于区分服务接口返回的模板字段格式
	 */
	public String channel;
	/**
	 *	权益模板标识ID
	 */
	public long templateId;
	/**
	 *	权益实例ID
	 */
	public long instanceId;
	/**
	 *	权益类型：CARD--会员卡
	 */
	public static final String CHANNEL_CARD = "CARD";
	/**
	 *	领取上限
	 */
	public int usageLimit;
	/**
	 *	快照ID
	 */
	public long snapshotId;
	/**
	 * 领取次数 规定时间内
	 */
	public int receiveCount;

	/**
	 * 使用次数  规定时间内
	 */
	public int usedTimes;

	public boolean overDue;
	/**
	 *	还有效的权益实例数量
	 */
	public int userInstanceCount;

	/**
	 *	展示门店的数量
	 */
	public int storeCount;

	/**
	 * 归属积分商城ID
	 */

	public long mallId;
	/**
	 *	生效规则
	 */
	public ExtendsInfo extendsMap;
	/**
	 *	使用说明
	 */
	public List<String> usageNote;
	/**
	 *	使用说明
	 */
	public String notice;
	public String consumeTime;

	public long stock;
	/**
	 *  限购数量
     */
	public long stockLimit;
	/**
	 *	开始时间
	 */
	public long startTime;
	/**
	 *	结束时间
	 */
	public long endTime;
	/**
	 * 使用开始时间
	 */
	public long purchaseStart;

	/**
	 * 使用结束时间
	 */
	public long purchaseEnd;

	/**
	 * 使用门店名字
	 */
	public String storeName;
	/**
	 * 门店列表
	 */
	public List<StoreInfo> stores;
    /**
	 *	权益分类标签ID列表
	 */
	public List<String> tagIds;

	public String payType;

	/**
	 * 	权益来源类型 如积分、元宝等
	 */
	public  String discountType;

	public boolean debitCardButton;

	public boolean cardOnly;
	public boolean joinMemberButton;
	public boolean hasOpenCard;
	/**
	 * Same type as the enclosing class, so serialization writes the whole nested chain, and Java
	 * serialization's back-references handle a cycle back to an object already written.
	 */
	public RightsDetailInfo referenceRights;

	public List<String> picUrl;

	public long usedAmount;
	public boolean splittable;


	public static final int	CONSUME_TYPE_ONLY_SHOW = 1;			//仅出示权益
	public static final int	CONSUME_TYPE_SELF = 2;				//自助行权

	public static final int CONSUME_TYPE_SELLER = 3;				//店员行权

	public static final String FREE = "FREE";  				//永久免费
	public static final String PAY_TYPE_CONSUME = "CONSUME";   	//消费赠送
	public static final String PAY_TYPE_FASTPAY = "FASTPAY";   	//fastPay赠送
	public static final String PAY_TYPE_POS = "POS";  		 	//POS赠送
	public static final String PAY_TYPE_SECOND_CONFIRM = "SECOND_CONFIRM";  	//二次确认

	/**
	 *	权益扩展信息 不同channel不同字段信息，用于存储元数据不同的信息 动态解析
	 */
	public static class ExtendsInfo implements Serializable{
		public boolean itemLevel;
		/**
		 *	原始价格 单位分
		 */
		public Long origPrice;
		/**
		 *	阶梯优惠
		 */
		public ArrayList<Discount> stepDiscount;
		/**
		 *	阶梯优惠
		 */
		public ArrayList<Reductions> stepReduction;
		/**
		 *	是否是仅展示的权益
		 */
		public boolean onlyShow;
		/**
		 *	优惠券的抵值额度，单位分
		 */
		public long couponAmount;
		/**
		 *	限制条件 最大值
		 */
		public long maxValue;
		/**
		 *	优惠券的抵值额度，单位分
		 */
		public long reductionValue;
		public String scopeUrl;
		public String usingTime;
		/**
		 * 是否支持优惠折扣叠加
		 */
		public boolean supportOverlap;
		/**
		 *	门店的类型:可行权门店为1,不可行权门店为2
		 */
		public Long consumeType;//参照权益的是否可行权的标志
		public int discount;
		//支持消费赠送等的字段
		public String purchaseType;//消费赠送ConsumeGift  fastpay领取

		/**
		 * pointAmount, ingotsAmount and moneyAmount are boxed and can be null, so unboxing one
		 * without a check throws NullPointerException.
		 */
		public Long pointAmount;//消费赠送的积分数

		public Long ingotsAmount; //消费赠送的元宝数

		public Long moneyAmount;

		public long entryAmount;
		public String phoneNum;
	}


	/**
	 *	优惠阶梯
	 */
	public static class Discount implements Serializable{
		/**
		 *	权益消费需满足的条件
		 */
		public long entryValue;
		/**
		 *	折扣值
		 */
		public long discount;
	}
	/**
	 *	优惠阶梯
	 */
	public static class Reductions implements Serializable{
		/**
		 *	权益消费需满足的条件
		 */
		public long entryValue;
		/**
		 *	优惠额度
		 */
		public long reductionValue;
	}
	/**
	 *	门店
	 */
	public static class StoreInfo implements Serializable, Comparable<StoreInfo> {
		public long storeId;
		public long siteId;
		public String mallName;
		public String storeName;
		public String address;
		public String phoneNum;
		public double distance;
		public boolean naviOut;
		public String gdMallId;
		public String gdStoreId;
		public String gdTableId;
		public boolean retail;
		public Double posX;
		public Double posY;
		public List<String> tagIds;

		@Override
		public boolean equals(Object o) {
			// Equality uses siteId, storeId, mallName and storeName, the same four fields as
			// hashCode. Change both together. A null name equals only a null name.
			if (this == o) return true;
			if(!(o instanceof  StoreInfo))return false;
			StoreInfo storeInfo = (StoreInfo) o;

			if (siteId != storeInfo.siteId) return false;
			if (storeId != storeInfo.storeId) return false;
			if (mallName == null ? storeInfo.mallName != null : !mallName.equals(storeInfo.mallName)) return false;
			return storeName == null ? storeInfo.storeName == null : storeName.equals(storeInfo.storeName);

		}

		@Override
		public int hashCode() {
			// Folds each long by XORing its high and low 32 bits, so siteId 1 gives 1. It then
			// mixes in mallName, storeId and storeName with multiplier 31, and a null name adds 0,
			// which matches equals treating two null names as equal.
			int result = (int) (siteId ^ (siteId >>> 32));
			result = 31 * result + (mallName != null ? mallName.hashCode() : 0);
			result = 31 * result + (int) (storeId ^ (storeId >>> 32));
			result = 31 * result + (storeName != null ? storeName.hashCode() : 0);
			return result;
		}

		//按距离排列，负数排在后面，数值越小越靠前
		@Override
		public int compareTo(RightsDetailInfo.StoreInfo another) {
			// Stores with a negative distance sort after all others and tie with each other.
			// Otherwise both distances are truncated to int before subtracting: 3.7 against 1.2
			// gives 3 - 1 = 2, so 1.2 sorts first, while 1.2 against 1.9 gives 0.
			if(this.distance<0){//如果自身距离为负值
				return another.distance<0 ? 0 : 1;
			}else {
				if(another.distance<0){
					return  -1;
				}else {
					// Only distance is compared, so two stores that differ under equals can still
					// return 0 here and keep whatever relative order the sort leaves them in.
					return (int)this.distance-(int)another.distance;
				}
			}
		}
	}

}
