package com.ali.money.shield.mssdk.app.api;

import android.content.Context;

import com.ali.money.shield.mssdk.app.impl.AppCheckImpl;

public class AppCheckManager {
    private static AppCheckManager instance;
    private Context context;
    private static AppCheckImpl engine;

    private AppCheckManager(Context context) {
        this.context = context;
    }

    /**
     * Not synchronized. The engine is created together with the instance, and only the first
     * context is kept.
     */
    public static AppCheckManager getInstance(Context context) {
        if (null == instance) {
            instance = new AppCheckManager(context);
            engine = AppCheckImpl.getInstance(context);
        }

        return instance;
    }

    public AppCheckResult checkRisk(long timeout) {
        return engine.checkDeviceRisk(this.context, timeout);
    }
}
