/* Stand-in for the Alipay Inside SDK (com.alipay.android.phone.inside.*): no Alipay on this device; every action answers its failure code. See README. */
package com.alipay.android.phone.inside.api.result.basecode;

import com.alipay.android.phone.inside.api.result.ResultCode;

/** Result codes of one kind of action. */
public class CheckAlipayStatusCode extends ResultCode {

    /** The action succeeded. */
    public static final CheckAlipayStatusCode SUCCESS = new CheckAlipayStatusCode("SUCCESS", "success");

    /** The action failed or the SDK is not available. */
    public static final CheckAlipayStatusCode FAILED = new CheckAlipayStatusCode("FAILED", "Alipay Inside is not available");

    private CheckAlipayStatusCode(String value, String memo) {
        super(value, memo);
    }

    /** The code with this value; FAILED for any other value. */
    public static CheckAlipayStatusCode parse(String value) {
        return SUCCESS.getValue().equals(value) ? SUCCESS : FAILED;
    }
}
