/*
 * Declares two category-filtered rights queries, one for snapshots and one for instances. Each
 * hands a caller-built request and a caller-named response class to QueryUtils.doQuery. The nested
 * types describe the request, keyed by mall, optional template and category. They also describe
 * the snapshot response, which holds category tabs, a banner, two lists of DPlusRights and the
 * selected category.
 */
package com.taobao.quatavio.leaguer.business.datamanager;

import com.taobao.quatavio.business.datamanager.QueryUtils;
import com.taobao.quatavio.business.datamanager.api.Api;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;

import java.io.Serializable;
import java.util.List;

public class RightsByCategoryService {
    public static void doQuerySnapshots(RequestParameter request, Class response, CallBack callBack) {
        QueryUtils.doQuery(Api.mtop_taobao_xlife_member_getRightsSnapshotsByCategory, request, callBack, response);
    }

    public static void doQueryInstances(RequestParameter request, Class response, CallBack callBack) {
        QueryUtils.doQuery(Api.mtop_taobao_xlife_member_getRightsInstancesByCategory, request, callBack, response);
    }

    public static class AllRightsSnapshotsData implements Serializable {
        public AllRightsSnapshotsModel model;
    }

    public static class AllRightsSnapshotsModel implements Serializable {
        public List<Category> categories;//分类信息
        public Banner banner;//banner图片
        public List<DPlusRights> dplus;//优惠券
        public List<DPlusRights> rights;//D+权益
        public String category;
    }

    public static class AllRightsSnapshotsRequest extends RequestParameter {
        public long mallId = 0;
        /**
         * A boxed Long, so it can stay null when no template applies, unlike mallId and category,
         * which default to 0.
         */
        public Long templateId = null;
        public int category = 0;//1优惠券 2D+权益
    }

    public static class Category implements Serializable {
        public String category;//0：全部 1：休闲吧 2：优惠券 3：D+权益
        public String name;//全部卡券  休闲吧  优惠券  D+权益
    }

    public static class Banner implements Serializable {
        public String name;//banner名字
        public String pic;//banner图片地址
        public String url;//跳转地址
    }

    /**
     * Carries a subset of the fields of POIRightsService.Rights. It lacks tags, discountType,
     * endDate, isOverDue and receiveCount, so it cannot be handed to
     * LeaguerShopRightsListViewAdapter as it is.
     */
    public static class DPlusRights implements Serializable {
        public String subtitle;// 券副标题
        public String logoUrl;
        public String storeName;
        public int type;//1:20% 减免类优惠券  2 满减类优惠券   3 1元购优惠券  4 V贴饰品 5 实物礼品酒店积分
        public boolean isInstance;//是否已领取   true:已领取 false:未领取
        public int isNew;//是否新购买   1 新 0 不新
        public int surplusNum;//剩余数量
        public int totalNum;//总数
        public long origPrice; //原价
        public int payType;//价格类型

        public String picUrl;//商品图片url
        public String name;//商品名称
        public long instanceId;//支付之后的id 用此id获取  二维码，如果免费可领，id=0；
        public long rightsSnapShotId;//快照id
        public long moneyAmount; //现金
        public long pointAmout; //积分
    }

}
