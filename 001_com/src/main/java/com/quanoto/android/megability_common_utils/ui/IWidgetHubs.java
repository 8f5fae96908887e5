package com.quanoto.android.megability_common_utils.ui;

import java.util.HashMap;
import java.util.Map;

public class IWidgetHubs {
    public static final String LOADING = "LOADING";
    private static final Map<String,? extends IWidgetService> hubs = new HashMap<String, IWidgetService>();

    /**
     * Returns a new instance of the service registered for the given type, or null if none is registered
     * or it cannot be instantiated.
     */
    public static IWidgetService getWidgetService(String demoType) {
        try {
            IWidgetService s = hubs.get(demoType);
            if (s != null) {
                // Creates a fresh object of the registered entry's class, so callers never share
                // the stored one; this needs a no-arg constructor, and any failure is caught below
                // and yields null.
                return s.getClass().newInstance();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}
