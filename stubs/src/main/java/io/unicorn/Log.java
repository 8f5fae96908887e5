/* Stand-in for the Unicorn (Weex 2 renderer) engine (io.unicorn.*): no native renderer, plain stand-in. See README. */
package io.unicorn;

public class Log {
    public static void v(String a0, String a1) {
        android.util.Log.v(a0, String.valueOf(a1));
    }
}
