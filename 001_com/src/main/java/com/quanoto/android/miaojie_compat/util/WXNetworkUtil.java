/*
 * Watches connectivity broadcasts and reports when the network type from NetworkUtil changes. A
 * BroadcastReceiver, registered on the application context, calls updateNetwork for connectivity
 * actions. updateNetwork compares the new type with the stored one and calls the listener with
 * both values only when they differ. The static getNetTypeEnum turns a type number into a "0", "1"
 * or "2" string.
 */
package com.quanoto.android.miaojie_compat.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.quanoto.android.common.utils.NetworkUtil;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

/**
 * 网络环境工具类。用于检测用户当前网络环境状态，包括接入的网络类型和是否连接
 * 
 */
public class WXNetworkUtil {
    /*
     * Log tag.
     */
    public static final String TAG                    = "NetworkUtil";

    public interface NetworkListener {
        void onNetworkChanged(int preType, int curType);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The analytics helper is told of every broadcast before the action is filtered.
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            String actionName = intent.getAction();
            if (!TextUtils.isEmpty(actionName) && actionName.equalsIgnoreCase(
                    ConnectivityManager.CONNECTIVITY_ACTION)) {
                //只监听网络环境
                updateNetwork();
            }
        }
    };

    private Context context;

    private NetworkListener listener;

    /**
     * Starts at 16, so the first broadcast that reports any other type triggers the listener.
     */
    private int type = 16;

    public WXNetworkUtil(Context context) {
        // The application context is kept, so the receiver is not bound to one activity's
        // lifetime.
        this.context = context.getApplicationContext();
    }

    /**
     * Each call registers the same receiver again, so calls should be paired one to one with
     * unregister.
     */
    public void register() {
        if (context == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(receiver, filter);
    }

    public void unregister() {
        if (context == null) {
            return;
        }

        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

    }

    public final void setListener(NetworkListener listener) {
        this.listener = listener;
    }

    private final void updateNetwork() {
        int preType = this.type;
        this.type = NetworkUtil.getNetType();
        if (this.type != preType) {
            if (listener != null) {
                listener.onNetworkChanged(preType, this.type);
            }
        }
    }

    public static String getNetTypeEnum() {
        int type = NetworkUtil.getNetType();
        return getNetTypeEnum(type);
    }

    /**
     * Maps 10 to "2", 0 and 16 to "0", and any other value to "1"; for example 5 gives "1".
     */
    public static String getNetTypeEnum(int type) {
        if (type == 10) {
            return "2";
        }
        if (type != 0 && type != 16) {
            return "1";
        }
        return "0";
    }


}
