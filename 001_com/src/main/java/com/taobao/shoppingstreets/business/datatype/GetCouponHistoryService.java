/*
 * Issues the paged coupon-history query through QueryUtils.doQuery and defines its shapes.
 * getCouponHistory packs pageNo and type into a GetCouponHistoryRequest, names the
 * mtop_taobao_xlife_getcouponhistory API and passes GetCouponHistoryResponseData.class as the
 * reply type for the supplied CallBack.
 */
package com.taobao.shoppingstreets.business.datatype;

import com.taobao.quatavio.business.datamanager.QueryUtils;
import com.taobao.quatavio.business.datamanager.api.Api;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;

import java.io.Serializable;
import java.util.List;
import com.taobao.quatavio.business.datatype.WalletInfo;

public class GetCouponHistoryService {
      public void getCouponHistory(int pageNo, String type, CallBack callBack) {
        // Arguments go into the request unchanged; nothing here checks pageNo against totalPage.
        GetCouponHistoryRequest request = new GetCouponHistoryRequest(pageNo, type);
        QueryUtils.doQuery(Api.mtop_taobao_xlife_getcouponhistory, request, callBack, GetCouponHistoryResponseData.class);
    }

    public static class GetCouponHistoryRequest extends RequestParameter {
        public int pageNo;
        public String type;

        public GetCouponHistoryRequest(int pageNo, String type) {
            this.pageNo = pageNo;
            this.type = type;
        }
    }

    public static class GetCouponHistoryResponseData implements Serializable{
        public HistoryList model;

        public static class HistoryList implements Serializable{
            /**
             * The same shape as MyWalletHistoryInfo, a page count plus WalletInfo.WalletRightInfo
             * entries.
             */
            public int totalPage;
            public List<WalletInfo.WalletRightInfo> history;
        }
    }
}
