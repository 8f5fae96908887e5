/*
 * Declares two queries for store rights, one for snapshots and one for instances. Each sends a
 * caller-built request and parses the reply into a caller-named response class through
 * QueryUtils.doQuery. The nested types describe that request, which carries binding and used-card
 * flags with a mall id. They also describe the snapshot response, whose model lists rights
 * directly, rights grouped for display and the mall's rights types. Rights holds the tag and pay
 * type codes that list rows read.
 */
package com.taobao.quatavio.leaguer.business.datamanager;

import com.taobao.quatavio.business.datamanager.QueryUtils;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.shoppingstreets.leaguer.Api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class POIRightsService {

	/**
	 * The two methods differ only in the endpoint constant, so the same request and response
	 * classes can be passed to either.
	 */
	public static void doQuerySnapshot(RequestParameter request, Class response, CallBack callBack) {
		QueryUtils.doQuery(Api.mtop_taobao_xlife_member_getPOIRightsSnapshots, request, callBack, response);
	}
	
    public static void doQueryInstance(RequestParameter request, Class response, CallBack callBack) {
        QueryUtils.doQuery(Api.mtop_taobao_xlife_member_getPOIRightsInstances, request, callBack, response);
    }

    public static class POIRightsRequest extends RequestParameter {
        public boolean binding;
        public boolean usedCard;
        public long mallId = 0;
    }

    public static class POIRightsSnapshotsData implements Serializable {
    	public POIRightsSnapshotsModel model;
    }

    public static class POIRightsSnapshotsModel implements Serializable {
    	public List<Rights> dPlusRights;
    	
    	public ArrayList<DisplayRights> storeRightsInstancesDisplay;
    	public String rightDetailUrl;
    	public String applyStore;
    	public List<MallRightsTypes> mallRightsTypes;
    }
    
    public static class MallRightsTypes implements Serializable {
		public String instanceId;
		public String snapshotId;
		public String icon;
		public String name;
		public String remark;
		public String url;
		public int type;
    }
    
    public static class DisplayRights implements Serializable {
		public long title;
		public long templateId;
		public int status;
		public int tags;//0 没有 1 new 2 充值
		public String description;
		public int isOwer; //0 不拥有，点击进入详情页面购买；1 有，但是未实例化，点击实例化之后显示二维码
		public String endTime;
		public ArrayList<Rights> data;
    }

    
    /**
     * One right as returned by the service. LeaguerShopRightsListViewAdapter reads its tags,
     * logoUrl, storeName, subtitle, discountType and two ids to draw and route a row.
     */
    public static class Rights implements Serializable {
        /**
         * Tag codes compared against tags. Codes 3 and 4 also remove the row's click in the list
         * adapter, and any value outside 1 to 4 shows no badge.
         */
        public static final int TAG_NEW = 1;
        public static final int TAG_NEEDCHARGER = 2;//需要充值
        public static final int TAG_OVERDUE = 3;//已过期
        public static final int TAG_USED = 4;//已使用

        public static final int PAYTYPE_FREE = 1; //免费
        public static final int PAYTYPE_MONEY = 2; //金钱
        public static final int PAYTYPE_INGOTS = 3; //元宝
        public static final int PAYTYPE_MONEY_INGOTS = 4; //混合
        public static final int PAYTYPE_POINTS = 5; //积分

        public int receiveCount;
        public long origPrice; //原价 优惠前
        public int totalNum;
        public int surplusNum;//剩余数量
        /**
         * The list adapter logs a nonzero value as an opened right and, for discount types outside
         * its detail-page set, routes clicks to the instance page.
         */
        public long instanceId; //支付之后的id 用此id获取  二维码，如果免费可领，id=0；
        public long rightsSnapShotId;//快照id
        public int type; // 1:20% 减免类优惠券  2 满减类优惠券   3 1元购优惠券  4 V贴饰品 5 实物礼品酒店积分
        public String logoUrl;
        public String name;//v卡名称
        public String subtitle;// 副标题
        public String discountType; // 券类型  NORMAL_COUPON普通券  NORMAL_TICKET天猫通用票
        public long moneyAmount; //价格
        public long pointAmout; //积分
        public int payType;//支付类型
        public String picUrl;
        public String endDate;
        /*
        *是否领取过
        * */
        public boolean isInstance;
        /*
        * 是否新购买未查看   1 新 0 不新
         */
        public int isNew;
        /*
        * 是否已经过期
        *
        * */
        public int isOverDue;
        
        /*
         * 店铺名称信息
         */
        public String  storeName;
        /**
         *   标签：见 TAG_* 常量
         */
        public int tags;
    }

}
