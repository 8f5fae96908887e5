package com.quanoto.android.mtop.remotebusiness;

import com.quanoto.android.mtop.mtopsdk.mtop.common.MtopListener;
import com.quanoto.android.mtop.mtopsdk.mtop.domain.BaseOutDo;
import com.quanoto.android.mtop.mtopsdk.mtop.domain.MtopResponse;

/**
 * Hears an app MtopBusiness call's answer: success (with the filled response class), a system
 * error (the network error, session, gateway and client failures) or a business error.
 */
public interface IRemoteBaseListener extends MtopListener {

    void onSuccess(int requestType, MtopResponse response, BaseOutDo pojo, Object requestContext);

    void onError(int requestType, MtopResponse response, Object requestContext);

    void onSystemError(int requestType, MtopResponse response, Object requestContext);
}
