/* Stand-in for the UC/Chromium base library (org.chromium.base.*): plain helpers. See README. */
package org.chromium.base;

/** The log of the UC core (android.util.Log); {@link #e} is the lowest level logged. */
public class n0 {
    public static void d(String tag, String format, String value) {
        android.util.Log.d(tag, String.valueOf(format) + " " + String.valueOf(value));
    }
    public static int e;
    public static void d(String tag, String format, String text, Integer number) {
        android.util.Log.d(tag, String.valueOf(format) + " " + String.valueOf(text) + " " + String.valueOf(number));
    }
    public static void a(String tag, String format, Object[] args) {
        android.util.Log.i(tag, String.format(String.valueOf(format), args));
    }
}
