/*
 * Java side of a native bridge. init stores a native pointer and registers this object with the
 * DtAccsManager singleton; onDestroy unregisters it. Connection state, received messages and send
 * errors go back to native code through the three native methods, each given the stored pointer.
 * Sends and network queries go straight to DtAccsManager.
 */
package com.alibaba.dingtalk.androidarkbridge;

import androidx.annotation.Keep;

import com.alibaba.dingtalk.accs.Connection;
import com.alibaba.dingtalk.accs.DtAccsManager;
import com.taobao.accs.base.TaoBaseService;

/**
 * bridge for knf
 * 可以在knf中直接调用的类，实现acss长连接和服务端通信
 *
 */
@Keep
public class ArkAccsProxy implements Connection.Listener {
    /**
     * Zero means no native peer has been given; each callback checks it, so events arriving before
     * init are dropped.
     */
    private long mNativeArkAccsProxy = 0;

    @Keep public void init(long nativeArkAccsProxy) {
        mNativeArkAccsProxy = nativeArkAccsProxy;
        // The pointer is stored before registering, so the first event already has a target.
        DtAccsManager.getInstance().registerListener(this);
    }

    @Keep public void onDestroy() {
        DtAccsManager.getInstance().unregisterListener(this);
    }

    @Keep public String sendData(String cmd, byte[] body) {
        return DtAccsManager.getInstance().sendData(cmd, body);
    }

    @Keep public static boolean isNetworkAvailable() {
        return DtAccsManager.getInstance().isNetworkAvailable();
    }

    @Keep public static int netType() {
        // Returns the numeric type field of the manager's current network type.
        return DtAccsManager.getInstance().getNetworkType().type;
    }

    @Override
    public void onConnected(TaoBaseService.ConnectInfo connectInfo) {
        if (mNativeArkAccsProxy != 0) {
            nativeOnAccsStatusChanged(mNativeArkAccsProxy, true);
        }
    }

    @Override
    public void onDisconnected(TaoBaseService.ConnectInfo connectInfo) {
        if (mNativeArkAccsProxy != 0) {
            nativeOnAccsStatusChanged(mNativeArkAccsProxy, false);
        }
    }

    @Override
    public void onReceived(String dataId, String tag, byte[] response) {
        if (mNativeArkAccsProxy != 0) {
            nativeOnRecv(mNativeArkAccsProxy, tag, response);
        }
    }

    /**
     * Send completions are not passed to native code.
     */
    @Override
    public void onSendDataAfter(String dataId, String tag, byte[] payload) {

    }

    @Override
    public void onSendDataError(String dataId, String tag, int errorCode) {
        if (mNativeArkAccsProxy != 0) {
            nativeOnSendDataError(mNativeArkAccsProxy, dataId, tag, errorCode);
        }
    }

    /**
     * The ptr argument is the value given to init, handed back so the native side can reach its
     * own object.
     */
    @Keep private native void nativeOnAccsStatusChanged(long ptr, boolean connected);
    @Keep private native void nativeOnRecv(long ptr, String tag, byte[] response);
    @Keep private native void nativeOnSendDataError(long ptr, String dataId, String tag, int errorCode);
}
