/*
 * Fallback UserIDSource that reports the fixed id "NOBODY" on every call.
 */
package com.alipay.mobile.alertsentry.identity;

public class DefaultUserIDSource implements UserIDSource {
    @Override
    public String uid() {
        return "NOBODY";
    }
}
