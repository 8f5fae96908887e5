/*
 * Fetches an item's description by item id. The reply type reports failed and errCode, and returns
 * the description as a String in data.
 */
package com.taobao.quatavio.business.datamanager;

import com.taobao.quatavio.business.datamanager.api.Api;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;

import java.io.Serializable;

public class AnniversaryGetItemDescService {

    public static void getItemDesc(Long itemId, CallBack callBack){

        // The Long argument is unboxed into the constructor's long parameter, so a null itemId
        // throws NullPointerException here, before any query is made.
        GetItemDescRequest request = new GetItemDescRequest(itemId);
        QueryUtils.doQuery(Api.mtop_taobao_xlife_getmjitemdesc, request, callBack, GetItemDescResponse.class);
    }

    static public class GetItemDescRequest extends RequestParameter{
        public long itemId;
        public GetItemDescRequest(long itemId){
            this.itemId = itemId;
        }

    }

    static public class GetItemDescResponse implements Serializable{
        public boolean failed;
        public int errCode;
        public String data;
    }

}
