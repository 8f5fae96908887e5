/* Stand-in for the cashier (msp) SDK (com.alipay.android.msp.*): called members only. See README. */
package com.alipay.android.msp.framework.constraints;

/** The host channel's facts. */
public interface IChannelInfo {
    String getAppKey();
}
