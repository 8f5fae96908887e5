package com.alipay.android.app.sys;

import android.content.Context;

/** Holds the application context the pay SDK was started with (null before init). */
public class GlobalContext {

    private static final GlobalContext INSTANCE = new GlobalContext();

    private volatile Context context;

    public static GlobalContext getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context == null ? null : (context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public Context getContext() {
        return context;
    }
}
