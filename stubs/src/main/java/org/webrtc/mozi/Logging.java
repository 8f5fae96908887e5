/* Stand-in for the RTC SDK's log (org.webrtc.mozi.*): hands on to android.util.Log. See README. */
package org.webrtc.mozi;

import android.util.Log;

public class Logging {
    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
