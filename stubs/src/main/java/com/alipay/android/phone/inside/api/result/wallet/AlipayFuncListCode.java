/* Stand-in for the Alipay Inside SDK (com.alipay.android.phone.inside.*): no Alipay on this device; every action answers its failure code. See README. */
package com.alipay.android.phone.inside.api.result.wallet;

import com.alipay.android.phone.inside.api.result.ResultCode;

/** Result codes of one kind of action. */
public class AlipayFuncListCode extends ResultCode {

    /** The action succeeded. */
    public static final AlipayFuncListCode SUCCESS = new AlipayFuncListCode("SUCCESS", "success");

    /** The action failed or the SDK is not available. */
    public static final AlipayFuncListCode FAILED = new AlipayFuncListCode("FAILED", "Alipay Inside is not available");

    private AlipayFuncListCode(String value, String memo) {
        super(value, memo);
    }

    /** The code with this value; FAILED for any other value. */
    public static AlipayFuncListCode parse(String value) {
        return SUCCESS.getValue().equals(value) ? SUCCESS : FAILED;
    }
}
