/*
 * Issues the current-coupon query and declares its request and response shapes. getCouponCurrent
 * wraps the type string in a GetCouponCurrentRequest and hands QueryUtils.doQuery the
 * mtop_taobao_xlife_getcouponcurrent API, the request, the caller's CallBack and
 * GetCouponCurrentResponseData.class as the reply type. The reply nests model, then a couponGroup
 * list, then CouponGroup entries.
 */
package com.taobao.shoppingstreets.business.datatype;

import com.taobao.quatavio.business.datamanager.QueryUtils;
import com.taobao.quatavio.business.datamanager.api.Api;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetCouponCurrentService {
    public void getCouponCurrent(String type, CallBack callBack) {
        // The method returns nothing, so any result reaches the caller only through callBack.
        GetCouponCurrentRequest request = new GetCouponCurrentRequest(type);
        QueryUtils.doQuery(Api.mtop_taobao_xlife_getcouponcurrent, request, callBack, GetCouponCurrentResponseData.class);
    }

    public static class GetCouponCurrentRequest extends RequestParameter {
        public String type;

        public GetCouponCurrentRequest(String type) {
            this.type = type;
        }
    }

    /**
     * Every nested level is Serializable, so the whole reply tree can be passed or stored as one
     * object.
     */
    public static class GetCouponCurrentResponseData implements Serializable{
        public CouponGroupList model;

        public static class CouponGroupList implements Serializable{
            public List<CouponGroup> couponGroup;
        }

        public static class CouponGroup implements Serializable{
            public boolean old;
            public String title;
            public String date4Sort;
            public long status;
            public String expireDate;
            public String rightsPic;
            public ArrayList<String> mallNames;
            public long instanceId;
            public String h5Url;
        }
    }
}
