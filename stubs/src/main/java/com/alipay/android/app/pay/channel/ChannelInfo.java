/* Stand-in for the Alipay payment SDK (com.alipay.android.app): no wallet or cashier is reached, a payment answers unpaid. See README. */
package com.alipay.android.app.pay.channel;

/** The channel the SDK is shipped in (its name and the key it signs with). */
public interface ChannelInfo {
}
