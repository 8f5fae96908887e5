package com.taobao.orange;

import android.content.Context;

/** What {@link OrangeConfig#init} was given, for the config center's requests. */
public class GlobalOrange {
    private static volatile Context context;
    private static volatile OConfig config;

    public static Context getContext() {
        return context;
    }

    public static OConfig getConfig() {
        return config;
    }

    static void set(Context ctx, OConfig cfg) {
        context = ctx == null ? null : (ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx);
        config = cfg;
    }
}
