/*
 * Requests the promotions of stores at a mall for a user. getActivityInfo wraps userId and mallId
 * in a request object and passes it to QueryUtils.doQuery, together with the api constant, the
 * callback and GetPoiActivityInfoResponse.class. The nested Serializable classes mirror the reply:
 * the response holds model, model holds a list of per-store activities, and each activity holds
 * its list of discounts.
 */
package com.taobao.quatavio.business.datamanager;

import com.taobao.quatavio.business.datamanager.api.Api;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;

import java.io.Serializable;
import java.util.List;

/**
 * @summary 获取品牌优惠信息
 */
public class GetPoiActivityInfoService {

    /**
     * Void, so any outcome reaches the caller only through callback.
     */
    public static void getActivityInfo(long userId, long mallId, CallBack callback){
        GetPoiActivityInfoRequest request = new GetPoiActivityInfoRequest(userId,mallId);
        QueryUtils.doQuery(Api.mtop_taobao_xlife_activity_getPoiActivityInfo, request, callback, GetPoiActivityInfoResponse.class);
    }

    public static class GetPoiActivityInfoRequest extends RequestParameter {
        public long userId;
        public long mallId;
        public GetPoiActivityInfoRequest(long userId, long mallId){
            this.userId = userId;
            this.mallId = mallId;
        }

    }


    public static class GetPoiActivityInfoResponse implements Serializable {
        public GetPoiActivityInfoResponseData model;
    }


    public static class GetPoiActivityInfoResponseData implements Serializable{

        public String bucketId;

        public List<PoiActivity> items;

        public String requestId;
    }

    public static class PoiActivity implements Serializable{
        public List<Discount> popDiscountVOS;

        /**
         * Start and end times are kept as Strings, unlike the numeric ids beside them.
         */
        public String endTime;

        public long popId;

        public String startTime;

        public long storeId;

        public String storeLogo;

        public String storeName;
    }


    public static class Discount implements Serializable{
        public String combinedContent;

        public String scopeDesc;

    }



}
