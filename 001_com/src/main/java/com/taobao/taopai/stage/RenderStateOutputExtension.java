/*
 * Registers a render-state link with the host at construction. Each notification's request id and
 * payload are forwarded to the callback given through setRenderStateCallback, and notifications
 * that arrive before a callback is set are dropped.
 */
package com.taobao.taopai.stage;

import com.taobao.taopai.mediafw.RenderStateOutputLink;

public class RenderStateOutputExtension extends AbstractExtension {

    protected final ExtensionHost host;

    RenderStateCallback renderStateCallback;

    public static final int REDNER_STATE_CARD_PRASING_DONE = 10086;//卡片解析完毕
    public static final int REDNER_STATE_RACE_INIT = 10087;//检测初始化完毕

    RenderStateOutputLink renderStateOutputLink = new RenderStateOutputLink() {
        @Override
        public void renderStateNotify(int reqId, Object obj) {
            if (renderStateCallback != null)
                renderStateCallback.renderStateNotify(reqId, obj);
        }
    };

    public RenderStateOutputExtension(ExtensionHost host) {
        this.host = host;
        this.host.setRenderStateOutput(renderStateOutputLink);
    }


    public void setRenderStateCallback(RenderStateCallback callback) {
        this.renderStateCallback = callback;
    }

    public interface RenderStateCallback {
        void renderStateNotify(int reqId, Object obj);
    }

}
