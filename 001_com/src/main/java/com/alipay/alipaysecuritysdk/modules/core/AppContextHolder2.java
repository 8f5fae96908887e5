package com.alipay.alipaysecuritysdk.modules.core;

import android.content.Context;

/** Holds the application context the security SDK was initialised with (null before init). */
public final class AppContextHolder2 {

    private static final AppContextHolder2 INSTANCE = new AppContextHolder2();

    private volatile Context context;
    private volatile String userId;

    private AppContextHolder2() {
    }

    public static AppContextHolder2 getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context == null ? null : context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return context;
    }

    /** The signed-in user's id that the host set (null while nobody is signed in). */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
