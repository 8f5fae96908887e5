/*
 * Sends a set of location ids to the server so that ids without a matching store are removed;
 * FilterGdIdBusinessListener receives the remaining list.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSON;

import java.util.Set;

public class FilterGdIdBusiness extends MTopBusiness{


    public FilterGdIdBusiness(Handler handler,Context context){
        super(false,true,new FilterGdIdBusinessListener(handler,context));
    }

    public void doFilter(Set<String> gdFIdSet){
        MtopTaobaoTaojieRemoveGdFIdIfNotExistStoreIdRequest request = new
                MtopTaobaoTaojieRemoveGdFIdIfNotExistStoreIdRequest();
        // The set is serialized with fastjson as a JSON array string, so its iteration order sets
        // the element order.
        request.gdFIds = JSON.toJSONString(gdFIdSet);
        startRequest(request,MtopTaobaoTaojieRemoveGdFIdIfNotExistStoreIdResponse.class);
    }
}
