/* Stand-in for the Alipay inside SDK's security setup (com.alipay.android.phone.inside.security.api): no security guard image is loaded, so no auth code is issued. */
package com.alipay.android.phone.inside.security.api;

/** The auth code the security guard's components are opened with: none here (empty). */
public final class SecurityGuardInit {
    public static String getAuthCode() {
        return "";
    }
}
