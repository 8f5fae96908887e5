package com.quanoto.android.miaojie_live_bundle.listener;

import com.aliyun.im.interaction.ImTokenCallback;

/**
 * 登陆监听
 */
public interface BarrageTokenExpiredListener {
    //token失效,刷新
    void onTokenExpired(ImTokenCallback imTokenCallback);

    //登陆成功
    void onLoginSuccess();

    //登陆失败
    void onLoginFailure(String errMsg);
}
