/* Stand-in for the ACCS push channel (com.taobao.accs.* parts not in the tree): no connection is made and nothing arrives unless a test hands data to ACCSManager.deliver, which reaches the app's listeners and services as the SDK would. */
package com.taobao.accs;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.taobao.accs.base.AccsDataListener;
import com.taobao.accs.base.TaoBaseService;
import com.taobao.accs.client.GlobalClientInfo;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The static ACCS API. It is never connected: requests are kept in {@link #sent} and not
 * answered. {@link #deliver} lets a test hand in data for a service id.
 */
public class ACCSManager {
    private static final String TAG = "ACCSManager";

    /** Every request sent, in order. */
    public static final List<AccsRequest> sent = Collections.synchronizedList(new ArrayList<AccsRequest>());

    private static final Map<String, AccsDataListener> dataListeners = new ConcurrentHashMap<String, AccsDataListener>();
    private static final Map<String, AccsInstance> instances = new ConcurrentHashMap<String, AccsInstance>();
    private static volatile IAppReceiver appReceiver;
    private static volatile ILoginInfo loginInfo;
    private static volatile String appKey;
    private static volatile int mode;
    private static volatile String boundUserId;

    /** A message to send. */
    public static class AccsRequest {
        public String userId;
        public String serviceId;
        public byte[] data;
        public String dataId;
        public String target;
        public URL host;
        public String businessId;
        public String targetServiceName;
        public String tag;
        public int timeout;
        public boolean isUnitBusiness;

        public AccsRequest(String userId, String serviceId, byte[] data, String dataId) {
            this(userId, serviceId, data, dataId, null, null, null);
        }

        public AccsRequest(String userId, String serviceId, byte[] data, String dataId, String target, URL host, String businessId) {
            this.userId = userId;
            this.serviceId = serviceId;
            this.data = data;
            this.dataId = dataId;
            this.target = target;
            this.host = host;
            this.businessId = businessId;
        }

        public void setTargetServiceName(String name) {
            targetServiceName = name;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setTimeOut(int timeout) {
            this.timeout = timeout;
        }

        public void setIsUnitBusiness(boolean unit) {
            isUnitBusiness = unit;
        }
    }

    public static void setAppkey(Context context, String key, int env) {
        appKey = key;
        mode = env;
    }

    public static void setMode(Context context, int env) {
        mode = env;
    }

    public static void setLoginInfoImpl(Context context, ILoginInfo info) {
        loginInfo = info;
    }

    /** Keeps the receiver (its service map routes delivered data); nothing is bound. */
    public static void bindApp(Context context, String key, String ttid, IAppReceiver receiver) {
        if (key != null) {
            appKey = key;
        }
        if (receiver != null) {
            appReceiver = receiver;
        }
        if (context != null && GlobalClientInfo.mContext == null) {
            GlobalClientInfo.mContext = context.getApplicationContext();
        }
    }

    public static void bindUser(Context context, String userId, boolean force) {
        boundUserId = userId;
    }

    public static void unbindUser(Context context) {
        boundUserId = null;
    }

    public static String getBoundUserId() {
        return boundUserId;
    }

    public static void registerDataListener(Context context, String serviceId, AccsDataListener listener) {
        if (serviceId != null && listener != null) {
            dataListeners.put(serviceId, listener);
        }
    }

    public static void unRegisterDataListener(Context context, String serviceId) {
        if (serviceId != null) {
            dataListeners.remove(serviceId);
        }
    }

    /** Keeps the request; returns its data id (made when it has none). */
    public static String sendData(Context context, AccsRequest request) {
        if (request.dataId == null) {
            request.dataId = UUID.randomUUID().toString();
        }
        sent.add(request);
        Log.i(TAG, "send " + request.serviceId + " " + request.dataId + " (not connected)");
        return request.dataId;
    }

    public static String sendData(Context context, String userId, String serviceId, byte[] data, String dataId) {
        return sendData(context, new AccsRequest(userId, serviceId, data, dataId));
    }

    public static String sendRequest(Context context, AccsRequest request) {
        return sendData(context, request);
    }

    public static boolean isAccsConnected(Context context) {
        return false;
    }

    /** No ACCS server is reached. */
    public static boolean isNetworkReachable(Context context) {
        return false;
    }

    public static AccsInstance getAccsInstance(Context context, String key, String tag) {
        String k = key + "|" + tag;
        AccsInstance instance = instances.get(k);
        if (instance == null) {
            instance = new AccsInstance(key, tag);
            instances.put(k, instance);
        }
        return instance;
    }

    /**
     * Hands data for a service id to the app as if it had arrived (for tests). A data listener
     * registered for the id hears onData on the main thread; otherwise the service class that the
     * app's receiver or {@link GlobalClientInfo} names for the id is started with a data intent
     * (see {@link TaoBaseService}), and that intent is returned.
     */
    public static Intent deliver(Context context, final String serviceId, final String userId, final String dataId, final byte[] data) {
        final AccsDataListener listener = dataListeners.get(serviceId);
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onData(serviceId, userId, dataId, data, new TaoBaseService.ExtraInfo());
                }
            });
            return null;
        }
        String service = GlobalClientInfo.getInstance(context).getService(serviceId);
        IAppReceiver receiver = appReceiver;
        if ((service == null || service.length() == 0) && receiver != null) {
            service = receiver.getService(serviceId);
        }
        if (service == null || service.length() == 0) {
            Log.w(TAG, "deliver: no listener or service for " + serviceId);
            return null;
        }
        Intent intent = TaoBaseService.dataIntent(serviceId, userId, dataId, data);
        intent.setComponent(new ComponentName(context.getPackageName(), service));
        context.startService(intent);
        return intent;
    }
}
