/*
 * Registers a receiver for login broadcasts and turns them into numeric codes for a single
 * listener: 1 for the first login seen after boot has finished, 2 for every login success and 3
 * for logout. The boot state is read from the OnLineMonitorRegister passed to the constructor, and
 * mIsLogInSend keeps code 1 to one delivery per instance.
 */
package com.quatavio.launcher.biz.bootstrap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;

class LoginBroadcastRegister {
    public interface OnLoginListener {
        /**
         * 接收到登录广播，需要求登录的任务做出判断
         *
         */
        void onReceiveLoginBroadcast(int type);
    }

    public volatile boolean mIsLogin;
    /**
     * Set once code 1 has been sent and never reset here, so any later login success yields only
     * code 2.
     */
    public volatile boolean mIsLogInSend;
    public OnLoginListener mOnLoginListener;

    /**
     * 保存登录广播的接收者
     */
    private BroadcastReceiver mReceiver;

    private OnLineMonitorRegister mLauncherDelayer;
    public boolean mIsNotifyByLogin;

    LoginBroadcastRegister(OnLineMonitorRegister launcherDelayer) {
        mLauncherDelayer = launcherDelayer;
    }

    public void registerOrUnRegister(boolean isRegister,Context context) {
        if (isRegister) {
            // The receiver is reused across repeated register calls and dropped after
            // unregistering, so a later register creates a fresh one.
            if (mReceiver == null) {
                mReceiver = new LoginBroadcastReceiver();
            }
            LoginBroadcastHelper.registerLoginReceiver(context, mReceiver);
        } else if (mReceiver != null) {
            LoginBroadcastHelper.unregisterLoginReceiver(context, mReceiver);
            mReceiver = null;
        }
    }

    private class LoginBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;

            LoginAction action = LoginAction.valueOf(intent.getAction());
            switch (action) {
                case NOTIFY_LOGIN_SUCCESS:
                    // A success that arrives before boot has finished sends no code 1; only the
                    // flags record it. When code 1 is sent, code 2 follows it in the same call.
                    mIsLogin = mIsNotifyByLogin = true;

                    // 如果开机流程已经结束
                    if (mLauncherDelayer.mIsBootFinished && !mIsLogInSend) {
                        // 标志已发送过
                        mIsLogInSend = true;
                        if (mOnLoginListener != null) {
                            mOnLoginListener.onReceiveLoginBroadcast(1);
                        }
                    }

                    if (mOnLoginListener != null) {
                        mOnLoginListener.onReceiveLoginBroadcast(2);
                    }

                    break;
                case NOTIFY_LOGOUT:
                    if (mOnLoginListener != null) {
                        mOnLoginListener.onReceiveLoginBroadcast(3);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
