/*
 * Copies a NewShopListParam into a shop search request and starts it through MTopBusiness. The two
 * constructors differ only in whether a search key is handed to the listener, which writes it into
 * the returned data.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

import com.taobao.quatavio.business.datatype.NewShopListParam;

public class QueryShopListBusiness extends MTopBusiness {

    public QueryShopListBusiness(Handler handler, Context context){
        super( new QueryShopListBusinessListener(handler, context));
    }

    public QueryShopListBusiness(Handler handler, Context context,String searchKey){
        super( new QueryShopListBusinessListener(handler, context,searchKey));
    }
    
    public void query(NewShopListParam newShopListParam) {
        MtopTaobaoTaojieSearchShopsRequest request = new MtopTaobaoTaojieSearchShopsRequest();
        request.paramStr=newShopListParam.paramStr;
        request.sortStr= newShopListParam.sortStr;
        request.cityCodeOrId=newShopListParam.cityCodeOrId;
        // userId is copied only when it is positive; for 0 or a negative value the request keeps
        // its own default.
        if(newShopListParam.userId>0){
        	request.userId=newShopListParam.userId;
        }
        startRequest(request, MtopTaobaoTaojieSearchShopsResponse.class);
    }
}
