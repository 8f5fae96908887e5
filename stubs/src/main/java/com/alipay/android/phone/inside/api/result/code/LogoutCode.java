/* Stand-in for the Alipay Inside SDK (com.alipay.android.phone.inside.*): no Alipay on this device; every action answers its failure code. See README. */
package com.alipay.android.phone.inside.api.result.code;

import com.alipay.android.phone.inside.api.result.ResultCode;

/**
 * Result codes of one kind of action.
 */
public class LogoutCode extends ResultCode {

    /** The action succeeded. */
    public static final LogoutCode SUCCESS = new LogoutCode("SUCCESS", "success");

    /** The SDK is not available. */
    public static final LogoutCode FAILED = new LogoutCode("FAILED", "Alipay Inside is not available");

    private LogoutCode(String value, String memo) {
        super(value, memo);
    }
}
