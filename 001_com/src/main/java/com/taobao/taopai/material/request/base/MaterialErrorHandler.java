/*
 * Routes a request failure to a listener. A null listener is ignored. A null response reports the
 * caller's error code with an empty message. Otherwise the response's ret code and message are
 * passed on.
 */
package com.taobao.taopai.material.request.base;

import com.taobao.taopai.material.listener.IRequestFailListener;

import mtopsdk.mtop.domain.MtopResponse;

public class MaterialErrorHandler {
    public static void handleError(IRequestFailListener listener, MtopResponse response, String errorCode){
        if(listener==null){
            return;
        }
        if(response==null){
            listener.onFail(errorCode, "");
            return;
        }
        listener.onFail(response.getRetCode(), response.getRetMsg());

    }
}
