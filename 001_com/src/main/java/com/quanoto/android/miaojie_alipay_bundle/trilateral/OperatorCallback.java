/*
 * Delivers an operation's outcome: a result map, or an error code and message.
 */
package com.quanoto.android.miaojie_alipay_bundle.trilateral;

import java.util.Map;

public interface OperatorCallback {

    void onSuccess(Map<String, String> resultMap);

    void onFail(int errorCode, String errorMsg);
}
