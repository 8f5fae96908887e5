/*
 * A login callback that reopens the login page when a login fails. It keeps the caller's context
 * only through a SoftReference, so the context can still be collected; when none was given or it
 * was collected, the application context is used.
 */
package com.taobao.shoppingstreets.service;

import android.content.Context;

import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.utils.LogUtil;

import java.lang.ref.SoftReference;

public class MiaojieLoginCallBack extends SimpleLoginCallBack {

    private SoftReference<Context> softReferenceContext;

    public MiaojieLoginCallBack(Context context) {
        if (context != null) {
            softReferenceContext = new SoftReference<Context>(context);
        }
    }

    @Override
    public void onFailed(LoginAction action) {
        // The parent's handling runs first; only NOTIFY_LOGIN_FAILED reopens the page, and every
        // other action does nothing more here.
        super.onFailed(action);
        try {
            if (null != action) {
                if (action.equals(LoginAction.NOTIFY_LOGIN_FAILED)) {
                    Context context = null;
                    if (softReferenceContext != null) {
                        context = softReferenceContext.get();
                    }
                    MiaojieLogin.openLoginPage(context != null ? context : CommonApplication.application);
                }
            }
        } catch (Throwable e) {
            LogUtil.logE("FishLoginCallBack.onFailed", e.getMessage());
        }
    }
}
