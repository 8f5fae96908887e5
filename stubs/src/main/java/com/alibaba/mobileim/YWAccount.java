/* Stand-in for the IM SDK (com.alibaba.mobileim.*): no server; login succeeds locally, messages sent are kept. See README. */
package com.alibaba.mobileim;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.login.IYWConnectionListener;
import com.alibaba.mobileim.login.YWLoginState;

import java.util.ArrayList;
import java.util.List;

/**
 * An IM account. There is no server: a login succeeds at once (answered on the main thread) and
 * the connection never drops.
 */
public class YWAccount {
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String userId;
    private final String appKey;
    private final List<IYWConnectionListener> connectionListeners = new ArrayList<>();
    final YWContactServiceImpl contactService;
    final YWConversationServiceImpl conversationService = new YWConversationServiceImpl();
    private volatile YWLoginState loginState = YWLoginState.idle;

    YWAccount(String userId, String appKey) {
        this.userId = userId;
        this.appKey = appKey;
        this.contactService = new YWContactServiceImpl(appKey);
    }

    public String getAppKey() {
        return appKey;
    }

    public synchronized void addConnectionListener(IYWConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public synchronized void removeConnectionListener(IYWConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    public IYWContactService getContactManager() {
        return contactService;
    }

    public IYWConversationService getConversationManager() {
        return conversationService;
    }

    public YWLoginState getLoginState() {
        return loginState;
    }

    /** Logs in; succeeds locally whatever the secret, answered on the main thread. */
    public void login(String userId, String password, long timeoutMs, final IWxCallback callback) {
        loginState = YWLoginState.logining;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loginState = YWLoginState.success;
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    public void logout(final IWxCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loginState = YWLoginState.idle;
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }
}
