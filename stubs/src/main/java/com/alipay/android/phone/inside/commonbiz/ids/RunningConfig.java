/* Stand-in for the Alipay inside SDK's identifiers (com.alipay.android.phone.inside.commonbiz.ids): values come from system properties "inside.*", none by default. */
package com.alipay.android.phone.inside.commonbiz.ids;

/** What the SDK knows while it runs: the signed-in Alipay user, the device's tid, the store key. */
public final class RunningConfig {

    private static volatile boolean authorizing;

    /** The signed-in Alipay user id (property "inside.userId"); null while nobody is signed in. */
    public static String getUserId() {
        return System.getProperty("inside.userId");
    }

    /** The device's terminal id (property "inside.tid"); null when none was issued. */
    public static String getTid(boolean create) {
        return System.getProperty("inside.tid");
    }

    /** Key under which the user's local data is stored: the user id, or "" with nobody signed in. */
    public static String getStoreKey() {
        String userId = getUserId();
        return userId == null ? "" : userId;
    }

    public static void setIsAuthorizing(boolean value) {
        authorizing = value;
    }

}
