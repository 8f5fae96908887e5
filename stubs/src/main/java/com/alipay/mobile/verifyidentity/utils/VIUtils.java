/* Stand-in for the verify-identity SDK (com.alipay.mobile.verifyidentity.*). See README. */
package com.alipay.mobile.verifyidentity.utils;

/** Helpers of the verify-identity SDK. */
public class VIUtils {

    private static volatile String userId;

    /** The signed-in user's id; "" while nobody is signed in. */
    public static String getUserId() {
        String id = userId;
        return id == null ? "" : id;
    }
}
