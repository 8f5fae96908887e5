/*
 * Sends the request for a mall's fingerprint version and routes the reply to a listener that posts
 * it to the given handler. requestFingerprintVersion copies the param's poiId into the request's
 * mallId and names the response class the reply is parsed into.
 */
package com.gallavik.sinan.locating.net;

import android.content.Context;
import android.os.Handler;

import com.taobao.quatavio.business.MTopBusiness;

public class GetFingerprintVersionBusiness extends MTopBusiness {
    public GetFingerprintVersionBusiness(Handler handler, Context context) {
        super(false, true, new GetFingerprintVersionBusinessListener(handler, context));
    }

    public void requestFingerprintVersion(GetFingerprintVersionParam param) {
        MtopDeployServiceGetFingerprintVersionRequest request = new MtopDeployServiceGetFingerprintVersionRequest();
        request.setMallId(param.getPoiId());
        startRequest(request, MtopDeployServiceGetFingerprintVersionResponse.class);
    }
}
