/* Stand-in for the Wi-Fi connect SDK utils (com.taobao.wifi.wificonnect.utils.*): plain device and HTTP helpers. */
package com.taobao.wifi.wificonnect.utils;

import android.content.Context;

/**
 * Turns a portal password as stored into the text a portal form takes, and back. The SDK's own
 * cipher is not part of the app, so the text passes through unchanged.
 */
public class PasswordEncoder {

    public static String encode(Context context, String password) {
        return password;
    }

    public static String decode(Context context, String text) {
        return text;
    }
}
