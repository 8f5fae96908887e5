/*
 * Fetches rights grouped by category for a mall, either as snapshots or as instances, through two
 * static calls that differ only in the API constant. AllRightsSnapshotsRequest carries mallId, an
 * optional templateId and a category code. The reply model holds the selected category, the
 * category list, a banner and two DPlusRights lists, rights and dplus.
 */
package com.taobao.quatavio.leaguer.business.datamanager;

import com.taobao.quatavio.business.datamanager.QueryUtils;
import com.taobao.quatavio.business.datamanager.api.Api;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;

import java.io.Serializable;
import java.util.List;

public class RightsByCategoryService {

    public static class AllRightsSnapshotsRequest extends RequestParameter {
        public long mallId = 0;
        /**
         * A boxed Long so it can stay null, which is distinct from any numeric id; mallId and
         * category default to 0.
         */
        public Long templateId = null;
        public int category = 0;
    }

    /**
     * Holds a subset of the POIRightsService.Rights fields, without tags, endDate, isOverDue or
     * discountType.
     */
    public static class DPlusRights implements Serializable {
        public long rightsSnapShotId;
        public long instanceId;
        public boolean isInstance;
        public int isNew;
        public String name;
        public String subtitle;
        public String logoUrl;//商家logo
        public String picUrl;//权益图
        public long origPrice;//原价
        public long pointAmout;//所需积分
        public long moneyAmount;//所需金额
        public int type;
        public int payType;//定义在Rights里
        public String storeName;
        public int surplusNum;//剩余个数
        public int totalNum;//总数用于计算剩余数量
    }

    public static class Banner implements Serializable {
        public String url;
        public String pic;
        public String name;
    }

    public static class Category implements Serializable {
        /**
         * category is a String here, while the request sends category as an int.
         */
        public String category;
        public String name;
    }

    public static class AllRightsSnapshotsModel implements Serializable{
        public String category;
        public List<DPlusRights> rights;
        public List<Category> categories;
        public Banner banner;
        public List<DPlusRights> dplus;
    }

    public static class AllRightsSnapshotsData implements Serializable {
        public AllRightsSnapshotsModel model;
    }

    /**
     * The caller supplies the response class, such as AllRightsSnapshotsData.class, and the
     * callback receives the result.
     */
    public static void doQuerySnapshots(RequestParameter params, Class clazz, CallBack callback) {
        QueryUtils.doQuery(Api.mtop_taobao_xlife_member_getRightsSnapshotsByCategory, params, callback, clazz);
    }

    /**
     * Sends the same request shape as doQuerySnapshots, but to the instances-by-category API.
     */
    public static void doQueryInstances(RequestParameter params, Class clazz, CallBack callback) {
        QueryUtils.doQuery(Api.mtop_taobao_xlife_member_getRightsInstancesByCategory, params, callback, clazz);
    }
}
