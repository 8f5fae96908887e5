package com.taobao.pha.core.nsr;

/** Told the result of a native-side render of a page: its HTML, or why it failed. */
public interface INSRenderingCallback {
    void onRenderSucess(String html);

    void onRenderFail(String message);
}
