/* Stand-in for the UC/Chromium base library (org.chromium.base.*): plain helpers. See README. */
package org.chromium.base;

/** The log of the UC core (android.util.Log); {@link #e} is the lowest level logged. */
public class n0 {
    public static void d(String a0, String a1, String a2) {
        android.util.Log.d(a0, String.valueOf(a1) + " " + String.valueOf(a2));
    }
    public static int e;
    public static void d(String a0, String a1, String a2, Integer a3) {
        android.util.Log.d(a0, String.valueOf(a1) + " " + String.valueOf(a2) + " " + String.valueOf(a3));
    }
    public static void a(String a0, String a1, Object[] a2) {
        android.util.Log.i(a0, String.format(String.valueOf(a1), a2));
    }
}
