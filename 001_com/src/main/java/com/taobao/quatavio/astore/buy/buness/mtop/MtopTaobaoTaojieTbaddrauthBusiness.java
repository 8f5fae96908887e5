/*
 * Builds the address-authorization request with source 1 and starts it through the MTopBusiness
 * base. The result goes to a listener that posts a message to the given Handler.
 */
package com.taobao.quatavio.astore.buy.buness.mtop;

import android.content.Context;
import android.os.Handler;

import com.taobao.quatavio.business.MTopBusiness;

public class MtopTaobaoTaojieTbaddrauthBusiness extends MTopBusiness {

    public MtopTaobaoTaojieTbaddrauthBusiness(Handler handler, Context context) {
        super(false, true, new MtopTaobaoTaojieTbaddrauthBusinessListener(handler, context));
    }

    public void requestAuth() {
        MtopTaobaoTaojieTbaddrauthRequest mtopRequest = new MtopTaobaoTaojieTbaddrauthRequest();
        mtopRequest.setSource(1);
        startRequest(mtopRequest, MtopTaobaoTaojieTbaddrauthResponse.class);
    }
}
