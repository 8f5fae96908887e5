/* Stand-in for the interactive IM SDK (com.aliyun.im.*): no server; messages sent are kept and reported sent. See README. */
package com.aliyun.im;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.im.interaction.ImLoginReq;
import com.aliyun.im.interaction.ImMessage;
import com.aliyun.im.interaction.ImSdkCallback;
import com.aliyun.im.interaction.ImSdkConfig;
import com.aliyun.im.interaction.ImSdkListener;
import com.aliyun.im.interaction.ImUser;

import java.util.ArrayList;
import java.util.List;

/**
 * The interactive IM engine without a server: login succeeds locally once the engine is
 * initialised; answers come on the main thread. No group message arrives.
 */
public class AliVCIMEngine {
    public static final int ERROR_NOT_INITIALISED = 1001;
    public static final int ERROR_NOT_LOGGED_IN = 1002;

    private static final AliVCIMEngine INSTANCE = new AliVCIMEngine();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<ImSdkListener> sdkListeners = new ArrayList<>();
    private final AliVCIMMessageInterface messageManager = new AliVCIMMessageInterface(this);
    private final AliVCIMGroupInterface groupManager = new AliVCIMGroupInterface(this);
    private volatile ImSdkConfig config;
    private volatile ImUser loginUser;

    public static AliVCIMEngine instance() {
        return INSTANCE;
    }

    public void init(Context context, ImSdkConfig config) {
        this.config = config;
    }

    public void unInit() {
        config = null;
        loginUser = null;
        synchronized (this) {
            sdkListeners.clear();
        }
    }

    public synchronized void addSdkListener(ImSdkListener listener) {
        if (listener != null && !sdkListeners.contains(listener)) {
            sdkListeners.add(listener);
        }
    }

    /** Logs in the request's user; the listeners see the connection come up. */
    public void login(final ImLoginReq req, final ImSdkCallback callback) {
        post(() -> {
            if (config == null) {
                if (callback != null) {
                    callback.onFailure(new com.aliyun.im.common.Error(ERROR_NOT_INITIALISED, "engine not initialised"));
                }
                return;
            }
            // The request's userAuth is never read, so any token logs in here, while the SDK has
            // its server check that token before the connection comes up.
            loginUser = req.user;
            for (ImSdkListener l : listenersCopy()) {
                l.onConnecting();
                l.onConnectSuccess();
            }
            if (callback != null) {
                callback.onSuccess();
            }
        });
    }

    public void logout(final ImSdkCallback callback) {
        post(() -> {
            loginUser = null;
            if (callback != null) {
                callback.onSuccess();
            }
        });
    }

    public ImUser getLoginUser() {
        return loginUser;
    }

    public AliVCIMMessageInterface getMessageManager() {
        return messageManager;
    }

    public AliVCIMGroupInterface getGroupManager() {
        return groupManager;
    }

    private synchronized List<ImSdkListener> listenersCopy() {
        return new ArrayList<>(sdkListeners);
    }

    void post(Runnable r) {
        mainHandler.post(r);
    }
}
