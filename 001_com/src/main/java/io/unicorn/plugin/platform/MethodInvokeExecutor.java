package io.unicorn.plugin.platform;

import com.taobao.android.weex.WeexInstance;

import io.unicorn.embedding.engine.systemchannels.PlatformViewsChannel;

/**
 * What a platform view reaches its page through: the controller that holds it, the page's Weex
 * instance and the renderer's platform-view channel (null while the controller is detached).
 */
public class MethodInvokeExecutor {
    private final PlatformViewsController controller;
    private WeexInstance weexInstance;
    private PlatformViewsChannel platformViewsChannel;

    public MethodInvokeExecutor(PlatformViewsController controller) {
        this.controller = controller;
    }

    public void setWeexInstance(WeexInstance weexInstance) {
        this.weexInstance = weexInstance;
    }

    public void setPlatformViewsChannel(PlatformViewsChannel platformViewsChannel) {
        this.platformViewsChannel = platformViewsChannel;
    }
}
