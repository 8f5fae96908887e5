/*
 * Declares both sides of the SMS code login screen: the presenter takes a phone number to request
 * a code, then the number plus the code to log in. The view gets the results as callbacks;
 * CaptchaLoginPresenter uses the Alert variants when the server returns the LOGIN_RISK error code.
 */
package com.quanoto.android.android4login.contract;

import com.quanoto.android.utils.mvp.BaseContract;

/**
 * 短信验证码登录合约接口
 * 定义验证码登录页面的View和Presenter接口
 */
public interface CaptchaLoginContract extends BaseContract {
    /**
     * Presenter接口
     * 定义验证码登录的业务逻辑抽象方法
     */
    interface IPresenter extends BaseContract.Presenter {
        /**
         * 发送验证码
         * @param phoneNumber 手机号码
         */
        void sendCode(String phoneNumber);
        
        /**
         * 验证码登录
         * @param phoneNumber 手机号码
         * @param code 验证码
         */
        void login(String phoneNumber, String code);
    }

    /**
     * View接口
     * 定义验证码登录页面的UI更新抽象方法
     */
    interface IView extends BaseContract.View {
        /**
         * Called on the main thread once the saved phone number has been read, together with the
         * stored agreement state from RemoteLoginImpl.
         */
        void onLoadPageInfo(String phoneNumber, boolean userAgreeState);
        void onSendCodeSuccess();
        void onSendCodeFailed(String errorMessage);
        void onSendCodeFailedAlert(String errorMessage);
        void onLoginSuccess();
        void onLoginFailed(String errorMessage);
        void onLoginFailedAlert(String errorMessage);
        void updateCountDown(int seconds);
        void enableSendCode(boolean isEnable);
    }
}
