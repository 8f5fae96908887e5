package com.ali.alihadeviceevaluator;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.ali.alihadeviceevaluator.old.HardWareInfo;
import com.ali.alihadeviceevaluator.util.Global;

/**
 * Starts the device evaluator: give it the application, a handler for its work (the main one
 * when none) and a listener, then {@link #start()}. The listener hears the device level once it
 * is known.
 */
public class AliHardwareInitializer {

    /** Hears the device level and score. */
    public interface HardwareListener {
        void onDeviceLevelChanged(int deviceLevel, float newScore);
    }

    private static volatile HardwareDelegate sDelegate;

    private Application application;
    private Handler handler;
    private HardwareListener listener;

    public AliHardwareInitializer setApplication(Application application) {
        this.application = application;
        return this;
    }

    public AliHardwareInitializer setHandler(Handler handler) {
        this.handler = handler;
        return this;
    }

    public AliHardwareInitializer setHardwareListener(HardwareListener listener) {
        this.listener = listener;
        return this;
    }

    /** Starts the evaluator; without an application it does nothing. */
    public void start() {
        if (application == null) {
            return;
        }
        Global.application = application;
        if (Global.mainHandler == null) {
            Global.mainHandler = new Handler(Looper.getMainLooper());
        }
        final AliAIHardware aiHardware = new AliAIHardware();
        final HardwareDelegate delegate = new HardwareDelegate(aiHardware);
        sDelegate = delegate;
        AliLifecycle.register(application, aiHardware);
        Handler work = handler != null ? handler : Global.mainHandler;
        work.post(new Runnable() {
            @Override
            public void run() {
                int level = delegate.getDeviceLevel();
                if (listener != null) {
                    listener.onDeviceLevelChanged(level, aiHardware.getDeviceScore());
                }
            }
        });
    }

    static HardwareDelegate delegate() {
        return sDelegate;
    }

    /** What the platform tells of the device (cpu count, screen); null before {@link #start()}. */
    public static HardWareInfo getHardwareInfo() {
        Application app = Global.application;
        if (app == null) {
            return null;
        }
        HardWareInfo info = new HardWareInfo();
        info.c = Runtime.getRuntime().availableProcessors();
        info.j = System.getProperty("os.arch", "");
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        info.k = metrics.widthPixels;
        info.l = metrics.heightPixels;
        info.m = metrics.density;
        return info;
    }
}
