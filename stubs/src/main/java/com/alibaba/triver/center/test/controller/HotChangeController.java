/* Stand-in for the Triver mini-app SDK (com.alibaba.triver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.triver.center.test.controller;

import android.os.Handler;

import com.alibaba.triver.center.test.TriverDebugActivity;

/**
 * The hot-replace debug tool. Replacing a mini-app's package needs the debug server of the SDK,
 * which is not in the tree, so the tool tells so and lets the screen close.
 */
public class HotChangeController extends TriverDebugActivity.DebugController {

    @Override
    public void onInit(TriverDebugActivity activity, Handler handler) {
        handler.sendMessage(obtainMessage(false, true, "热替换调试服务不可用", null));
    }
}
