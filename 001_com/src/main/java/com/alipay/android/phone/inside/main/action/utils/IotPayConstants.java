/*
 * Holds a result-flag constant and a helper that copies an exception's message into an operation
 * result.
 */
package com.alipay.android.phone.inside.main.action.utils;

import com.alipay.android.phone.inside.api.result.OperationResult;

public class IotPayConstants {

    public static final boolean DEBUG_RESULT = true;

    public static final void testException(OperationResult result, Exception e) {
        result.setResult(e.getMessage());
    }

}
