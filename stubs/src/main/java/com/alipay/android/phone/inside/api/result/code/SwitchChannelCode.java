/* Stand-in for the Alipay Inside SDK (com.alipay.android.phone.inside.*): no Alipay on this device; every action answers its failure code. See README. */
package com.alipay.android.phone.inside.api.result.code;

import com.alipay.android.phone.inside.api.result.ResultCode;

/**
 * Result codes of one kind of action.
 */
public class SwitchChannelCode extends ResultCode {

    /** The action succeeded. */
    public static final SwitchChannelCode SUCCESS = new SwitchChannelCode("SUCCESS", "success");

    /** The SDK is not available. */
    public static final SwitchChannelCode FAILED = new SwitchChannelCode("FAILED", "Alipay Inside is not available");

    private SwitchChannelCode(String value, String memo) {
        super(value, memo);
    }
}
