/*
 * Carries the full detail of one rights instance as public fields that callers fill and read
 * directly, with no logic in the outer class. Int constants name instance and rights status codes
 * and consume types, and string constants name type, pay-type and channel values. Type-specific
 * terms sit in the nested ExtendsInfo, whose stepped rules are lists of Discount and Reductions,
 * and StoreInfo lists the applicable stores. StoreInfo is the only type with behavior: equality by
 * site, store and names, and ordering by distance. Every nested type implements Serializable, as
 * Java serialization of the outer object, including a nested referenceRights record, requires of
 * its non-transient fields.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 权益详情
 */
public class RightsDetailInfo implements Serializable{
    /***实例状态：正常*/
    public static final int INSTANCE_STATUS_NORMAL     = 0;
    /***默认类型：过期不可用*/
    public static final int INSTANCE_STATUS_EXPIRE     = 1;
    /***实例状态：已用完*/
    public static final int INSTANCE_STATUS_RUN_OUT     = 2;
    /***默认类型：退款中*/
    public static final int INSTANCE_STATUS_REFUND = 3;

    /***权益状态：不可见*/
    public static final int INSTANCE_STATUS_INVISIBLE = 4;
    /***权益状态，该张权益不存在（店铺关闭）*/
    public static final int INSTANCE_STATUS_CLOSED = 5;
    /***全额退款中*/
    public static final int INSTANCE_STATUS_REFUNDING = 6;
    /***已经退款*/
    public static final int INSTANCE_STATUS_REFUNDED = 8;
    /***购买资格券*/
    public static final String BUY_QUAL_TICKET = "BUY_QUAL_TICKET";
    /***普通凭证*/
    public static final String NORMAL_VOUCHER = "NORMAL_VOUCHER";
    /***只展示券*/
    public static final String SHOW_ONLY_TICKET = "SHOW_ONLY_TICKET";
    /***普通停车券*/
    public static final String NORMAL_PARKING = "NORMAL_PARKING";
    /***普通券*/
    public static final String NORMAL_COUPON = "NORMAL_COUPON";
    /***即时领取普通券*/
    public static final String INTIME_GENERIC_COUPON = "INTIME_GENERIC_COUPON";
    /***积分兑换券*/
    public static final String INTIME_POINT_COUPON = "INTIME_POINT_COUPON";
    /***普通票券*/
    public static final String NORMAL_TICKET = "NORMAL_TICKET";
    /***可拆分多张券*/
    public static final String SPLITTABLE_COUPON = "SPLITTABLE_COUPON";
    /***惠计划*/
    public static final String DISCOUNT_RIGHTS = "DISCOUNT_RIGHTS";
    public static final String REDUCTION_RIGHTS = "REDUCTION_RIGHTS";
    /***赠送金额*/
    public static final String MONEY = "MONEY";
    /***赠送积分*/
    public static final String POINTS = "POINTS";
    /***赠送仙豆*/
    public static final String INGOTS = "INGOTS";
    /***免费领取*/
    public static final String FREE = "FREE";
    /***赠送金额和仙豆*/
    public static final String MONEY_INGOTS = "MONEY_INGOTS";



    /***余额支付**/
    public static final String PAY_TYPE_FASTPAY = "FASTPAY";//余额支付
    public static final String PAY_TYPE_CONSUME = "CONSUME";//立即使用
    public static final String PAY_TYPE_SECOND_CONFIRM = "SECOND_CONFIRM";//二次确认
    public static final String PAY_TYPE_POS = "POS";//刷卡号

    /**卡权益渠道**/
    public static final String CHANNEL_CARD = "CARD";

    /**立即消费-仅展示*/
    public static final int CONSUME_TYPE_ONLY_SHOW = 1;
    /**立即消费-自己使用*/
    public static final int CONSUME_TYPE_SELF = 2;
    /**立即消费-商家辅助*/
    public static final int CONSUME_TYPE_SELLER = 3;


    /**权益状态：可编辑*/
    public static final int RIGHTS_STATUS_EDITABLE     = 0;
    /**权益状态：服务中*/
    public static final int RIGHTS_STATUS_SERVING     = 1;
    /**权益状态：已停止（下架）*/
    public static final int RIGHTS_STATUS_STOPPED     = 2;

    /**权益状态：已过期*/
    public static final int RIGHTS_STATUS_EXPIRE     = 3;



    /**
     * Type-specific terms of a rights instance, reached through extendsMap. Primitive fields such
     * as discount, entryAmount, reductionValue and maxValue read 0 when never set. The boxed Long
     * fields origPrice, consumeType, moneyAmount, pointAmount and ingotsAmount stay null when
     * never set, so unboxing them without a null check throws NullPointerException. The two step
     * lists have no initializer and also start as null, not empty.
     */
    public static class ExtendsInfo implements Serializable{
        /**
         * 打折权益
         */
        public int discount;
        /**
         * 满减券入场值
         */
        public long entryAmount;
        /**
         * 满减券优惠值 (满100减10元)
         */
        public long reductionValue;

        /**
         * 满减券封顶优惠值
         */
        public long maxValue;


        /**
         * 赠送的现金券金额  （券）
         */
        public long couponAmount;

        /**
         * 到货仓自提的结束时间
         */
        public String usingTime;
        /**
         * 打折券每张券面额
         */
        public Long origPrice;

        /**
         * 阶梯打折规则
         */
        public ArrayList<Discount> stepDiscount;

        /**
         * 阶梯满减规则
         */
        public ArrayList<Reductions> stepReduction;
        /**
         * 阶梯是否可以叠加减
         * 如果可以叠加为true，需要累加减免金额
         * 如果不可叠加则为false，只用最大的减免金额
         */
        public boolean supportOverlap;

        /**
         * 消费类型
         * onlyShow	仅展示
         * self	自己使用
         * seller	商家辅助
         * itemLevel 商品级券
         */
        public boolean onlyShow;
        public boolean itemLevel;
        public String purchaseType;


        /**
         * Boxed Long, unlike the int CONSUME_TYPE_ constants of the outer class; comparing it with
         * them through == unboxes this value, which throws NullPointerException when it is null.
         */
        public Long consumeType;

        /**
         * 赠送的现金券金额  （组合卡）
         */
        public Long moneyAmount;

        /**
         * 赠送的积分数量
         */
        public Long pointAmount;

        /**
         * 赠送的仙豆数量
         */
        public Long ingotsAmount;

        /**
         * 手机号
         */
        public String phoneNum;

        /**
         * 含有商品的外部链接
         */
        public String scopeUrl;
    }
    /**
     * One element of ExtendsInfo.stepDiscount, pairing an entryValue with a discount; both are
     * primitive long and read 0 when never set.
     */
    public static class Discount implements Serializable{

        public long entryValue;
        public long discount;
    }
    /**
     * One element of ExtendsInfo.stepReduction holding a threshold and reduction pair only; how
     * several steps combine is left to the supportOverlap flag of ExtendsInfo.
     */
    public static class Reductions implements Serializable{

        /** 入场金额（门槛）*/
        public long entryValue;

        /**减多少（优惠）*/
        public long reductionValue;
    }

    /**
     * One store where the rights can be used. equals and hashCode agree on the same four fields,
     * so stores can be deduplicated in hash-based collections, and compareTo orders them nearest
     * first with negative distances last.
     */
    public static class StoreInfo implements Serializable,Comparable<StoreInfo>{

        public String address;

        /*** 经度 */
        public Double posX;
        /*** 纬度 */
        public Double posY;

        /**
         * 城市
         */
        public long siteId;

        /**
         * 商场
         */
        public String                        mallName;
        public String                        gdMallId;

        /**
         * 城市门店id（城市门店的id就是高德poiid）
         */
        public long                          storeId;


        /**
         * 门店名
         */
        public String                        storeName;

        /**
         * 高德poiid
         */
        public String                        gdStoreId;
        /**
         * 高德楼层ID (如果是一楼,则此楼层id为空)
         */
        public String                        gdTableId;

        /**
         * 距离
         */
        public double                        distance;

        /**
         * 是否支持零售到家
         */
        public boolean                       retail;

        /**
         * 标签
         * [fashion, ord_strict_pickup_tag, 零售, 到家业务]
         */
        public List<String>                  tagIds;

        /**
         * 是否支持用户跳到唤醒第三方导航
         */
        public boolean                       naviOut;

        /**
         * 店铺联系电话
         */
        public String                        phoneNum;

        /**
         * Two stores are equal when siteId and storeId match and mallName and storeName are both
         * null or equal strings. Coordinates, distance, the gd* ids and tags are ignored, so the
         * same store reported at two distances counts as one.
         */
        @Override
        public boolean equals(Object obj) {
            if(this == obj) {
                return true;
            }else if(obj instanceof StoreInfo){
                StoreInfo that = (StoreInfo)obj;
                // Each name check treats two nulls as equal and null against a non-null name as
                // different, so a null mallName or storeName never throws here.
                return this.siteId == that.siteId && this.storeId == that.storeId
                        && (this.mallName == null ? that.mallName == null : this.mallName.equals(that.mallName))
                        && (this.storeName == null ? that.storeName == null : this.storeName.equals(that.storeName));
            }
            // Reached for null too, since instanceof is false for null, and for any object that is
            // not a StoreInfo.
            return false;
        }

        /**
         * Hashes exactly the fields equals compares, so equal stores always share a hash code.
         */
        @Override
        public int hashCode() {
            // Folds each 64-bit id into an int by XOR of its high and low halves, as Long.hashCode
            // does; with siteId 1, storeId 2 and both names null the result goes 1, 31, 963,
            // 29853.
            int result = (int)(siteId^(siteId>>>32));
            result = result * 31 + (mallName == null ? 0 : mallName.hashCode());
            result = result * 31 + (int)(storeId^(storeId>>>32));
            result = result * 31 + (storeName == null ? 0 : storeName.hashCode());
            return result;
        }

        /**
         * Sorts by ascending distance; a store with a negative distance goes after every store
         * with a non-negative one, and two negative distances tie.
         */
        @Override
        public int compareTo(StoreInfo another) {
            if (this.distance < 0){
                return another.distance < 0 ? 0 : 1;
            }
            if (another.distance < 0){
                return -1;
            }
            // Both distances are cast to int before subtracting, dropping the fraction: 3.9
            // against 3.2 gives 3 - 3 = 0, a tie, and 5.5 against 2.0 gives 3.
            return (int)this.distance - (int)another.distance;
        }
    }





    /**
     * 权益实例id
     */
    public long instanceId;

    /**
     * 商家优惠码
     */
    public String code;

    /**
     * 名称
     */
    public String name;

    /**
     * 副标题
     */
    public String subTitle;

    /**
     * 门店名称(旧)
     */
    public String storeName;

    /**
     * 图文描述
     */
    public String richDesc;

    /**
     * 券类型
     */
    public String discountType;

    /**
     * 注意事项
     */
    public List<String> usageNote;


    /**
     * 模板id
     */
    public long templateId;


    /**
     * 权益生效时间
     */
    public long startTime;

    /**
     * 权益失效时间
     */
    public long endTime;

    /**
     * 有效期短描述
     */
    public String expiryDate;

    /**
     * 实例使用状态
     */
    public int instanceStatus;

    /**
     * 实例状态描述
     */
    public String instanceStatusMsg;


    /**
     * 下载时间
     */
    public long purchaseStart;

    /**
     * 购买截止时间
     */
    public long purchaseEnd;

    /**
     * 限制使用次数
     */
    public int usageLimit;

    /**
     * 已使用次数
     */
    public int usedTimes;

    /**
     * 实例是否已过期
     */
    public boolean overDue;

    /**
     * 是否365会员
     */
    public boolean is365Member;

    /**
     *是否需要365会员
     */
    public boolean need365Member;

    /**
     * 商家提醒
     */
    public String notice;

    /**
     * 使用条件，展示在前端
     */
    public List<String> condition;

    /**
     * 已使用金额
     */
    public long usedAmount;


    /**
     *渠道
     */
    public String channel;

    /**
     *图片地址
     */
    public List<String> picUrl;

    /**
     * 全国券：门店列表
     */
    public List<StoreInfo> stores;

    /**
     * 全国券：门店数量
     */
    public int storeCount;

    /**
     * 归属商场ID
     */
    public long mallId;


    /**
     * 是否有入会权限
     */
    public boolean hasOpenCard;

    /**
     * 不同渠道不同设备状态的数据
     */
    public ExtendsInfo extendsMap;

    /**
     * 领取数量
     */
    public int receiveCount;

    /**
     * 用户剩余可领次数
     */
    public int userInstanceCount;


    /**
     * 是否可以购买
     */
    public boolean canBuy;

    /**
     * 支付类型
     * free 免费下载
     */
    public String payType;

    /**
     * 下载上限
     */
    public long stockLimit;

    /**
     * 下载库存
     */
    public long stock;

    /**
     * 快照id
     */
    public long snapshotId;

    /**
     * 年卡用户自购专享
     */
    public boolean debitCardButton;

    /**
     * 是否将权益中的卡直接充值
     */
    public boolean cardOnly;

    /**
     * 参考权益
     */
    public RightsDetailInfo referenceRights;
    /**
     * Tags of the rights record itself, a separate list from the tagIds of each StoreInfo.
     */
    public List<String> tagIds;

    /**
     * 直接加入会员卡
     */
    public boolean joinMemberButton;

}
