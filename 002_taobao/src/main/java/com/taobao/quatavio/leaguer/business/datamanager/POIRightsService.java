/*
 * Declares the serializable shape of the rights snapshot reply and a request carrying a mall id
 * and binding and used-card flags. It also offers two static calls that hand a request to
 * QueryUtils.doQuery under different API constants, taken from
 * com.taobao.shoppingstreets.leaguer.Api. The nested types form a tree: POIRightsSnapshotsData
 * wraps a model whose lists hold DisplayRights groups (each with its own Rights list), Rights
 * items and MallRightsTypes. No state is kept between calls.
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


    public static class Rights implements Serializable {
        /**
         * Values 1 to 5 are distinct sequential codes for payType, so match them by equality; 4
         * shares no bit with 2 or 3, so a bitmask test would miss it.
         */
        public static final int PAYTYPE_FREE = 1;
        public static final int PAYTYPE_MONEY = 2;
        public static final int PAYTYPE_INGOTS = 3;// 金元宝
        public static final int PAYTYPE_MONEY_INGOTS = 4;
        public static final int PAYTYPE_POINTS = 5;

        /**
         * Codes for the single int tags field of Rights; DisplayRights also has a tags field, but
         * nothing here ties it to these values.
         */
        public static final int TAG_NEW = 1;
        public static final int TAG_NEEDCHARGER = 2;
        public static final int TAG_OVERDUE = 3;
        public static final int TAG_USED = 4;

        /**
         * isNew and isOverDue are ints while isInstance is a boolean, so compare the first two
         * against a number.
         */
        public int isNew;
        public boolean isInstance;
        public int isOverDue;
        public long rightsSnapShotId;
        public long instanceId;
        public String name;
        public String endDate;
        public String subtitle;
        public String storeName;//商铺名字
        public String logoUrl;//商家logo
        public String picUrl;//权益图
        public long origPrice;//原价
        public long pointAmout;//所需积分
        public long moneyAmount;//所需金额
        public int type;
        public int payType;//定义在Rights里
        public String discountType;
        public int surplusNum;//剩余个数
        public int totalNum;//总数用于计算剩余数量
        public int tags;
    }

    public static class DisplayRights implements Serializable {
        public ArrayList<Rights> data;
        public long title;
        public long templateId;
        public String description;
        public int isOwer;
        public String endTime;
        public int status;
        public int tags;
    }

    public static class MallRightsTypes implements Serializable {
        public String name;
        public String instanceId;
        public String snapshotId;
        public int type;
        public String icon;
        public String remark;
        public String url;
    }

    public static class POIRightsSnapshotsModel implements Serializable {
        public String applyStore;
        public String rightDetailUrl;
        public ArrayList<DisplayRights> storeRightsInstancesDisplay;
        public List<Rights> dPlusRights;
        public List<MallRightsTypes> mallRightsTypes;
    }

    public static class POIRightsSnapshotsData implements Serializable {
        public POIRightsSnapshotsModel model;
    }

    public static class POIRightsRequest extends RequestParameter {
        /**
         * mallId defaults to 0 when the caller sets no mall; binding and usedCard default to
         * false.
         */
        public long mallId = 0;
        public boolean binding;
        public boolean usedCard;
    }

    /**
     * Sends params to the snapshots API and passes clazz and callBack on unchanged; note
     * QueryUtils.doQuery takes the callback before the class.
     */
    public static void doQuerySnapshot(RequestParameter params, Class clazz, CallBack callBack) {
        QueryUtils.doQuery(Api.mtop_taobao_xlife_member_getPOIRightsSnapshots, params, callBack, clazz);
    }

    /**
     * Differs from doQuerySnapshot only in the API constant it passes.
     */
    public static void doQueryInstance(RequestParameter params, Class clazz, CallBack callBack) {
        QueryUtils.doQuery(Api.mtop_taobao_xlife_member_getPOIRightsInstances, params, callBack, clazz);
    }


}
