/*
 * Fetches the default delivery address. The request type declares no fields, the call goes through
 * an instance doQuery under the get-default-deliver-address API, and the reply model is a
 * LogisticsAddressinfo.
 */
package com.taobao.quatavio.business.datamanager;

import com.taobao.quatavio.business.datamanager.api.Api;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.shoppingstreets.business.datatype.LogisticsAddressinfo;

public class GetDefaultDeliverAddressService {

    public void doQuery(RequestParameter request, CallBack callBack) {
        QueryUtils.doQuery(Api.mtop_taobao_xlife_getdefault_deliveraddress, request, callBack, GetDefaultDeliverAddressData.class);
    }
    static public class GetDefaultDeliverAddressRequest extends RequestParameter {

    }
    static public class GetDefaultDeliverAddressData {
        public LogisticsAddressinfo model;
    }
}
