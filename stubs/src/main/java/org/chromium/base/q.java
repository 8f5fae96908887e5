/* Stand-in for the UC/Chromium base library (org.chromium.base.*): plain helpers. See README. */
package org.chromium.base;

import java.util.HashMap;
import java.util.Map;

/** The UC core's small preference store: values kept by file name and key, for this process. */
public class q {
    private static final Map<String, Map<String, String>> sFiles = new HashMap<>();

    /** Keeps {@code value} under {@code key} in the store named {@code file}. */
    public static synchronized void a(String file, String key, String value) {
        Map<String, String> values = sFiles.get(file);
        if (values == null) {
            values = new HashMap<>();
            sFiles.put(file, values);
        }
        values.put(key, value);
    }
}
