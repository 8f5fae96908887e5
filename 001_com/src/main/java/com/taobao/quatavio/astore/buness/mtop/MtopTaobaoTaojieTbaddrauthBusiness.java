/*
 * Wraps the authorization call. The constructor wires in a listener that reports the outcome to
 * the given Handler, and requestAuth builds the request with source 1, then starts it with the
 * response class used to parse the reply.
 */
package com.taobao.quatavio.astore.buness.mtop;

import android.content.Context;
import android.os.Handler;

import com.taobao.quatavio.business.MTopBusiness;

public class MtopTaobaoTaojieTbaddrauthBusiness extends MTopBusiness {
    public MtopTaobaoTaojieTbaddrauthBusiness(Handler handler,Context context){
        super(false, true, new MtopTaobaoTaojieTbaddrauthBusinessListener(handler,context));
    }

    public void requestAuth(){
        MtopTaobaoTaojieTbaddrauthRequest mtopTaobaoTaojieTbaddrauthRequest = new MtopTaobaoTaojieTbaddrauthRequest();
        mtopTaobaoTaojieTbaddrauthRequest.setSource(1);
        startRequest(mtopTaobaoTaojieTbaddrauthRequest, MtopTaobaoTaojieTbaddrauthResponse.class);
    }
}
