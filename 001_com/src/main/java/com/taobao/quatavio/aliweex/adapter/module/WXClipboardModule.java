/*
 * Both page calls reach the platform clipboard through clipboard(), which gives null while the
 * module has no instance or context. In that case setString does nothing, while getString still
 * answers its callback with result "failed" and empty data.
 */
package com.taobao.quatavio.aliweex.adapter.module;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

/** Weex module "clipboard": puts text on and reads text from the system clipboard. */
public class WXClipboardModule extends WXModule {

    @JSMethod
    public void setString(String text) {
        ClipboardManager cm = clipboard();
        if (cm != null) {
            // A null text is stored as an empty string. "text" is only the clip's label, not its
            // content.
            cm.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
        }
    }

    @JSMethod
    public void getString(JSCallback callback) {
        ClipboardManager cm = clipboard();
        Map<String, Object> result = new HashMap<>();
        CharSequence text = null;
        // Only the first item of the clip is read. hasPrimaryClip and the item count are checked
        // before getItemAt(0), so an empty clipboard falls through with text still null.
        if (cm != null && cm.hasPrimaryClip() && cm.getPrimaryClip().getItemCount() > 0) {
            text = cm.getPrimaryClip().getItemAt(0).getText();
        }
        // An item that holds no text (a URI or an intent, for example) gives null from getText, so
        // it is reported as "failed" with data "", just like an empty clipboard.
        result.put("result", text != null ? "success" : "failed");
        result.put("data", text != null ? text.toString() : "");
        if (callback != null) {
            // Without a callback the read still happens, but its result goes nowhere.
            callback.invoke(result);
        }
    }

    private ClipboardManager clipboard() {
        if (mWXSDKInstance == null || mWXSDKInstance.getContext() == null) {
            return null;
        }
        return (ClipboardManager) mWXSDKInstance.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
    }
}
