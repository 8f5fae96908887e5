/* Stand-in for the pay SDK's assist helper (com.alipay.android.app.assist.MspAssistUtil). See README. */
package com.alipay.android.app.assist;

import android.content.Context;
import android.content.res.Resources;

import java.net.InetAddress;
import java.net.URI;

/** Context, resources and host lookup for the pay SDK. */
public class MspAssistUtil {

    private static volatile Context sContext;

    public static Context getContext() {
        return sContext;
    }

    /** The resources of the context given to init, or the system's before that. */
    public static Resources getResources() {
        Context c = sContext;
        return c == null ? Resources.getSystem() : c.getResources();
    }

    /** The SDK reads its server settings from a properties file; none ships with this app. */
    public static void loadProperties(Context context) {
    }

    /** The IP address the URL's host resolves to, or null when it cannot be resolved. */
    public static String getIpByUrl(String url) {
        try {
            String host = new URI(url).getHost();
            if (host == null) {
                return null;
            }
            return InetAddress.getByName(host).getHostAddress();
        } catch (Exception e) {
            return null;
        }
    }
}
