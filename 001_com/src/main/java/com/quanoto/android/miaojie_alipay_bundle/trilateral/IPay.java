/*
 * Declares one payment channel's operations: setup and teardown, authorization state, channel
 * switching, payment-code generation and order queries, with unAuth, auth, switchChannel,
 * generateCode and queryPay reporting outcomes through OperatorCallback.
 */
package com.quanoto.android.miaojie_alipay_bundle.trilateral;

import android.app.Activity;

public interface IPay {

    void init(Activity activity);

    void destroy();

    /**
     * @return 渠道前缀
     */
    String getPrefix();

    void unAuth(OperatorCallback callback);

    boolean hasAuth();

    void setAuthId(String authId);

    void auth(Activity activity, OperatorCallback callback);

    //切换渠道
    void switchChannel(OperatorCallback callback);

    //开通码
    void generateCode(OperatorCallback callback);

    //查询订单信息
    void queryPay(String tbPayOrderNo, OperatorCallback callback);

    boolean hasGenerateCodeSuccess();
}
