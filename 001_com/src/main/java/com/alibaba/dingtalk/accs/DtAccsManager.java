/*
 * Gives the process one shared entry point to an ACCS-backed connection. init creates an
 * OverAccsConnection for a user id, registers AccsBridgeService with GlobalClientInfo under that
 * id and binds ArkAccsBinding. Listener registration, sendData and isNetworkAvailable forward to
 * that connection and throw a RuntimeException until init has run. The config map, environment
 * code and logger settings are held separately and have no such guard.
 */
package com.alibaba.dingtalk.accs;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.dingtalk.accs.connection.AccsBridgeService;
import com.alibaba.dingtalk.accs.connection.BridgeLogger;
import com.alibaba.dingtalk.accs.connection.OverAccsConnection;
import com.alibaba.dingtalk.androidarkbridge.ArkAccsBinding;
import com.alibaba.dingtalk.protocol.util.AndroidUtils;
import com.taobao.accs.client.GlobalClientInfo;

import java.util.HashMap;
import java.util.Map;

public class DtAccsManager implements Connection {
    /**
     * volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile DtAccsManager sInstance;
    private Context mContext;
    private OverAccsConnection mConnection;
    private static final String TAG = "[gaea]AccsConnection";

    private DtAccsManager() {
    }

    public static final int ENV_ONLINE = 0;
    public static final int ENV_DAILY = 1;
    public static final int ENV_PRE = 2;
    private Map<String, String> mConfig = new HashMap<String, String>();
    private int mEnv = ENV_ONLINE;

    public Network.Type getNetworkType() {
        return AndroidUtils.getNetworkType(mContext);
    }

    public static DtAccsManager getInstance() {
        if (sInstance == null) {
            synchronized (DtAccsManager.class) {
                if (sInstance == null) {
                    sInstance = new DtAccsManager();
                }
            }
        }

        return sInstance;
    }

    /**
     * Takes effect once: after mConnection is set, later calls return at once even with another
     * uid, and a null or empty uid leaves the manager uninitialised.
     */
    public synchronized void init(Context context, String uid) {
        if (this.mConnection != null || TextUtils.isEmpty(uid)) {
            return;
        } else {
            BridgeLogger.e(TAG, "Init start: instance => " + this + ", conn => " + this.mConnection);
            mContext = context.getApplicationContext();
            this.mConnection = new OverAccsConnection(mContext, uid);
            GlobalClientInfo.getInstance(context).registerService(uid, AccsBridgeService.class.getName());
            // 绑定 ArkAccsBinding
            ArkAccsBinding.bindingAccs();
            BridgeLogger.e(TAG, "Init over");
        }
    }

    /**
     * Returns the live map rather than a copy, so later initConfig entries show through and
     * callers can change it outside the lock.
     */
    public synchronized Map<String, String> getConfig() {
        return mConfig;
    }

    /**
     * Adds or overwrites entries; a null map makes putAll throw NullPointerException.
     */
    public synchronized void initConfig(Map<String, String> extra) {
        mConfig.putAll(extra);
    }

    @Override
    public void registerListener(Listener listener) {
        if (this.mConnection == null) {
            throw new RuntimeException("Please call DtAccsManager.init first!");
        }
        this.mConnection.registerListener(listener);
    }

    @Override
    public void unregisterListener(Listener listener) {
        if (this.mConnection == null) {
            throw new RuntimeException("Please call DtAccsManager.init first!");
        }
        this.mConnection.unregisterListener(listener);
    }

    @Override
    public String sendData(String targetUid, byte[] data) {
        if (this.mConnection == null) {
            throw new RuntimeException("Please call DtAccsManager.init first!");
        }
        return this.mConnection.sendData(targetUid, data);
    }

    /**
     * Reports the connection's own isConnected state, not the device network type that
     * getNetworkType reads.
     */
    public boolean isNetworkAvailable() {
        if (this.mConnection == null) {
            throw new RuntimeException("Please call DtAccsManager.init first!");
        }
        return this.mConnection.isConnected();
    }

    /**
     * 外部执行日志入口
     *
     * @param logger 用于打印日志
     * @param level  加日志level
     */
    public void setLogger(Logger logger, int level) {
        BridgeLogger.setLogger(logger);
        BridgeLogger.setLevel(level);
    }

    /**
     * 环境变更接口：0-线上；1-daliy；2-pre
     */
    public void setEnv(int env) {
        // Any int is stored without checking; the codes in the comment correspond to ENV_ONLINE,
        // ENV_DAILY and ENV_PRE.
        mEnv = env;
    }

    /**
     * 获取环境变量信息
     */
    public int getEnv() {
        return mEnv;
    }
}
