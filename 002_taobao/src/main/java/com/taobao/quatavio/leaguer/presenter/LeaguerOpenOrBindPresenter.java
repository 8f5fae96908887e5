package com.taobao.quatavio.leaguer.presenter;

import com.taobao.quatavio.presenter.BasePresenter;

/**
 * Requests an SMS code for a phone number, then submits it to open or bind a mall membership.
 */
public interface LeaguerOpenOrBindPresenter extends BasePresenter {
    /**
     * 获取验证码
     * @param phone 手机号
     */
    void getAuthCode(String phone);

    /**
     * 提交绑定
     * @param mallId 商场id
     * @param authCode 验证码
     * @param mobile 手机号
     */
    void openOrBind(long mallId,String authCode,String mobile);
}
