/* Stand-in for the Ali pay SDK (com.alibaba.android.pay.*): every payment answers unpaid ("cancel") unless a test sets another result. See README. */
package com.alibaba.android.pay;

/** Told how a payment ended, with the page to go to next. */
public interface PayCallback {

    void onPaySuccess(String returnUrl, PayResultInfo payResultInfo);

    void onPayFailure(String returnUrl, PayResultInfo payResultInfo);

    void onPayAbort(String returnUrl, PayResultInfo payResultInfo);

    void onRedirect(String returnUrl, PayResultInfo payResultInfo);
}
