/* Stand-in for the Ali pay SDK (com.alibaba.android.pay.*): every payment answers unpaid ("cancel") unless a test sets another result. See README. */
package com.alibaba.android.pay;

/** Lets the app step into a payment before it starts. */
public interface PayInterceptor {
}
