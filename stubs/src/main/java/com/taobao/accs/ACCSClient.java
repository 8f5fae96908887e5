/* Stand-in for the ACCS push channel (com.taobao.accs.* parts not in the tree): no connection is made and nothing arrives unless a test hands data to ACCSManager.deliver, which reaches the app's listeners and services as the SDK would. */
package com.taobao.accs;

import android.content.Context;

import com.taobao.accs.base.AccsConnectStateListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The newer client API; it keeps what it is given and connects nowhere. */
public class ACCSClient {
    private static volatile ACCSClient client;
    private static volatile int environment;

    private final Context context;
    private final AccsClientConfig config;
    private final List<AccsConnectStateListener> connectStateListeners = new CopyOnWriteArrayList<AccsConnectStateListener>();

    private ACCSClient(Context context, AccsClientConfig config) {
        this.context = context;
        this.config = config;
    }

    public static void setEnvironment(Context context, int env) {
        environment = env;
    }

    public static synchronized void init(Context context, AccsClientConfig config) throws AccsException {
        if (config == null) {
            throw new AccsException("config null");
        }
        client = new ACCSClient(context, config);
    }

    /** The client made by {@link #init}. */
    public static ACCSClient getAccsClient() throws AccsException {
        if (client == null) {
            throw new AccsException("ACCSClient not initialized");
        }
        return client;
    }

    public void setLoginInfo(ILoginInfo loginInfo) {
        ACCSManager.setLoginInfoImpl(context, loginInfo);
    }

    public void bindApp(String ttid, IAppReceiver receiver) throws AccsException {
        ACCSManager.bindApp(context, config.appKey, ttid, receiver);
    }

    public void bindUser(String userId) throws AccsException {
        ACCSManager.bindUser(context, userId, false);
    }

    public void unbindUser() {
        ACCSManager.unbindUser(context);
    }

    public void registerConnectStateListener(AccsConnectStateListener listener) {
        if (listener != null) {
            connectStateListeners.add(listener);
        }
    }
}
