/*
 * Bridge extension that offers mini-apps a login status check and a login action that may answer
 * later. A user counts as logged in whenever Login.getSid() is non-null. When the user is not
 * logged in, tbLogin registers a LoginReceiver bound to the caller's callback and then starts the
 * login flow. The receiver answers that callback once, on a success, cancel or failure broadcast,
 * and unregisters itself at the same moment.
 */
package com.alibaba.ariver.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.fastjson.JSONObject;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;

public class TBLoginBridgeExtension implements BridgeExtension {
    /**
     * Values placed in the error field of a reply: 11 for a failed login and 12 for a cancelled
     * one.
     */
    private static final int ERROR_CODE_LOGIN_FAIL = 11;
    private static final int ERROR_CODE_LOGIN_CANCEL = 12;
    @Override
    public Permission permit() {
        return null;
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    /**
     * Both actions use this check. It only looks at whether a session id exists, not at whether
     * that session is still valid.
     */
    protected boolean isLogin() {
        return Login.getSid() != null;
    }

    /**
     * Holds the callback of a single tbLogin call. A new instance is registered on each call, so
     * every waiting caller gets its own answer.
     */
    private static class LoginReceiver extends BroadcastReceiver {

        private BridgeCallback mLoginCallback;

        LoginReceiver(BridgeCallback loginCallback) {
            this.mLoginCallback = loginCallback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            // valueOf throws for any action string that is not a LoginAction constant.
            LoginAction loginAction = LoginAction.valueOf(action);
            switch (loginAction) {
                case NOTIFY_LOGIN_SUCCESS:
                    // Unregistering before responding stops later login broadcasts from answering
                    // the same callback a second time.
                    LoginBroadcastHelper.unregisterLoginReceiver(context, this);
                    JSONObject loginResult = new JSONObject();
                    loginResult.put("userId", Login.getUserId());
                    loginResult.put("nick", Login.getNick());
                    mLoginCallback.sendJSONResponse(loginResult);
                    break;
                case NOTIFY_LOGIN_CANCEL:
                case NOTIFY_LOGIN_FAILED:
                    LoginBroadcastHelper.unregisterLoginReceiver(context, this);
                    JSONObject error = new JSONObject();
                    // Cancel and failure share one branch. For example, NOTIFY_LOGIN_CANCEL yields
                    // error 12 with the cancel message, while NOTIFY_LOGIN_FAILED yields 11 with
                    // the failure message.
                    error.put("error", loginAction == LoginAction.NOTIFY_LOGIN_CANCEL ? ERROR_CODE_LOGIN_CANCEL : ERROR_CODE_LOGIN_FAIL);
                    error.put("errorMessage", loginAction == LoginAction.NOTIFY_LOGIN_CANCEL ? "登录取消" : "登录失败");
                    mLoginCallback.sendJSONResponse(error);
                    break;
                // Any other login broadcast is ignored, and the receiver stays registered until an
                // outcome arrives.
                default:
                    break;
            }
        }
    }

    /**
     * Replies at once with isLogin true or false and never starts a login.
     */
    @ActionFilter
    public void tbIsLogin(@BindingCallback BridgeCallback callback) {
        JSONObject loginResult = new JSONObject();
        loginResult.put("isLogin", isLogin());
        callback.sendJSONResponse(loginResult);
    }

    /**
     * Answers at once with userId and nick when the user is already logged in; otherwise the
     * LoginReceiver answers later.
     */
    @ActionFilter
    public void tbLogin(@BindingNode(App.class) App app, @BindingCallback BridgeCallback callback) {
        JSONObject loginResult = new JSONObject();
        if (isLogin()) {
            loginResult.put("userId", Login.getUserId());
            loginResult.put("nick", Login.getNick());
            callback.sendJSONResponse(loginResult);
        } else {
            LoginReceiver mLoginReceiver = new LoginReceiver(callback);
            // The receiver is registered before Login.login runs, so the outcome broadcast cannot
            // arrive while nothing is listening.
            LoginBroadcastHelper.registerLoginReceiver(app.getAppContext().getContext(), mLoginReceiver);
            Login.login(true);
        }
    }
}
