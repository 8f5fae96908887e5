/*
 * Declares an asynchronous fetch of a page's debug script, reporting either the script text or a
 * failure to a callback.
 */
package com.taobao.quatavio.aliweex.debug;

public interface IWeexDebugTool {
    interface IGetDebugJsBundleCallback {
        void onFailed();

        void onSuccess(String str);
    }

    void getTemplateByPageFromWeexLocalDebugAsync(String str, IGetDebugJsBundleCallback iGetDebugJsBundleCallback);
}
