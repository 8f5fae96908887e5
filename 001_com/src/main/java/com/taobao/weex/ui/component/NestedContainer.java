/*
 * Implemented by a component that embeds another page: it takes a listener for the embedded page's
 * events, exposes the view group that holds it, and loads a new URL or reloads the current one.
 */
package com.taobao.weex.ui.component;

import android.view.ViewGroup;

import com.taobao.weex.WXSDKInstance;

/** A component that holds an embedded page. */
public interface NestedContainer {
    /** Told how the embedded page goes. */
    interface OnNestedInstanceEventListener {
        boolean onPreCreate(NestedContainer container, String url);

        String transformUrl(String origin);

        void onCreated(NestedContainer container, WXSDKInstance instance);

        void onException(NestedContainer container, String errorCode, String errorMsg);
    }

    void setOnNestEventListener(OnNestedInstanceEventListener listener);

    ViewGroup getViewContainer();

    void renderNewURL(String url);

    void reload();
}
