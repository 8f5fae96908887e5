/*
 * Fetches item details by id through QueryUtils.doQuery, naming a reply type whose data field is a
 * GetItemDetailResponseData.
 */
package com.taobao.quatavio.business.datamanager;

import com.taobao.quatavio.business.datamanager.api.Api;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.shoppingstreets.business.datatype.GetItemDetailResponseData;

import java.io.Serializable;

public class AnniversaryGetItemDetailService {


    public static void getMJItemDetail(Long itemId, CallBack callBack){

        GetItemDetailRequest request = new GetItemDetailRequest(itemId);
        QueryUtils.doQuery(Api.mtop_taobao_xlife_getmjitemdetail, request, callBack, GetItemDetailResponse.class);
    }

    static public class GetItemDetailRequest extends RequestParameter{
        /**
         * Kept as a boxed Long, unlike the primitive long in the description request, so a null id
         * is stored in the request instead of failing at construction.
         */
        public Long itemId;
        public GetItemDetailRequest(Long itemId){
            this.itemId = itemId;
        }

    }

    public static class GetItemDetailResponse implements Serializable{
        public GetItemDetailResponseData data;
    }

}
