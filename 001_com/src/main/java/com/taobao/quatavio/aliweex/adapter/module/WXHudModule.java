package com.taobao.quatavio.aliweex.adapter.module;

import android.widget.Toast;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

/** Weex module "hud": shows a short message over the page. */
public class WXHudModule extends WXModule {

    @JSMethod
    public void show(String message) {
        if (mWXSDKInstance != null && mWXSDKInstance.getContext() != null && message != null) {
            Toast.makeText(mWXSDKInstance.getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
