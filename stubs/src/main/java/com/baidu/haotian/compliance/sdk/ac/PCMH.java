/* Stand-in for the Haotian privacy-compliance SDK (com.baidu.haotian.compliance.* parts not in the tree): keeps the policy state and what it is given; no engine plugin or server is on board. */
package com.baidu.haotian.compliance.sdk.ac;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.Charset;

/** Storage form of local values, report path, and the keys the server issued (none here). */
public class PCMH {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static volatile String reportInterface;

    /** The stored form of a value: Base64 of its UTF-8 bytes. */
    public static String localEncrypt(String value) {
        return value == null ? null : Base64.encodeToString(value.getBytes(UTF8), Base64.NO_WRAP);
    }

    /** The value of a stored form; null when it is not one. */
    public static String localDecrypt(String stored) {
        if (stored == null) {
            return null;
        }
        try {
            return new String(Base64.decode(stored, Base64.NO_WRAP), UTF8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** {key id, key} issued by the server; none is issued, so null. */
    public static String[] getKeys(Context context) {
        return null;
    }

    public static void setReportInterface(String path) {
        reportInterface = path;
    }
}
