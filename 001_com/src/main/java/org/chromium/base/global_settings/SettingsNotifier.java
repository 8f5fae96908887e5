package org.chromium.base.global_settings;

import android.os.Looper;
import android.os.Message;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Tells the observers of the global settings about each change, on the main thread (through a
 * {@link SettingsChangeHandler}). Observers are held weakly: one that is no longer used elsewhere
 * stops hearing.
 */
final class SettingsNotifier {
    static final SettingsNotifier sInstance = new SettingsNotifier();

    /** The observers (keys); values are unused. Guarded by itself. */
    final Map<SettingObserver, Boolean> mObservers = new WeakHashMap<>();

    private SettingsChangeHandler mHandler;

    private SettingsNotifier() {
    }

    static void addObserver(SettingObserver observer) {
        if (observer == null) {
            return;
        }
        synchronized (sInstance.mObservers) {
            sInstance.mObservers.put(observer, Boolean.TRUE);
        }
    }

    /** Posts the change (key as arg1, value as obj) to the observers. */
    void onSettingChanged(int key, String value) {
        SettingsChangeHandler handler;
        synchronized (this) {
            if (mHandler == null) {
                mHandler = new SettingsChangeHandler(this, Looper.getMainLooper());
            }
            handler = mHandler;
        }
        Message msg = handler.obtainMessage(0, key, 0, value);
        handler.sendMessage(msg);
    }
}
