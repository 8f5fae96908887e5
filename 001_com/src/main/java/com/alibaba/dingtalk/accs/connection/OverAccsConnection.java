/*
 * Adapts the ACCS long-lived connection to the Connection interface. It tracks a connection status
 * and passes each status change, incoming message and send result on to every registered listener.
 * The constructor hands itself to AccsBridgeService through setConnection. It then subscribes to
 * ACCS state through a connect-state listener or a broadcast receiver, whichever a switch read
 * from OrangeAdapter selects. Both inner classes feed onConnected and onDisconnected, which set
 * mStatus before notifying. sendData pushes a tagged payload through ACCSManager under the service
 * id given at construction.
 */
package com.alibaba.dingtalk.accs.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.alibaba.dingtalk.accs.Connection;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.ACCSManager;
import com.taobao.accs.AccsException;
import com.taobao.accs.base.AccsConnectStateListener;
import com.taobao.accs.base.TaoBaseService;
import com.taobao.accs.utl.OrangeAdapter;
import com.taobao.accs.utl.UtilityImpl;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Gaea Accs channel impl
 * 使用ACCS的通道实现类
 *
 */
public class OverAccsConnection implements Connection {
    /**
     * bridge log tag
     */
    public static final String TAG = "[gaea]AccsConnection";

    /**
     * Application context taken in the constructor, used for every ACCSManager and network check
     * below.
     */
    private Context mContext;
    /**
     * Service id placed on every AccsRequest built by sendData.
     */
    private String mServiceId;
    /**
     * Volatile because state callbacks write it while isConnected may read it on another thread;
     * it stays INIT until the first in-app state event arrives.
     */
    private volatile Status mStatus;

    /**
     * Copy-on-write, so each dispatch loop iterates a snapshot and a register or unregister during
     * a callback cannot throw ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<Listener> mListener = new CopyOnWriteArrayList<>();

    public OverAccsConnection(Context context, String serviceId) {
        mContext = context.getApplicationContext();
        mServiceId = serviceId;

        AccsBridgeService.setConnection(this);
        // INIT makes isConnected fall back to live network and ACCS checks until a state event
        // arrives.
        mStatus = Status.INIT;
        BridgeLogger.e(TAG, "mStatus init, accsStatus=%b", ACCSManager.isAccsConnected(mContext));

        // Subscribing last means a state event delivered during registration sets mStatus after
        // INIT, so it is not overwritten.
        registerAccsReceiver(mContext);
    }

    /**
     * 注册ACCS服务状态的监听类，根据orange配置来选择使用对应的接口
     * @param context 上下文
     */
    private void registerAccsReceiver(Context context) {
        // Only one of the two state sources is registered; if listener registration throws, the
        // error is logged, no broadcast receiver is added, and mStatus stays INIT.
        if (OrangeAdapter.isConnectStateListenerEnable(context)) {
            final OverAccsConnectStateListener listener = new OverAccsConnectStateListener();
            try {
                ACCSClient.getAccsClient().registerConnectStateListener(listener);
            } catch (AccsException e) {
                BridgeLogger.e(TAG, "getAccsClient exception, e=%s", e.getMessage());
            }
        } else {
            AccsBroadcastReceiver receiver = new AccsBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            // AccsBroadcastReceiver reads the connect_info extra from intents with this action.
            intentFilter.addAction("com.taobao.accs.intent.action.CONNECTINFO");
            // The state broadcast comes from the app's own ACCS channel, so the receiver need not be
            // exported (a flag Android 14 requires for receivers registered at run time).
            ContextCompat.registerReceiver(context, receiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    /**
     * With no state event yet the answer comes from live checks. After CONNECTED it is true with
     * no call, and after DISCONNECTED ACCSManager decides. For example, DISCONNECTED with
     * isAccsConnected returning true gives true.
     */
    public boolean isConnected() {
        if (mStatus == Status.INIT) {
            /* return real connect status */
            boolean connected = true;
            // If either check throws, the default of true is returned.
            try {
                // no status callback yet: connected if either the network or the ACCS connection is up
                if (!UtilityImpl.isNetworkConnected(mContext) && !ACCSManager.isAccsConnected(mContext)) {
                    connected = false;
                }
            } catch (Exception e) {
                BridgeLogger.e(TAG, "isConnected exception accsStatus=%s", e.getMessage());
            }

            if (!connected) {
                BridgeLogger.e(TAG, "connected status, accsStatus=%b", ACCSManager.isAccsConnected(mContext));
            }

            return connected;
        } else {
            return (mStatus == Status.DISCONNECTED) ? ACCSManager.isAccsConnected(mContext) : true;
        }
    }

    /**
     * accs connected
     * @param connectInfo info
     */
    void onConnected(TaoBaseService.ConnectInfo connectInfo) {
        // Status is set before listeners run, so a listener calling isConnected inside the
        // callback already sees the new state.
        mStatus = Status.CONNECTED;
        BridgeLogger.e(TAG, "onConnected, accsStatus=%b", ACCSManager.isAccsConnected(mContext));
        for (Listener listener : mListener) {
            if (listener != null) {
                listener.onConnected(connectInfo);
            }
        }
    }

    /**
     * acss disconnected
     * @param connectInfo info
     */
    void onDisconnected(TaoBaseService.ConnectInfo connectInfo) {
        // After this, isConnected defers to ACCSManager.isAccsConnected instead of returning true.
        mStatus = Status.DISCONNECTED;
        BridgeLogger.e(TAG, "onDisconnected, accsStatus=%b", ACCSManager.isAccsConnected(mContext));
        for (Listener listener : mListener) {
            if (listener != null) {
                listener.onDisconnected(connectInfo);
            }
        }
    }

    /**
     * received ACCS messages
     * 命令消息总入口,转发给所有已注册的监听器。
     * @param dataId request id
     * @param tag    request tag
     * @param data   message body
     */
    void onReceived(String dataId, String tag, byte[] data) {
        // callback
        for (Listener listener : mListener) {
            if (listener != null) {
                listener.onReceived(dataId, tag, data);
            }
        }

        // Checked after dispatch; a message arriving while no listener is registered is only
        // logged.
        if (mListener.isEmpty()) {
            BridgeLogger.e(TAG, "no listener recv");
        }
    }

    /**
     * Runs on the caller's thread from sendData once ACCSManager.sendData returns. Each listener
     * sits in its own try/catch, so one that throws neither stops the rest nor makes sendData
     * return an empty id.
     */
    void onSendDataAfter(String dataId, String tag, byte[] data, Map<String, Object> context) {

        BridgeLogger.e(TAG, " onSendDataAfter " + dataId);

        for (Listener listener : mListener) {
            if (listener != null) {
                try {
                    listener.onSendDataAfter(dataId, tag, data);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }
    }

    /**
     * send data error to listener
     * send data fail. code=errorCode
     * @param dataId  request id
     * @param tag     request tag
     * @param errorCode error code
     */
    void onSendDataError(String dataId, String tag, int errorCode) {
        // callback
        for (Listener listener : mListener) {
            // Unlike onSendDataAfter, a listener that throws here ends the loop and the exception
            // reaches the caller.
            if (listener != null) {
                listener.onSendDataError(dataId, tag, errorCode);
            }
        }
    }

    @Override
    public void registerListener(Listener listener) {
        BridgeLogger.i(TAG, "register listener %s", listener);
        // The contains check keeps each listener at most once, so a repeated registration does not
        // double every callback.
        if (listener != null && !mListener.contains(listener)) {
            mListener.add(listener);
        }
    }

    @Override
    public String sendData(String tag, byte[] data) {
        try {
            BridgeLogger.d(TAG, "sendData start %s data %d", tag, data == null ? 0: data.length);

            // Checked before building a request, so an unreachable network returns immediately
            // without calling ACCS.
            if (!ACCSManager.isNetworkReachable(mContext)) {
                BridgeLogger.w(TAG, "sendData network is not reachable %s", tag);
                return "";
            }

            ACCSManager.AccsRequest accsRequest = new ACCSManager.AccsRequest(null, mServiceId, data, null);
            accsRequest.setTag(tag);

            // Only the ACCSManager.sendData call is timed. A call taking 350 ms passes the 200 ms
            // limit, logs a warning and stores 350 as sendCostTime.
            long now = System.currentTimeMillis();
            String dataId = ACCSManager.sendData(mContext, accsRequest);
            long cost = System.currentTimeMillis() - now;

            if (cost > 200) {
                BridgeLogger.w(TAG, "sendData too slow %s, api_cost=%d, len=%d", tag, cost, data == null ? 0 : data.length);
            }

            Map<String, Object> context = new HashMap<>(1);
            context.put("sendCostTime", cost);
            onSendDataAfter(dataId, tag, data, context);
            return dataId;
        } catch (Throwable e) {
            BridgeLogger.e(TAG, "sendData error %s %s", tag, e.getMessage());
        }

        // Reached only through the catch above.
        return "";
    }

    @Override
    public void unregisterListener(Listener listener) {
        BridgeLogger.i(TAG, "unregister listener %s", listener);
        if (listener != null) {
            // Removing a listener that is not registered leaves the list unchanged.
            mListener.remove(listener);
        }
    }

    /**
     * 通过广播接收accs服务状态变化的定义类
     */
    class AccsBroadcastReceiver extends BroadcastReceiver {
        /**
         * Ignores intents without extras and infos not marked isInapp; the connected flag picks
         * which outer method runs, and any Throwable is logged so the receiver never throws.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            try {
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    return;
                }

                // An extra of another type fails the cast, and the catch below absorbs it.
                TaoBaseService.ConnectInfo info = (TaoBaseService.ConnectInfo) bundle.get("connect_info");
                if (info != null && info.isInapp) {
                    BridgeLogger.e(TAG, "receive connect status %b code %d %s", info.connected, info.errorCode, info.errordetail);
                    if (info.connected) {
                        OverAccsConnection.this.onConnected(info);
                    } else {
                        OverAccsConnection.this.onDisconnected(info);
                    }
                }
            } catch (Throwable throwable) {
                BridgeLogger.e(TAG, "receive connect info error %s", throwable.getMessage());
            }
        }
    }

    /**
     * 通过接口回调接收accs服务状态变化的定义类
     */
    class OverAccsConnectStateListener implements AccsConnectStateListener {

        /**
         * Forwards any in-app event here without checking connectInfo.connected.
         */
        @Override
        public void onConnected(TaoBaseService.ConnectInfo connectInfo) {
            try {
                if (connectInfo != null && connectInfo.isInapp) {
                    BridgeLogger.e(TAG, "receive connect status connected callback, %b code %d %s", connectInfo.connected,
                            connectInfo.errorCode, connectInfo.errordetail);
                    OverAccsConnection.this.onConnected(connectInfo);
                }
            } catch (Throwable throwable) {
                BridgeLogger.e(TAG, "receive connect info error %s", throwable.getMessage());
            }
        }

        @Override
        public void onDisconnected(TaoBaseService.ConnectInfo connectInfo) {
            try {
                if (connectInfo != null && connectInfo.isInapp) {
                    BridgeLogger.e(TAG, "receive connect status disconnected callback, %b code %d %s", connectInfo.connected,
                            connectInfo.errorCode, connectInfo.errordetail);
                    // An in-app disconnect callback whose info still reads connected is not
                    // forwarded.
                    if (!connectInfo.connected) {
                        OverAccsConnection.this.onDisconnected(connectInfo);
                    }
                }
            } catch (Throwable throwable) {
                BridgeLogger.e(TAG, "receive connect info error %s", throwable.getMessage());
            }
        }
    }


}
