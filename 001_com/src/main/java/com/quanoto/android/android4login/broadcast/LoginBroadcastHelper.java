/*
 * Carries login-state changes inside one app as broadcasts whose action string is a LoginAction
 * name. Senders call sendBroadcast, which first settles the one-shot listeners held by
 * LoginPendingListenerHelper and then broadcasts to this app's own package. Receivers register
 * through registerLoginReceiver, either wrapping an OnLoginListener or passing their own
 * BroadcastReceiver, and a receiver obtained here should later go to unregisterLoginReceiver.
 */
package com.quanoto.android.android4login.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.quanoto.android.android4login.LoginApplication;
import com.quanoto.android.loginapi.LoginAction;
import com.quanoto.android.loginapi.OnLoginListener;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.Map;

public class LoginBroadcastHelper {
    private static final String TAG = "login.LoginBroadcastHelper";

    /**
     * Shared default filter built once in the static block; it matches every LoginAction name, so
     * a receiver registered with it hears all login actions.
     */
    private static IntentFilter mfilter = null;

    static {
        try {
            mfilter = new IntentFilter();
            for (LoginAction loginAction : LoginAction.values()) {
                mfilter.addAction(loginAction.name());
            }
            mfilter.setPriority(1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 方便使用回调
     */
    public static BroadcastReceiver registerLoginReceiver(Context context, OnLoginListener listener) {
        // Maps the broadcast action back to its LoginAction and calls the matching listener
        // method; a null listener yields a receiver that only reports to PushAutoTrackHelper.
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent bbcturcvmsg) {
                PushAutoTrackHelper.onBroadcastReceiver(this, context, bbcturcvmsg);
                if (bbcturcvmsg == null) {
                    return;
                }
                //登录回调
                LoginAction loginAction = LoginAction.valueOf(bbcturcvmsg.getAction());
                if (loginAction == null) {
                    return;
                }
                // Actions without a case here reach no listener method.
                switch (loginAction) {
                    case NOTIFY_LOGIN_SUCCESS:
                        if (listener != null) {
                            listener.onLoginSuccess();
                        }
                        break;
                    case NOTIFY_LOGIN_FAILED:
                        if (listener != null) {
                            listener.onLoginFail();
                        }
                        break;
                    case NOTIFY_LOGIN_CANCEL:
                        if (listener != null) {
                            listener.onLoginCancel();
                        }
                        break;
                    case NOTIFY_PENDING_LOG_OUT:
                        if (listener != null) {
                            listener.onPendingLogout();
                        }
                        break;
                    case NOTIFY_LOGOUT:
                        if (listener != null) {
                            listener.onLogout();
                        }
                        break;
                }
            }
        };
        // The receiver is returned so the caller can pass the same object to
        // unregisterLoginReceiver.
        registerLoginReceiver(context, broadcastReceiver);
        return broadcastReceiver;
    }

    /**
     * 注册登录广播
     */
    public static void registerLoginReceiver(Context context, BroadcastReceiver onRcvbbctMsgListener) {
        registerLoginReceiver(context, onRcvbbctMsgListener, mfilter);
    }

    /**
     * 注册登录广播，您也可以自定义IntenNtFilter 进行注册
     */
    public static void registerLoginReceiver(Context context, BroadcastReceiver onRcvbbctMsgListener, IntentFilter intentFilter) {
        if (onRcvbbctMsgListener == null || context == null) {
            return;
        }
        try {
            // Registering on the application context ties the receiver to the app rather than the
            // caller's screen, and unregisterLoginReceiver uses that same context;
            // RECEIVER_NOT_EXPORTED keeps out broadcasts from other apps. Failures are printed and
            // swallowed, so the caller is not told.
            ContextCompat.registerReceiver(context.getApplicationContext(), onRcvbbctMsgListener, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 反注册广播消息
     */
    public static void unregisterLoginReceiver(Context context, BroadcastReceiver onRcvbbctMsgListener) {
        if (onRcvbbctMsgListener == null || context == null) {
            return;
        }
        try {
            // Unregistering a receiver that was never registered throws IllegalArgumentException,
            // which this catch prints and ignores.
            context.getApplicationContext().unregisterReceiver(onRcvbbctMsgListener);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送登陆广播
     */
    public static void sendBroadcast(LoginAction loginAction) {
        // Defaults: no toast, error code 0, no message extra, no extras and a null browserRefUrl.
        sendBroadcast(loginAction, false, 0, "", null, null);
    }

    /**
     * 登陆状态相关广播.
     *
     * @param showToast 是否要显示Toast
     * @param errorCode 内部错误码
     */
    public static void sendBroadcast(LoginAction loginAction, boolean showToast, int errorCode, String showStr, Map<String, String> extras, String browserRefUrl) {
        if (loginAction == null) {
            return;
        }
        // Pending one-shot listeners are settled synchronously here, before any registered
        // receiver gets the asynchronous broadcast.
        LoginPendingListenerHelper.consumptionListener(loginAction);
        android.content.Intent intent = new Intent();
        intent.setAction(loginAction.name());
        intent.setPackage(LoginApplication.getApplication().getPackageName());
        intent.putExtra("showToast", showToast);
        if (!TextUtils.isEmpty(showStr)) {
            intent.putExtra("message", showStr);
        }
        intent.putExtra("errorCode", errorCode);
        if (extras != null) {
            for (Map.Entry<String, String> entry : extras.entrySet()) {
                Object key = entry.getKey();
                Object value = entry.getValue();
                if (key == null || value == null) {
                    continue;
                }
                // Extras go in after the fixed keys, so an entry named errorCode replaces the int
                // with a String; browserRefUrl is written afterwards and wins over any entry of
                // that name.
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        intent.putExtra("browserRefUrl", browserRefUrl);
        LoginApplication.getApplication().sendBroadcast(intent);
    }
}
