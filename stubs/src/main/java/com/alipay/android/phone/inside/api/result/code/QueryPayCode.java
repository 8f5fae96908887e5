/* Stand-in for the Alipay Inside SDK (com.alipay.android.phone.inside.*): no Alipay on this device; every action answers its failure code. See README. */
package com.alipay.android.phone.inside.api.result.code;

import com.alipay.android.phone.inside.api.result.ResultCode;

/**
 * Result codes of one kind of action.
 */
public class QueryPayCode extends ResultCode {

    /** The SDK is not available. */
    public static final QueryPayCode FAILED = new QueryPayCode("FAILED", "Alipay Inside is not available");

    private QueryPayCode(String value, String memo) {
        super(value, memo);
    }
}
