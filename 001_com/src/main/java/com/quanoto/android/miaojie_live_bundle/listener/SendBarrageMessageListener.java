package com.quanoto.android.miaojie_live_bundle.listener;

/**
 * 弹幕消息接口
 */
public interface SendBarrageMessageListener {
    /**
     * 发送文本消息成功
     */
    void onSendSuccess();

    /**
     * 发送消息失败
     */
    void onSendFailure(String errMsg);
}
