/*
 * Shows and hides the host screen's progress dialog on behalf of a Weex page. Both methods get the
 * context through obtainContext, which caches the instance's context on first use. Both do nothing
 * when there is no context or the host is not a BaseActivity.
 */
package com.taobao.quatavio.aliweex.adapter.module;

import android.content.Context;

import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

import org.json.JSONException;
import org.json.JSONObject;

public class WXLoadingModule extends WXModule {
    private Context mContext;
    private Context obtainContext() {
        if (mContext != null) {
            return mContext;
        }
        if (mWXSDKInstance != null) {
            mContext = mWXSDKInstance.getContext();
            return mContext;
        }
        return null;
    }

    @JSMethod
    public void showLoading(String options) {
        if (obtainContext() == null) {
            return;
        }
        // msg stays empty if options is not valid JSON or has no msg key, because getString throws
        // and the error is only printed; the dialog still shows.
        String msg = "";
        try {
            JSONObject jsonObject = new JSONObject(options);
            msg = jsonObject.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (mContext instanceof BaseActivity) {
            ((BaseActivity)mContext).showProgressDialog(msg);
        }
    }

    @JSMethod
    public void hiddenLoading() {
        if (obtainContext() == null) {
            return;
        }
        if (mContext instanceof BaseActivity) {
            ((BaseActivity)mContext).dismissProgressDialog();
        }
    }
}
