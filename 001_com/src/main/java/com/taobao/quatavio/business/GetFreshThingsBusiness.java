/*
 * Fetches a page of fresh things: getFreshThings copies six paging and filter fields from the
 * param into the request and starts it. The superclass gets true, false here, the reverse of the
 * message and comment businesses above.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

import com.taobao.shoppingstreets.business.datatype.FreshThingsParam;

public class GetFreshThingsBusiness extends MTopBusiness {

    public GetFreshThingsBusiness(Handler inHandler,Context context) {
        super(true,false,new GetFreshThingsBusinessListener(inHandler,context));
    }

    public void getFreshThings(FreshThingsParam param) {
        MtopTaobaoTaojieGetFreshThingsRequest request = new MtopTaobaoTaojieGetFreshThingsRequest();
        // param must be non-null; otherwise reading param.mallId throws NullPointerException.
        request.mallId = param.mallId;
        request.userId = param.userId;
        request.conditions = param.conditions;
        request.lastId = param.lastId;
        request.pageNo = param.pageNo;
        request.pageSize = param.pageSize;
        startRequest(request,MtopTaobaoTaojieGetFreshThingsResponse.class);
    }
}
