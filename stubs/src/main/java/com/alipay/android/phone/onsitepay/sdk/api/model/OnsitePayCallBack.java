/* Stand-in for the Alipay on-site pay SDK API (com.alipay.android.phone.onsitepay.sdk.api.*): every request answers failed (unpaid) unless a test sets another result. See README. */
package com.alipay.android.phone.onsitepay.sdk.api.model;

/** Told how a request ended: a code ("9000" done) and JSON text. */
public interface OnsitePayCallBack {

    void onResult(String code, String result);
}
