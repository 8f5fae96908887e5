package com.alipay.android.app.template;

import android.content.Context;

/** What a template gives the plugins it creates: the context of the page that shows it. */
public class FBPluginCtx {

    private final Context mContext;

    public FBPluginCtx(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
