/*
 * Fetches the user's delivery address list through one of two Mtop APIs, chosen by the old flag.
 * Both calls send an empty QueryDeliverAddressRequest and read the reply into
 * QueryDeliverAddressResponse.
 */
package com.taobao.quatavio.business.datamanager;

import com.taobao.quatavio.business.datamanager.api.Api;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.shoppingstreets.business.datatype.LogisticsAddressinfo;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 获取地址列表
 */
public class QueryDeliverAddressService {

    public static void queryDeliverAddress(boolean old, CallBack callBack) {

        QueryDeliverAddressRequest request = new QueryDeliverAddressRequest();
        // true selects mtop_taobao_xlife_old_querydeliveraddress and false selects the other API;
        // the request and response types are the same either way.
        if (old) {
            QueryUtils.doQuery(Api.mtop_taobao_xlife_old_querydeliveraddress, request, callBack, QueryDeliverAddressResponse.class);
        } else {
            QueryUtils.doQuery(Api.mtop_taobao_xlife_querydeliveraddress, request, callBack, QueryDeliverAddressResponse.class);
        }

    }

    public static class QueryDeliverAddressRequest extends RequestParameter {

    }

    public static class QueryDeliverAddressResponse implements Serializable {

        /**
         * Both fields have the same list type, and nothing here fixes which one a given API fills,
         * so callers may need to check each.
         */
        public List<LogisticsAddressinfo> model;
        public List<LogisticsAddressinfo> result;
    }
}
