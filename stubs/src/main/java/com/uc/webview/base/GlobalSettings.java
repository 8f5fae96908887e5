/* Stand-in for the UC webview and media SDK (com.uc.*): hands on to android.webkit.WebView and the platform. See README. */
package com.uc.webview.base;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The SDK's settings: values by key id ({@link SettingKeys}), kept here; observers hear each change. */
public class GlobalSettings {
    /** Hears a setting's new value. */
    public interface Observer {
        void onValueChanged(int id, String value);
    }

    private static final Map<Integer, String> sValues = new HashMap<>();
    private static final List<Observer> sObservers = new ArrayList<>();

    /** The value of setting {@code id}, or {@code def} when it has none. */
    public static String get(int id, String def) {
        synchronized (sValues) {
            String v = sValues.get(id);
            return v == null ? def : v;
        }
    }

    /** The value of setting {@code id}, or null. */
    public static String getStringValue(int id) {
        return get(id, null);
    }

    /** Sets setting {@code id} and tells the observers when the value changed. */
    public static void set(int id, String value) {
        List<Observer> observers;
        synchronized (sValues) {
            String old = sValues.put(id, value);
            if (old == null ? value == null : old.equals(value)) {
                return;
            }
            observers = new ArrayList<>(sObservers);
        }
        for (Observer o : observers) {
            o.onValueChanged(id, value);
        }
    }

    public static void addObserver(Observer observer) {
        if (observer == null) {
            return;
        }
        synchronized (sValues) {
            sObservers.add(observer);
        }
    }
}
