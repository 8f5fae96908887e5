/* Stand-in for the Unicorn (Weex 2 renderer) engine (io.unicorn.*): no native renderer, plain stand-in. See README. */
package io.unicorn;

public class Log {
    public static void v(String tag, String message) {
        android.util.Log.v(tag, String.valueOf(message));
    }
}
