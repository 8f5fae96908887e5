/* Stand-in for the Alipay cashier (msp) SDK (com.alipay.android.msp.*): called members only. See README. */
package com.alipay.android.msp.utils;

/** Small checks on cashier requests. */
public final class Utils {

    /** Whether an action string names an rpc request ("/...rpc..." or starting with "rpc"). */
    public static boolean isActionRpcRequest(String action) {
        if (action == null) {
            return false;
        }
        String a = action.trim().toLowerCase(java.util.Locale.US);
        return a.startsWith("rpc") || a.contains("/rpc");
    }

    /** The location config of the cashier (from the switch service; none is delivered here). */
    public static String getLocationConfig(android.content.Context context) {
        return null;
    }
}
