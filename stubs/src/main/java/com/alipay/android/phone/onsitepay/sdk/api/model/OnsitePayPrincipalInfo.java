/* Stand-in for the Alipay on-site pay SDK API (com.alipay.android.phone.onsitepay.sdk.api.*): every request answers failed (unpaid) unless a test sets another result. See README. */
package com.alipay.android.phone.onsitepay.sdk.api.model;

/** Whose on-site payments a request is about. */
public class OnsitePayPrincipalInfo {
    public String principalId;
    public String principalType;
    public String principalAppId;
}
