/* Stand-in for the cashier (msp) SDK (com.alipay.android.msp.*): called members only. See README. */
package com.alipay.android.msp.pay.service;

import com.alipay.android.msp.framework.constraints.IChannelInfo;

/** The cashier's SDK service of a host channel; no host channel registers one here, so there is none. */
public class MspInitAssistService {
    public static MspInitAssistService getSdkInstance() {
        return null;
    }

    public IChannelInfo getChannelInfo() {
        return null;
    }
}
