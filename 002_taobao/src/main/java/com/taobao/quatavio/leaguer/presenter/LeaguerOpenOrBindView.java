/*
 * View contract for the open-or-bind screen: progress control, verification-code results, and bind
 * outcomes, including a variant that carries an extra code.
 */
package com.taobao.quatavio.leaguer.presenter;

import com.taobao.quatavio.presenter.BaseView;

public interface LeaguerOpenOrBindView extends BaseView<LeaguerOpenOrBindPresenter> {

    void showProgress();

    void dismissProgress();

    /**
     * 成功获取验证码
     */
    void successGetCode();

    /**
     * 获取验证码失败
     */
    void failGetCode(String message);

    void failBind(int errCode,String errMsg);

    void successBind(String message);

    void failBindSupport(int errCode,String errMsg,String code);
}
