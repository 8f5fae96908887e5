/*
 * Sends a request for one mall id, and GetHongbaoBusinessListener posts the result to the handler.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

public class GetHongbaoBusiness extends MTopBusiness {


    public  GetHongbaoBusiness(Handler handler, Context context){
        super(false, true, new GetHongbaoBusinessListener(handler, context));
    }

    /**
     * mall_id is the only field set on the request before it starts.
     */
    public void query(long mall_id){
        MtopTaobaoTaojieGotHongbaoRequest request = new MtopTaobaoTaojieGotHongbaoRequest();

        request.mall_id = mall_id;

        startRequest(request, MtopTaobaoTaojieGotHongbaoResponse.class);
    }
}
