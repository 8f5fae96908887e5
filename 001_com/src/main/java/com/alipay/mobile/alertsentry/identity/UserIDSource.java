/*
 * Contract for supplying the current user id as a string.
 */
package com.alipay.mobile.alertsentry.identity;

public interface UserIDSource {
    String uid();
}
