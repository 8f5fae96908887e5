/*
 * Groups two member-rights queries. One fetches a right's detail by snapshot and the other fetches
 * a right instance. Both go through QueryUtils.doQuery with a response class chosen by the caller.
 * The request beans pair a mallId with either a snapshotId or an instanceId, and
 * GetMemberRightDetailModel adds card and membership flags to RightsDetailInfo. StoreInfo and
 * ExtendsMapInfo are plain beans that neither method here refers to.
 */
package com.taobao.quatavio.leaguer.business.datamanager;

import com.taobao.quatavio.business.datamanager.QueryUtils;
import com.taobao.quatavio.business.datamanager.api.Api;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.business.datatype.RightsDetailInfo;

import java.io.Serializable;

public class GetMemberRightDetailService {

    /**
     * 会员权益查询服务
     * <p>
     * 对应mtop接口 mtop.taobao.xlife.member.getMemberRightDetail
     */
    public static void doQueryRigthsDetail(RequestParameter request, Class clzz, CallBack callBack) {
        // Expects a GetMemberRightDetailRequest with mallId and snapshotId set; the
        // RequestParameter parameter type alone does not enforce that.
        QueryUtils.doQuery(Api.mtop_taobao_xlife_member_getmemberrightdetail, request, callBack, clzz);
    }

    /**
     * 会员权益实例查询服务
     */
    public static void doQueryInstanceDetail(RequestParameter request, Class clzz, CallBack callBack) {
        // Expects a GetMemberInstanceDetailRequest with instanceId and mallId set; both are 0
        // until assigned.
        QueryUtils.doQuery(Api.mtop_taobao_xlife_member_getmemberrightinstancedetail, request, callBack, clzz);
    }

    public static class GetMemberRightDetailRequest extends RequestParameter {
        public long mallId;
        public long snapshotId;
    }

    public static class GetMemberInstanceDetailRequest extends RequestParameter {
        public long instanceId;
        public long mallId;
    }

    public static class GetMemberRightDetailResponse implements Serializable {
        public GetMemberRightDetailModel model;
    }

    /**
     * 权益详情model
     */
    public static class GetMemberRightDetailModel extends RightsDetailInfo {
        public String phoneNumber;
        public String cardPic;
        public int level;
        /**
         * member, binding and usedCard are independent flags that stay false until set.
         */
        public boolean member;
        public boolean binding;
        public boolean usedCard;
    }

    public static class StoreInfo implements Serializable {
        public String address;
        public double distance;
        public String phoneNum;
        public String gdMallId;
        public String gdStoreId;
        public String gdTableId;

        public String mallName;
        public long storeId;
        public String storeName;
        public long siteId;
        /**
         * Boxed Doubles, so they can be null; unboxing them without a null check throws a
         * NullPointerException.
         */
        public Double posX;
        public Double posY;
        public boolean supportPosPay;
        public boolean supportFastPay;
    }

    public static class ExtendsMapInfo implements Serializable {
        public boolean supportOverlap;
        public String purchaseType;
        public long entryAmount;
        public int maxOverlapCount;
        public long couponAmount;
    }

}
