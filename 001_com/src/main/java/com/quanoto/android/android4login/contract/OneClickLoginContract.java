/*
 * Declares the one-click login screen's contract: the presenter trades a one-click token for a
 * session, and the view shows and hides a loading state around that request before it gets success
 * or failure.
 */
package com.quanoto.android.android4login.contract;

import com.quanoto.android.utils.mvp.BaseContract;

/**
 * 一键登录合约接口
 * 定义一键登录页面的View和Presenter接口
 */
public interface OneClickLoginContract extends BaseContract {
    /**
     * Presenter接口
     * 定义一键登录的业务逻辑抽象方法
     */
    interface IPresenter extends BaseContract.Presenter {
        /**
         * 执行登录操作
         * @param token 一键登录获取到的token
         */
        void login(String token);
    }

    /**
     * View接口
     * 定义一键登录页面的UI更新抽象方法
     */
    interface IView extends BaseContract.View {
        void onLoginSuccess();
        void onLoginFailed(String errorMessage);
        void showLoading();
        void hideLoading();
    }
}
