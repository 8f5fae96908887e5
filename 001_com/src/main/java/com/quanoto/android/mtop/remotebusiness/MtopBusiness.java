/*
 * Adapts the SDK's business call to the app. The static builders bind it to an app Mtop, and
 * newResponse makes answers the app's MtopResponse so onAnswer can cast them. answered reports
 * failed answers to MtopMonitor, and onAnswer routes each answer to exactly one of an
 * IRemoteBaseListener's three methods.
 */
package com.quanoto.android.mtop.remotebusiness;

import com.quanoto.android.mtop.mtopsdk.mtop.domain.BaseOutDo;
import com.quanoto.android.mtop.mtopsdk.mtop.domain.MethodEnum;
import com.quanoto.android.mtop.mtopsdk.mtop.domain.MtopRequest;
import com.quanoto.android.mtop.mtopsdk.mtop.domain.MtopResponse;
import com.quanoto.android.mtop.mtopsdk.mtop.intf.Mtop;
import com.quanoto.android.mtop.mtopsdk.mtop.stat.MtopMonitor;

import mtopsdk.mtop.common.MtopListener;

/**
 * The app's mtop call with a business listener: the SDK's MtopBusiness (answered from the answer
 * folder, delivered on the main thread) under the app's types and listener.
 */
public class MtopBusiness extends com.taobao.tao.remotebusiness.MtopBusiness {

    protected MtopBusiness(Mtop mtop, MtopRequest request, String ttid) {
        super(mtop, request, ttid);
    }

    /**
     * Both builders without an Mtop argument use the shared INNER instance of the app's Mtop and
     * pass no context; the ttid is null unless given.
     */
    public static MtopBusiness build(MtopRequest request) {
        return new MtopBusiness(Mtop.instance(Mtop.Id.INNER, null), request, null);
    }

    public static MtopBusiness build(MtopRequest request, String ttid) {
        return new MtopBusiness(Mtop.instance(Mtop.Id.INNER, null), request, ttid);
    }

    public static MtopBusiness build(Mtop mtop, MtopRequest request) {
        return new MtopBusiness(mtop, request, null);
    }

    /**
     * Holds one listener; registering another replaces it.
     */
    public MtopBusiness registerListener(IRemoteBaseListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * A null method leaves the current one unchanged.
     */
    public MtopBusiness reqMethod(MethodEnum method) {
        if (method != null) {
            super.reqMethod(method.toSdk());
        }
        return this;
    }

    @Override
    protected MtopResponse newResponse() {
        return new MtopResponse();
    }

    @Override
    protected void answered(mtopsdk.mtop.domain.MtopResponse response) {
        if (!response.isApiSuccess()) {
            MtopMonitor.commitFailure(request, response);
        }
    }

    @Override
    protected void onAnswer(MtopListener target, mtopsdk.mtop.domain.MtopResponse response,
                            mtopsdk.mtop.domain.BaseOutDo outDo, boolean success, boolean systemError,
                            Object context) {
        if (target instanceof IRemoteBaseListener) {
            IRemoteBaseListener remote = (IRemoteBaseListener) target;
            MtopResponse answer = (MtopResponse) response;
            // Success is checked first, then systemError, so an answer flagged both ways reaches
            // onSuccess only; anything else is a business error.
            if (success) {
                // A response object that is not the app's BaseOutDo is passed on as null.
                remote.onSuccess(requestType, answer, outDo instanceof BaseOutDo ? (BaseOutDo) outDo : null, context);
            } else if (systemError) {
                remote.onSystemError(requestType, answer, context);
            } else {
                remote.onError(requestType, answer, context);
            }
        } else {
            // Listeners that are not IRemoteBaseListener get the SDK's own handling.
            super.onAnswer(target, response, outDo, success, systemError, context);
        }
    }
}
