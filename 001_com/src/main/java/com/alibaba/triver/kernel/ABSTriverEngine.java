/*
 * Base engine that wraps render creation and engine initialization with remote event logs keyed by
 * session and app id. createRender first offers the page to the CreateRenderPoint extension and
 * calls the subclass's renderCreate only when no extension returns a render. init runs the base
 * init, logs a start event, then delegates to the subclass's initEngine and turns its success or
 * fail into the platform callback's initResult plus a matching event. The sessionId taken in init
 * is reused by every later event of the instance.
 */
package com.alibaba.triver.kernel;

import android.app.Activity;

import com.alibaba.ariver.engine.BaseEngineImpl;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.model.CreateParams;
import com.alibaba.ariver.engine.api.bridge.model.InitParams;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.proxy.IEnvProxy;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.trace.RemoteLogUtils;

public abstract class ABSTriverEngine extends BaseEngineImpl {
    /**
     * Null until init receives non-null params; events logged before that, or after init with null
     * params, carry a null session.
     */
    private String sessionId;


    /**
     * Subclass-facing callback; each success or fail call is forwarded to the platform callback
     * and logged as an event.
     */
    public interface EngineInitCallback {

        void success();

        void fail(String errorCode, String errorMessage);

    }

    public ABSTriverEngine(String appId, Node node) {
        super(appId, node);
    }

    protected abstract Render renderCreate(Activity activity, Node page, CreateParams createParams);

    @Override
    public Render createRender(final Activity activity, final Node page, final CreateParams createParams) {
        RemoteLogUtils.eventLog("Triver/Core", "CREATE_RENDER_START", sessionId, getAppId(), null);
        // An extension render skips renderCreate entirely; both paths log CREATE_RENDER_SUCCESS,
        // and only a null from renderCreate logs CREATE_RENDER_ERROR and returns null.
        Render render = ((CreateRenderPoint) ExtensionPoint.as(CreateRenderPoint.class).node(page).create()).intercept(this, activity, page, createParams);
        if (render != null) {
            RemoteLogUtils.eventLog("Triver/Core", "CREATE_RENDER_SUCCESS", sessionId, getAppId(), null);
            return render;
        }
        Render render2 = renderCreate(activity, page, createParams);
        if (render2 != null) {
            RemoteLogUtils.eventLog("Triver/Core", "CREATE_RENDER_SUCCESS", sessionId, getAppId(), null);
        } else {
            JSONObject params = new JSONObject();
            params.put("errorMessage", "renderCreate return null");
            RemoteLogUtils.eventLog("Triver/Core", "CREATE_RENDER_ERROR", sessionId, getAppId(), params);
        }
        return render2;
    }

    @Override
    public String getInstanceId() {
        // The id is the current time in milliseconds as a decimal string, so two calls in the same
        // millisecond return the same id.
        return System.currentTimeMillis() + "";
    }

    @Override
    public void init(InitParams initParams, final com.alibaba.ariver.engine.api.bridge.model.EngineInitCallback callback) {
        super.init(initParams, callback);
        JSONObject params = new JSONObject();
        // appType is AriverApp only for that exact app group and AliApp for any other or a null
        // group; these params reach only the start event.
        if ("AriverApp".equals(RVProxy.get(IEnvProxy.class).getAppGroup())) {
            params.put("appType", "AriverApp");
        } else {
            params.put("appType", "AliApp");
        }
        params.put("engineType", getEngineType());
        final String appId = getAppId();
        // Null initParams skip both the session id and the start event, yet initEngine is still
        // called with null.
        if (initParams != null) {
            sessionId = TRiverUtils.getSessionId(initParams.startParams);
            RemoteLogUtils.eventLog("Triver/Core", "INIT_ENGINE_START", sessionId, appId, params);
        }
        initEngine(initParams, new EngineInitCallback() {
            @Override
            public void success() {
                // callback is used without a null check, so a null platform callback fails once
                // the subclass reports its result.
                callback.initResult(true, ABSTriverEngine.this.getEngineType() + " init success");
                RemoteLogUtils.eventLog("Triver/Core", "INIT_ENGINE_SUCCESS", sessionId, appId, null);
            }

            @Override
            public void fail(String errorCode, String errorMsg) {
                callback.initResult(false, ABSTriverEngine.this.getEngineType() + " init " + errorCode + ":" + errorMsg);
                JSONObject params2 = new JSONObject();
                params2.put("errorCode", errorCode);
                params2.put("errorMessage", errorMsg);
                RemoteLogUtils.eventLog("Triver/Core", "INIT_ENGINE_FAIL", sessionId, appId, params2);
            }
        });
    }

    protected abstract void initEngine(InitParams initParams, EngineInitCallback engineInitCallback);

}
