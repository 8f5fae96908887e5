/*
 * Bridge extension with one action that reports the device status bar height to a mini-app. permit
 * returns null and both lifecycle hooks do nothing.
 */
package com.alibaba.ariver.module;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.fastjson.JSONObject;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ViewUtil;

public class MiaoUtilBridgeExtension implements BridgeExtension {
    @Override
    public Permission permit() {
        return null;
    }

    /**
     * Shows a toast on every call, then replies with a JSON object whose statusBarHeight key holds
     * the UIUtils value measured with the app's context.
     */
    @ActionFilter
    public void getWXStatusBarHeight(@BindingNode(App.class) App app, @BindingCallback BridgeCallback bridgeCallback) {
        ViewUtil.showToast("getWXStatusBarHeight 被调用了");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("statusBarHeight", UIUtils.getStatusBarHeight(app.getAppContext().getContext()));
        bridgeCallback.sendJSONResponse(jsonObject);
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }
}
