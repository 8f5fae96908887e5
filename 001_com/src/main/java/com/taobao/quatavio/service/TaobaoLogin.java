/*
 * Wraps the Login SDK behind a process-wide singleton that turns login broadcasts into callbacks.
 * init stores the application context and sets up the SDK environment, then initUI registers a
 * receiver whose four outcomes go first to the single global callback and then to every queued
 * callback. Login, SSO and logout requests wrap the caller's callback in a QueueLoginCallback, add
 * it to callbackList under lock, and post the SDK call to the main dispatch queue. When the next
 * broadcast arrives, copyCallback drains the list, so each queued callback hears only one outcome
 * while the global callback hears all of them. init must run before initUI because receiver
 * registration uses the stored context.
 */
package com.taobao.quatavio.service;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.util.Log;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.info.AppInfo;
import com.taobao.android.dispatchqueue.DispatchUtil;
import com.taobao.android.dispatchqueue.RunQueueContext;
import com.taobao.android.sso.v2.launch.SsoLogin;
import com.taobao.android.sso.v2.launch.exception.SSOException;
import com.taobao.android.sso.v2.launch.model.ISsoRemoteParam;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;
import com.taobao.login4android.constants.LoginEnvType;
import com.taobao.login4android.constants.LoginStatus;
import com.taobao.quatavio.application.NTaobaoAppProvider;
import com.taobao.quatavio.business.utils.TaobaoLoginUserInfo;
import com.taobao.quatavio.etc.Constant;
import com.taobao.quatavio.tlog.LoginTLog;
import com.taobao.quatavio.utils.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import com.taobao.shoppingstreets.service.LoginCallBack;
import com.taobao.shoppingstreets.service.LoginConfig;
import com.taobao.shoppingstreets.service.QueueLoginCallback;

public class TaobaoLogin implements ITaobaoLogin{

    public static final String TAG = "TaoBaoLogin";

    /**
     * Created lazily on first getInstance call; the static synchronized method keeps two threads
     * from creating separate instances.
     */
    private static TaobaoLogin instance;

    /**
     * Starts true and is never cleared here; it only gates the Log.d lines in the receiver.
     */
    private boolean mIsDebug = true;

    private Context applicationContext;

    /**
     * Notified on every broadcast until it is unregistered, unlike the one-shot entries in
     * callbackList.
     */
    private ILoginCallBack rootCallback;

    /**
     * Holds QueueLoginCallback wrappers only, guarded by lock; it is emptied each time a login
     * broadcast is handled.
     */
    private final List<ILoginCallBack> callbackList = new LinkedList<ILoginCallBack>();

    private final Object lock = new Object();

    private TaobaoLogin() {

    }

    public static synchronized TaobaoLogin getInstance() {
        if (instance == null) {
            instance = new TaobaoLogin();
        }
        return instance;
    }

    @Override
    public ITaobaoLogin turnOnDebug() {
        mIsDebug = true;
        return this;
    }

    @Override
    public ITaobaoLogin init(Application application, LoginConfig config) {
        if (application == null || config == null) {
            throw new IllegalArgumentException("application or config is null");
        }
        applicationContext = application.getApplicationContext();
        // A null env keeps ONLINE; for example DAILY maps to DEV and PRE_RELEASE to PRE.
        LoginEnvType envType = LoginEnvType.ONLINE;
        LoginConfig.Env env = config.getEnv();
        if (env != null) {
            switch (env) {
                case DAILY:
                    envType = LoginEnvType.DEV;
                    break;
                case PRE_RELEASE:
                    envType = LoginEnvType.PRE;
                    break;
                case RELEASE:
                    envType = LoginEnvType.ONLINE;
                    break;
            }
        }
        // applicationContext set above is the context later used to register and unregister the
        // broadcast receiver.
        Login.init(applicationContext, Constant.TTID, config.getVersion(), envType, new NTaobaoAppProvider());
        LoginStatus.init(applicationContext);
        return this;
    }

    @Override
    public ITaobaoLogin initUI() {
        LogUtil.logD(TAG, "ITaobaoLogin initUI");
        registerLocalReceiver();
        return this;
    }

    @Override
    public ITaobaoLogin registerGlobalCallback(ILoginCallBack callBack) {
        rootCallback = callBack;
        return this;
    }

    @Override
    public ITaobaoLogin unregisterGlobalCallback() {
        rootCallback = null;
        return this;
    }

    @Override
    public void refreshCookie() {
        Login.refreshCookies();
    }

    private BroadcastReceiver localReceiver;

    /**
     * Unregisters any earlier receiver first, so calling initUI twice does not notify rootCallback
     * twice per broadcast; it shares the instance monitor with unregisterLocalReceiver.
     */
    private synchronized ITaobaoLogin registerLocalReceiver() {
        if (localReceiver != null) {
            this.unregisterLocalReceiver();
        }
        localReceiver = new DefaultLoginBroadcastReceiver(new LoginCallBack() {
            @Override
            public void onSuccess() {
                if (mIsDebug) {
                    Log.d(TAG, "NOTIFY_LOGIN_SUCCESS");
                }
                // The global callback is notified before the queued callbacks, and the same order
                // holds for the other three outcomes.
                if (rootCallback != null) {
                    rootCallback.onSuccess();
                }
                TaobaoLogin.this.doOnSuccess();
            }

            @Override
            public void onFailed() {
                if (mIsDebug) {
                    Log.d(TAG, "NOTIFY_LOGIN_FAILED");
                }
                if (rootCallback != null) {
                    rootCallback.onFailed();
                }
                TaobaoLogin.this.doOnFailed();
            }

            @Override
            public void onCancel() {
                if (mIsDebug) {
                    Log.d(TAG, "NOTIFY_LOGIN_CANCEL");
                }
                if (rootCallback != null) {
                    rootCallback.onCancel();
                }
                TaobaoLogin.this.doOnCancel();
            }

            @Override
            public void onLogout() {
                if (mIsDebug) {
                    Log.d(TAG, "NOTIFY_LOGOUT");
                }
                if (rootCallback != null) {
                    rootCallback.onLogout();
                }
                TaobaoLogin.this.doOnLogout();
            }
        });
        LogUtil.logD(TAG, "register login receiver");
        LoginBroadcastHelper.registerLoginReceiver(applicationContext, localReceiver);
        return this;
    }

    private synchronized ITaobaoLogin unregisterLocalReceiver() {
        if (localReceiver != null) {
            LogUtil.logD(TAG, "unregister login receiver");
            LoginBroadcastHelper.unregisterLoginReceiver(applicationContext, localReceiver);
            // Clearing the field makes a second release or re-registration skip the unregister
            // call.
            localReceiver = null;
        }
        return this;
    }

    @Override
    public void autoLogin(ILoginCallBack callback) {
        this.toLogin(callback, false);
    }

    @Override
    public void login(ILoginCallBack callback) {
        this.toLogin(callback, true);
    }

    /**
     * Reports success at once if already logged in, or isInLogin while a login is running;
     * otherwise it queues the callback and launches SSO login on the main queue.
     */
    @Override
    public void tbSsoLogin(Activity context, ILoginCallBack callBack) {
        if (TaobaoLoginUserInfo.isLogin()) {
            if ( callBack != null ) {
                callBack.onSuccess();
            }
        } else if ( LoginStatus.isLogining() ) {
            if ( callBack != null ) {
                callBack.isInLogin();
            }
        } else {
            // Keeping this exact wrapper lets the failure path remove just this entry, even if the
            // same callback was queued elsewhere.
            final ILoginCallBack queued = callBack != null ? new QueueLoginCallback(callBack) : null;
            if ( queued != null ){
                synchronized (lock) {
                    callbackList.add(queued);
                }
            }

            new RunQueueContext(DispatchUtil.getMainQueue()).run(new Runnable() {
                @Override
                public void run() {
                    ISsoRemoteParam ssoRemoteParam = new ISsoRemoteParam() {

                        @Override
                        public String getTtid() {
                            return DataProviderFactory.getDataProvider().getTTID();
                        }

                        @Override
                        public String getImei() {
                            return DataProviderFactory.getDataProvider().getImei();
                        }

                        @Override
                        public String getImsi() {
                            return DataProviderFactory.getDataProvider().getImsi();
                        }

                        @Override
                        public String getServerTime() {
                            // No server time is supplied to the SSO request.
                            return null;
                        }

                        /**
                         * 获取设备号
                         */
                        @Override
                        public String getDeviceId() {
                            return DataProviderFactory.getDataProvider().getDeviceId();
                        }

                        @Override
                        public String getAppKey() {
                            return DataProviderFactory.getDataProvider().getAppkey();
                        }

                        @Override
                        public String getApdid() {
                            return AppInfo.getInstance().getApdid();
                        }

                        @Override
                        public String getUmidToken() {
                            return AppInfo.getInstance().getUmidToken();
                        }

                        @Override
                        public String getAtlas() {
                            // An env type of 1 yields "daily"; any other value yields an empty
                            // string.
                            boolean isDaily = (DataProviderFactory.getDataProvider().getEnvType() == 1);
                            String atlas = "";
                            if (isDaily) {
                                atlas = "daily";
                            } else {
                                atlas = "";
                            }
                            return atlas;
                        }
                    };
                    try {
                        SsoLogin.launchTao(context, ssoRemoteParam);
                    } catch (Exception e) {
                        // On an SSO launch failure the queued callback is dequeued and told of it
                        boolean removed;
                        synchronized (lock) {
                            // Removal succeeds only if no broadcast has drained the list yet, so
                            // the caller never gets both onFailed here and a broadcast outcome.
                            removed = queued != null && callbackList.remove(queued);
                        }
                        if (removed) {
                            callBack.onFailed();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void forceLogin(ILoginCallBack callback) {
        this.toForceLogin(callback, true);
    }

    @Override
    public void forceAutoLogin(ILoginCallBack callback) {
        this.toForceLogin(callback, false);
    }

    /**
     * Unlike toLogin, this skips the logged-in and in-progress checks and always calls
     * Login.login.
     */
    private void toForceLogin(ILoginCallBack callback, final boolean needUI) {
        if (callback != null) {
            addCallback(callback);
        }
        new RunQueueContext(DispatchUtil.getMainQueue()).run(new Runnable() {
            @Override
            public void run() {
                Login.login(needUI);
            }
        });
    }

    /**
     * Like tbSsoLogin, this queues the callback only when neither logged in nor logging in, so in
     * those two cases the caller waits for no broadcast.
     */
    private void toLogin(final ILoginCallBack callback, final boolean needUI) {
        if (TaobaoLoginUserInfo.isLogin()) {
            if (callback != null) {
                callback.onSuccess();
            }
        } else if (LoginStatus.isLogining()) {
            if (callback != null) {
                callback.isInLogin();
            }
        } else {
            if (callback != null)
                addCallback(callback);
            LoginTLog.log("toLogin");
            new RunQueueContext(DispatchUtil.getMainQueue()).run(new Runnable() {
                @Override
                public void run() {
                    LoginTLog.log("toLogin.run :" + needUI);
                    Login.login(needUI);
                }
            });
        }
    }

    @Override
    public void loginUntilDone(ILoginCallBack callback, final boolean needUI){
        // When already logged in, the global callback is also notified here, since no broadcast
        // will arrive.
        if (TaobaoLoginUserInfo.isLogin()) {
            if (callback != null) {
                callback.onSuccess();
            }
            if (rootCallback != null) {
                rootCallback.onSuccess();
            }
        } else {
            // The callback is queued even while a login is running, so it gets isInLogin now and
            // still the final outcome from the next broadcast.
            if (callback != null) {
                addCallback(callback);
            }

            if (LoginStatus.isLogining()) {
                if (callback != null) {
                    callback.isInLogin();
                }
            }

            // Login.login is posted even when a login is already in progress.
            new RunQueueContext(DispatchUtil.getMainQueue()).run(new Runnable() {
                @Override
                public void run() {
                    Login.login(needUI);
                }
            });
        }
    }

    @Override

    public void logoutThenLogin(ILoginCallBack callback,@NotNull final Context context) {
        // The queued callback is resolved by whichever login broadcast arrives next.
        addCallback(callback);
        new RunQueueContext(DispatchUtil.getMainQueue()).run(new Runnable() {
            @Override
            public void run() {
                Login.logout(context);
            }
        });
    }

    @Override
    public void logout(ILoginCallBack callback) {
        addCallback(callback);
        new RunQueueContext(DispatchUtil.getMainQueue()).run(new Runnable() {
            @Override
            public void run() {
                Login.logout(null);
            }
        });
    }

    @Override
    public void logout() {
        new RunQueueContext(DispatchUtil.getMainQueue()).run(new Runnable() {
            @Override
            public void run() {
                Login.logout(null);
            }
        });
    }

    /**
     * Entries still in callbackList are kept; with the receiver gone they are not notified until
     * initUI registers again.
     */
    @Override
    public void release() {
        unregisterLocalReceiver();
        unregisterGlobalCallback();
    }

    /**
     * Each call adds a new wrapper, so a callback added twice is notified twice per outcome.
     */
    public void addCallback(ILoginCallBack callback) {
        synchronized (lock) {
            if (callback != null) {
                callbackList.add(new QueueLoginCallback(callback));
            }
        }
    }

    @Override
    public void removeCallback(ILoginCallBack callback) {
        synchronized (lock) {
            if (callback != null) {
                // The list holds wrappers, so each wrapper of this callback is removed.
                Iterator<ILoginCallBack> queued = callbackList.iterator();
                while (queued.hasNext()) {
                    // The cast holds because both add paths store QueueLoginCallback wrappers; the
                    // match is by identity of the wrapped callback.
                    if (((QueueLoginCallback) queued.next()).getDelegate() == callback) {
                        queued.remove();
                    }
                }
            }
        }
    }

    /**
     * Copying and clearing under lock lets the callbacks run outside the lock, and callbacks added
     * during dispatch wait for the next broadcast.
     */
    private List<ILoginCallBack> copyCallback() {
        synchronized (lock) {
            List<ILoginCallBack> callbacks = new ArrayList<ILoginCallBack>(callbackList);
            callbackList.clear();
            return callbacks;
        }
    }

    /**
     * Invoked from the receiver after rootCallback; an empty queue simply does nothing.
     */
    private void doOnSuccess() {
        List<ILoginCallBack> callbacks = copyCallback();
        if (!callbacks.isEmpty()) {
            for (ILoginCallBack callback : callbacks) {
                callback.onSuccess();
            }
        }
    }

    private void doOnFailed() {
        List<ILoginCallBack> callbacks = copyCallback();
        if (!callbacks.isEmpty()) {
            for (ILoginCallBack callback : callbacks) {
                callback.onFailed();
            }
        }
    }

    private void doOnCancel() {
        List<ILoginCallBack> callbacks = copyCallback();
        if (!callbacks.isEmpty()) {
            for (ILoginCallBack callback : callbacks) {
                callback.onCancel();
            }
        }
    }

    /**
     * A logout broadcast also drains callbacks queued by login requests, which then get onLogout
     * rather than a login outcome.
     */
    private void doOnLogout() {
        List<ILoginCallBack> callbacks = copyCallback();
        if (!callbacks.isEmpty()) {
            for (ILoginCallBack callback : callbacks) {
                callback.onLogout();
            }
        }
    }
}
