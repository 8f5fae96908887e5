/*
 * Passes app lifecycle events from the APM library on to ZCache, and gives read access to the APM
 * app preferences through one shared, lazily created instance. Until init() runs, preferences is
 * null and both getters return the caller's default. init() stores the preferences and registers a
 * listener that turns event codes into ZCacheManager background or foreground calls, then logs
 * each event's name.
 */
package com.taobao.andorid.zcache_intelligent;

import com.taobao.application.common.Apm;
import com.taobao.application.common.ApmManager;
import com.taobao.application.common.IAppPreferences;
import com.taobao.zcache.ZCacheManager;
import com.taobao.zcache.log.ZLog;

public class ZCacheAPM {
    public IAppPreferences preferences;

    /**
     * volatile makes the object built inside the lock visible to threads that read the field in
     * the first, unlocked check.
     */
    public static volatile ZCacheAPM instance;
    public static ZCacheAPM getInstance() {
        if (instance == null) {
            synchronized (ZCacheAPM.class) {
                if (instance == null) {
                    instance = new ZCacheAPM();
                }
            }
        }
        return instance;
    }

    /**
     * Returns a boxed Long; before init(), getLong("k", 5) just returns 5.
     */
    public Long getLong(String key, long val) {
        if (preferences != null) {
            return preferences.getLong(key, val);
        }
        return val;
    }

    public String getString(String key, String val) {
        if (preferences != null) {
            return preferences.getString(key, val);
        }
        return val;
    }
    public void init() {
        preferences = ApmManager.getAppPreferences();
        ApmManager.addApmEventListener(new Apm.OnApmEventListener() {
            @Override
            public void onEvent(int type) {
                String eventName;
                // Codes 1 and 50 both send ZCache to the background and code 2 brings it back; any
                // other code is only logged as UNKNOWN.
                switch (type) {
                    case 1:
                        eventName = "NOTIFY_FOREGROUND_2_BACKGROUND";
                        ZCacheManager.instance().onBackground();
                        break;
                    case 2:
                        eventName = "NOTIFY_BACKGROUND_2_FOREGROUND";
                        ZCacheManager.instance().onForeground();
                        break;
                    case 50:
                        eventName = "NOTIFY_FOR_IN_BACKGROUND";
                        ZCacheManager.instance().onBackground();
                        break;
                    default:
                        eventName = "UNKNOWN";
                }
                ZLog.i(eventName);
            }
        });
    }
}
