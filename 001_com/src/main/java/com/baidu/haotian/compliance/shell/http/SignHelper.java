package com.baidu.haotian.compliance.shell.http;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

/** The app's signing certificate, which keys the session key the shell sends to its server. */
public final class SignHelper {
    private SignHelper() {
    }

    /** The first signing certificate of the app as hex text; "" when it cannot be read. */
    @SuppressWarnings("deprecation")
    public static String getSignKey(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            return signatures[0].toCharsString();
        } catch (Throwable t) {
            return "";
        }
    }
}
