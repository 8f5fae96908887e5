/* Stand-in for the mini-app media kit's JS context adapter (com.desgemini.mini_media_common.JSContextAdapter). See README. */
package com.desgemini.mini_media_common;

import android.content.Context;

import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.module.base.Status;

import java.util.HashMap;
import java.util.Map;

/** Wraps a bridge call's JSInvokeContext: answers success or failure to the calling page. */
public class JSContextAdapter {

    private final JSInvokeContext mContext;

    public JSContextAdapter(JSInvokeContext context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext == null ? null : mContext.getContext();
    }

    public void success(Map<String, Object> result) {
        if (mContext != null) {
            mContext.success(result);
        }
    }

    /** Success with an empty result. */
    public void success() {
        success(new HashMap<String, Object>());
    }

    public void failed(Status status, Map<String, Object> result) {
        if (mContext != null) {
            mContext.failed(status, result);
        }
    }

    /** Whether picked files are answered as "ap" file URLs; the windmill runtime's relative paths are used. */
    public boolean useApFilePath() {
        return false;
    }
}
