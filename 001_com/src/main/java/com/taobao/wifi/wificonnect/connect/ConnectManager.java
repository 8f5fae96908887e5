/*
 * Runs Wi-Fi portal login and logout through one shared instance. It picks a BaseConnect
 * implementation for each SSID from the stored ApSsid and ApConnector records and runs it, while
 * keeping a single status field. login and logout each claim that status with a synchronized
 * check-and-set, build or reuse a BaseConnect, run it with connectProcessListener, and then write
 * a final status. Progress steps from the connect flow add timings to stepLog and are passed on to
 * the caller's CallBack, and logResult then prints the whole operation. cancel flags the running
 * connect and polls until login writes its final status, and checkConnnect probes a portal check
 * URL to report whether the active network really reaches the internet.
 */
package com.taobao.wifi.wificonnect.connect;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.taobao.wifi.wificonnect.manager.ConnectorStore;
import com.taobao.wifi.wificonnect.manager.EquipIdManager;
import com.taobao.wifi.wificonnect.app.log.TaoWifiSdkLog;
import com.taobao.wifi.wificonnect.common.Result;
import com.taobao.wifi.wificonnect.connect.connector.BaseConnector;
import com.taobao.wifi.wificonnect.connect.connector.client.ClientConnector;
import com.taobao.wifi.wificonnect.database.entity.ApConnector;
import com.taobao.wifi.wificonnect.database.entity.ApSsid;
import com.taobao.wifi.wificonnect.utils.HttpUtils;
import com.taobao.wifi.wificonnect.utils.NetWorkUtils;

import java.util.Arrays;
import java.util.List;

import mtopsdk.xstate.XState;

public class ConnectManager {
    /**
     * Receives each ConnectProcess step of the current login or logout; the callback is stored per
     * call, so each new operation replaces the previous one's callback.
     */
    public interface CallBack {
        void call(BaseConnect.ConnectProcess connectProcess);
    }

    public enum ConnectStatus {
        CONNECTED,//已连接
        UNCONNECTED,//已断开
        CONNECTING,//正在连接/登陆
        DIS_CONNECTING,//正在断开
        CANCEL_CONNECTING//正在取消连接或者登陆
    }

    /**
     * Created lazily by instance(); only the Context passed on the first call is kept.
     */
    private static ConnectManager sInstance;

    private ConnectorStore apDataManager;
    private EquipIdManager equipIdManager;

    private final String tag = ConnectManager.class.getName();
    private BaseConnect baseConnect;
    private Context context;
    /**
     * volatile so that the polling loop in cancel() sees the final status written by the thread
     * running login(); every write goes through a synchronized helper.
     */
    private volatile ConnectStatus connectStatus = ConnectStatus.UNCONNECTED;

    private CallBack callBack;
    /**
     * When true, an SSID with no stored ApSsid and no connectorKey is joined as plain Wi-Fi by
     * login, and logout reports success for it.
     */
    private boolean connectNonSupportSsid = false;
    /**
     * Rebuilt by resetLogs at the start of each login or logout; stepLog gets one "step：Nms" line
     * per finished step, and operationLog holds the call's parameters.
     */
    private StringBuffer operationLog, stepLog;
    private long startTime, stepStartTime;
    /**
     * Name of the step whose duration is currently being timed; it is closed off by the next
     * progress event or by logResult.
     */
    private String lastStepName;

    public static synchronized ConnectManager instance(Context context) {
        if (sInstance == null) {
            sInstance = new ConnectManager(context);
        }
        return sInstance;
    }

    private ConnectManager(Context context) {
        this.context = context;
        apDataManager = new ConnectorStore(context);
        equipIdManager = new EquipIdManager(context);
    }

    /**
     * A null varargs array is ignored, so nothing is saved.
     */
    public void initApSsid(ApSsid... apSsids) {
        if (apSsids != null) {
            apDataManager.saveApSsids(Arrays.asList(apSsids));
        }
    }

    public void initApSsid(List<ApSsid> apSsids) {
        apDataManager.saveApSsids(apSsids);
    }

    public Result login(String ssid) {
        return login(ssid, true, null, null);
    }

    public Result login(String ssid, boolean autoConnectWifi) {
        return login(ssid, autoConnectWifi, null, null);
    }

    public Result login(String ssid, boolean autoConnectWifi, String connectorKey) {
        return login(ssid, autoConnectWifi, connectorKey, null);
    }

    public Result login(String ssid, boolean autoConnectWifi, CallBack callBack) {
        return login(ssid, autoConnectWifi, null, callBack);
    }

    /**
     * login is allowed only from UNCONNECTED or CONNECTED, so calling it again while connected
     * reruns the connect flow. On exit the status is always CONNECTED or UNCONNECTED.
     */
    public Result login(String ssid, boolean autoConnectWifi, String connectorKey, CallBack callBack) {
        Result res = null;
        if (this.connectStatus != ConnectStatus.UNCONNECTED && this.connectStatus != ConnectStatus.CONNECTED) {
            res = errorForStatus(this.connectStatus);
        } else {
            // Rechecks the status under the lock: if two threads pass the first check, only one
            // sets CONNECTING and the other gets the CONNECTING error.
            res = this.beginOperation(ConnectStatus.CONNECTING);
            if (res.isSuccess()) {
                this.resetLogs();
                this.operationLog.append("连接 ").append(ssid);
                this.operationLog.append(",autoConnectWifi:").append(autoConnectWifi);
                this.operationLog.append(",connectorKey:").append(connectorKey);
                this.operationLog.append((callBack == null ? "" : ",callBack"));
                TaoWifiSdkLog.d(tag, this.operationLog.toString());
                this.callBack = callBack;
                Result<BaseConnect> baseConnectRes = null;
                // The previous BaseConnect is reused when the SSID is unchanged, which keeps its
                // state; otherwise a new one is built with cached portal data cleared. On reuse
                // baseConnectRes stays null, so the connect step below still runs.
                if (this.baseConnect == null || this.baseConnect.getApConnector() == null ||
                    !ssid.equals(this.baseConnect.getApConnector().getSsid())) {
                    baseConnectRes = this.createBaseConnect(ssid, connectorKey, true);
                    TaoWifiSdkLog.i(tag, "getApConnect " + baseConnectRes.toString());
                    if (baseConnectRes.isSuccess()) {
                        this.baseConnect = baseConnectRes.getData();
                    } else {
                        //带不支持的标示，且配置了自动连接
                        if (Result.ERROR.SSID_NONSUPPORT.getErrCode().equals(baseConnectRes.getErrCode())
                            && this.connectNonSupportSsid) {
                            // Unsupported SSID with connectNonSupportSsid set: the network is only
                            // joined as Wi-Fi, and the portal connect below is skipped because
                            // baseConnectRes failed.
                            res = NetWorkUtils.connectWifi(this.context, ssid);
                        } else {
                            res = baseConnectRes;
                        }
                    }
                }
                if (baseConnectRes == null || baseConnectRes.isSuccess()) {
                    // These settings are applied on every login, because a reused BaseConnect
                    // still carries the previous call's cancel flag and reconnect setting.
                    this.baseConnect.setReconnectEnabled(autoConnectWifi);
                    this.baseConnect.setCanceled(false);
                    this.baseConnect.getApConnector().setUid(XState.f());
                    res = this.baseConnect.connect(connectProcessListener);
                }
                TaoWifiSdkLog.i(tag, "login " + res.toString());
                if (!res.isSuccess()) {
                    if (Result.ERROR.NETWORK_CONNECTED.getErrCode().equals(res.getErrCode())) {
                    }
                }
                logResult(res);
                // A NETWORK_CONNECTED error means the network is already usable, so it counts as
                // connected just like success.
                if (res.isSuccess() || Result.ERROR.NETWORK_CONNECTED.getErrCode().equals(res.getErrCode())) {
                    this.setConnectStatus(ConnectStatus.CONNECTED);
                } else {
                    this.setConnectStatus(ConnectStatus.UNCONNECTED);
                }
            }
        }
        return res;
    }

    /**
     * Works only during CONNECTING; in any other state it returns the error that matches the
     * current status.
     */
    public Result cancel() {
        Result res = null;
        if (this.connectStatus != ConnectStatus.CONNECTING) {
            res = errorForStatus(this.connectStatus);
        } else {
            if (this.baseConnect == null) {
                res = Result.error("baseConnect is null");
            } else {
                // The cancel flag is set before the status is changed. If login has already
                // finished, markCancelling leaves the status alone and the loop below exits at
                // once.
                this.baseConnect.setCanceled(true);
                this.markCancelling();
                // Blocks the calling thread in 100 ms steps until login writes CONNECTED or
                // UNCONNECTED; interrupts are swallowed and the loop goes on.
                while (this.connectStatus == ConnectStatus.CANCEL_CONNECTING) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                    }
                }
                res = Result.success();
            }
        }
        return res;
    }

    public Result logout(String ssid) {
        return logout(ssid, true, null);
    }

    public Result logout(String ssid, boolean autoDisConnectWifi) {
        return logout(ssid, autoDisConnectWifi, null);
    }

    /**
     * Allowed from CONNECTED or UNCONNECTED; the status always ends as UNCONNECTED, whatever the
     * result.
     */
    public Result logout(String ssid, boolean autoDisConnectWifi, CallBack callBack) {
        Result res = null;
        if (this.connectStatus != ConnectStatus.CONNECTED && this.connectStatus != ConnectStatus.UNCONNECTED) {
            res = errorForStatus(this.connectStatus);
        } else {
            res = this.beginOperation(ConnectStatus.DIS_CONNECTING);
            if (res.isSuccess()) {
                this.resetLogs();
                this.operationLog.append("断开 ").append(ssid);
                this.operationLog.append(",autoDisConnectWifi:").append(autoDisConnectWifi);
                this.operationLog.append((callBack == null ? "" : ",callBack"));
                TaoWifiSdkLog.d(tag, this.operationLog.toString());
                this.callBack = callBack;
                // A fresh BaseConnect is built with cached data kept, and it is not stored in
                // this.baseConnect, so a later login for the same SSID still reuses the old one.
                Result<BaseConnect> getApConnectResult = this.createBaseConnect(ssid, null, false);
                TaoWifiSdkLog.i(tag, "getApConnect " + getApConnectResult.toString());
                if (getApConnectResult.isSuccess()) {
                    res = getApConnectResult.getData().disconnect(connectProcessListener);
                    TaoWifiSdkLog.i(tag, "logout " + res.toString());
                } else {
                    //带不支持的标示，且配置了自动取消连接
                    if (Result.ERROR.SSID_NONSUPPORT.getErrCode().equals(getApConnectResult.getErrCode())
                        && this.connectNonSupportSsid) {
                        res = Result.success();
                    } else {
                        res = getApConnectResult;
                    }
                }
                // The current Wi-Fi is dropped even when the portal logout failed.
                if (autoDisConnectWifi) {
                    disConnectCurrentWifi();
                }
                logResult(res);
                this.setConnectStatus(ConnectStatus.UNCONNECTED);
            }
        }
        return res;
    }

    /**
     * startTime measures the whole operation and stepStartTime the current step; "初始化" names the
     * span before the first progress event.
     */
    private void resetLogs() {
        this.operationLog = new StringBuffer();
        this.stepLog = new StringBuffer();
        this.startTime = System.currentTimeMillis();
        this.stepStartTime = System.currentTimeMillis();
        this.lastStepName = "初始化";
    }

    /**
     * Closes the last open step, then prints operationLog, the outcome, the total time, the steps
     * and, on failure, the error texts. For example, with a start at 0 ms, one step A reported at
     * 300 ms and the result at 1000 ms, the steps read "初始化：300ms" and "A：700ms", and the total is
     * 1000ms.
     */
    private void logResult(Result res) {
        if (!TextUtils.isEmpty(this.stepLog)) {
            this.stepLog.append("\n");
        }
        this.stepLog.append(this.lastStepName + "：" + (System.currentTimeMillis() - this.stepStartTime) + "ms");
        StringBuffer allLog = new StringBuffer(this.operationLog);
        String allTimeLog = "，共耗时：" + (System.currentTimeMillis() - this.startTime) + "ms";
        if (res.isSuccess()) {
            allLog.append("\n成功");
            allLog.append(allTimeLog);
            if (!TextUtils.isEmpty(this.stepLog)) {
                allLog.append("\n[\n").append(this.stepLog).append("\n]");
            }
        } else {
            allLog.append("\n失败").append(allTimeLog);
            if (!TextUtils.isEmpty(this.stepLog)) {
                allLog.append("\n[\n").append(this.stepLog).append("\n]");
            }
            if (!TextUtils.isEmpty(res.getErrMsg())) {
                allLog.append("\n").append(res.getErrMsg());
            }
            if (!TextUtils.isEmpty(res.getErrDetailMsg())) {
                allLog.append("\n[\n").append(res.getErrDetailMsg()).append("\n]");
            }
        }
        TaoWifiSdkLog.d(tag, allLog.toString());
    }

    /**
     * Does nothing if Wi-Fi is not connected. removeNetwork is requested only when the current
     * SSID (after trimWifiSsid) has a stored ApSsid.
     */
    public void disConnectCurrentWifi() {
        Result<WifiInfo> wifiInfoResult = NetWorkUtils.wifiIsConnected(this.context);
        if (wifiInfoResult.isSuccess()) {
            ApSsid apSsid = this.getApSsid(NetWorkUtils.trimWifiSsid(wifiInfoResult.getData().getSSID()));
            boolean removeNetwork = apSsid != null ? true : false;
            boolean disConnectResult = NetWorkUtils.disConnectCurrentWifi(this.context, removeNetwork);
            TaoWifiSdkLog.i(tag, "disConnectCurrentWifi:" + disConnectResult + ",removeNetwork:" + removeNetwork);
        }
    }

    /**
     * Succeeds for CONNECTED and UNCONNECTED and fails with the matching error for each of the
     * three busy states.
     */
    public Result checkConnectStatusNotConnecting() {
        if (ConnectStatus.CONNECTING == this.connectStatus) {
            return Result.error(Result.ERROR.CONNECTING);
        } else if (ConnectStatus.CANCEL_CONNECTING == this.connectStatus) {
            return Result.error(Result.ERROR.CANCEL_CONNECTING);
        } else if (ConnectStatus.DIS_CONNECTING == this.connectStatus) {
            return Result.error(Result.ERROR.DIS_CONNECTING);
        }
        return Result.success();
    }

    /**
     * Synchronized check-and-set, so at most one caller can move the status into a busy state.
     */
    private synchronized Result beginOperation(ConnectStatus busyStatus) {
        Result res = this.checkConnectStatusNotConnecting();
        if (res.isSuccess()) {
            this.connectStatus = busyStatus;
        }
        return res;
    }

    private synchronized void setConnectStatus(ConnectStatus status) {
        this.connectStatus = status;
    }

    /**
     * Moves only from CONNECTING to CANCEL_CONNECTING, so a login that has already finished is not
     * marked as cancelling.
     */
    private synchronized void markCancelling() {
        if (this.connectStatus == ConnectStatus.CONNECTING) {
            this.connectStatus = ConnectStatus.CANCEL_CONNECTING;
        }
    }

    private static Result errorForStatus(ConnectStatus connectStatus) {
        if (ConnectStatus.UNCONNECTED == connectStatus) {
            return Result.error(Result.ERROR.UNCONNECTED);
        } else if (ConnectStatus.CONNECTED == connectStatus) {
            return Result.error(Result.ERROR.CONNECTED);
        } else if (ConnectStatus.CONNECTING == connectStatus) {
            return Result.error(Result.ERROR.CONNECTING);
        } else if (ConnectStatus.CANCEL_CONNECTING == connectStatus) {
            return Result.error(Result.ERROR.CANCEL_CONNECTING);
        } else if (ConnectStatus.DIS_CONNECTING == connectStatus) {
            return Result.error(Result.ERROR.DIS_CONNECTING);
        } else {
            return Result.error("未知状态 connectStatus：" + connectStatus.toString());
        }
    }

    /**
     * Resolves the stored records for the SSID and picks the connect class. clearCahceData is true
     * for login and false for logout.
     */
    private Result<BaseConnect> createBaseConnect(String ssid, String connectorKey,
        boolean clearCahceData) {
        BaseConnect baseConnect = null;
        // 1、ssid信息获取
        ApSsid apSsid = this.getApSsid(ssid);
        // 2、检查SSID 有效性
        if (apSsid == null) {
            // An SSID that is not stored is accepted only with a connectorKey. In that case a bare
            // ApSsid holding just the SSID is built; otherwise SSID_NONSUPPORT is returned.
            if (TextUtils.isEmpty(connectorKey)) {
                return Result.error(Result.ERROR.SSID_NONSUPPORT, "ssid:" + ssid + ",不支持");
            } else {
                apSsid = new ApSsid();
                apSsid.setSsid(ssid);
            }
        }
        // A given connectorKey overrides the key stored for the SSID.
        if (!TextUtils.isEmpty(connectorKey)) {
            apSsid.setConnectorKey(connectorKey);
        }
        // 4、获取关联的ApConnector
        ApConnector apConnector = apDataManager.getApConnector(ssid);

        if (apConnector == null) {
            apConnector = new ApConnector();
        } else if (clearCahceData) {
            apConnector.setRssi(null);
            apConnector.setMac(null);
            apConnector.setBssid(null);
            apConnector.setPortalResponseCode(null);
            apConnector.setPortalHtml(null);
            apConnector.setPortalUrl(null);
            apConnector.setPortalUrlCreateTime(null);
            apConnector.setHostPort(null);
            apConnector.setConnectorClassName(null);
        }

        // 5、设置ApSsid
        apConnector.setApSsid(apSsid);

        //移动和电信特殊处理
        if ("CMCC".equals(ssid) || "CMCC-WEB".equals(ssid)) {
            apConnector.setUserAgent("G3WLAN");
        } else if ("ChinaNet".equals(ssid)) {
            apConnector.setUserAgent("CDMA+WLAN");
        }

        // 6、获取Connector Class
        Result<BaseConnector> getConnectorResult = apDataManager.getConnector(apConnector, false);
        Class connectorClass = null;
        Class connectClass = null;
        // A connector that is a ClientConnector, or a subclass of it, maps to ClientConnect; any
        // other connector maps to DefaultConnect.
        if (getConnectorResult.isSuccess()) {
            connectorClass = getConnectorResult.getData().getClass();
            if (connectorClass != null) {
                if (ClientConnector.class.isAssignableFrom(connectorClass)) {
                    connectClass = ClientConnect.class;
                } else {
                    connectClass = DefaultConnect.class;
                }
            }
        }
        Result baseConnectResult = null;
        if (connectClass != null) {
            try {
                // Built by reflection through the (Context, ApConnector) constructor; any failure
                // is logged and returned as DEFAULT_ERROR with the exception message.
                baseConnect = (BaseConnect) Class.forName(connectClass.getName()).getConstructor(Context.class, ApConnector.class).newInstance(context, apConnector);
                baseConnectResult = Result.success(baseConnect);
            } catch (Exception e) {
                TaoWifiSdkLog.e(tag, "getApConnect", e);
                baseConnectResult = Result.error(Result.ERROR.DEFAULT_ERROR, e.getMessage());
            }
        } else {
            // With no connector found, the scheme decides: "1" or "4" gives DefaultConnect, and
            // any other value, null included, gives ClientConnect.
            String scheme = apConnector.getScheme();
            if ("1".equals(scheme)) {
                baseConnectResult = Result.success(new DefaultConnect(context, apConnector));
            } else if("4".equals(scheme)){
                baseConnectResult = Result.success(new DefaultConnect(context, apConnector));
            } else {
                baseConnectResult = Result.success(new ClientConnect(context, apConnector));
            }
        }
        return baseConnectResult;
    }

    public ConnectStatus getConnectStatus() {
        return this.connectStatus;
    }

    public ApSsid getApSsid(String ssid) {
        return apDataManager.getApSsid(ssid);
    }

    public List<ApSsid> getAllApSsids() {
        return apDataManager.getAllApSsids();
    }

    public List<ApSsid> getShowSsidList() {
        return apDataManager.getShowSsidList();
    }

    public BaseConnect getBaseConnect() {
        return this.baseConnect;
    }

    /**
     * Null until a login has built a BaseConnect; logout does not change it.
     */
    public ApConnector getApConnector() {
        return this.baseConnect != null ? this.baseConnect.getApConnector() : null;
    }

    /**
     * Each event closes the previous step by appending its elapsed time, then starts timing the
     * new step under this process's name. It shares stepLog and the timing fields with logResult.
     */
    private BaseConnect.ProcessListener connectProcessListener = new BaseConnect.ProcessListener() {
        @Override
        public final void onProcessChanged(BaseConnect.ConnectProcess process) {
            String processStr = process.toString();
            TaoWifiSdkLog.i(tag, "connectProcess:" + processStr);
            if (!TextUtils.isEmpty(stepLog)) {
                stepLog.append("\n");
            }
            stepLog.append(lastStepName + "：" + (System.currentTimeMillis() - stepStartTime) + "ms");
            stepStartTime = System.currentTimeMillis();
            lastStepName = processStr;
            if (callBack != null) {
                callBack.call(process);
            }
        }
    };

    /**
     * Writes static fields, so the value applies to every BaseConnect and to NetWorkUtils,
     * including any connect already running.
     */
    public void setAutoConnectWifiTimeOut(int timeOut) {
        BaseConnect.wifiConnectTimeout = timeOut;
        NetWorkUtils.wifiConnectTimeout = timeOut;
    }

    public void setAutoConnectMobileNetTimeOut(int timeOut) {
        BaseConnect.mobileConnectTimeout = timeOut;
    }

    public void setConnectNonSupportSsid(boolean nonSupportSsid) {
        this.connectNonSupportSsid = nonSupportSsid;
    }

    /**
     * Returns "false", "true:wifi:<ssid>" or "true:mobile". A network that is present but fails
     * the portal probe also gives "false".
     */
    public String checkConnnect(int fixedBindPhone) {
        String result = "false";
        ConnectivityManager connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isAvailable() || !networkInfo.isConnected()) {
            return result;
        }
        // The index selects matching entries in portalCheckUrls and expectedResponseCodes; the
        // probe passes only when the response code equals the expected code for that same URL.
        int urlType = BaseConnect.nextUrlIndex();
        HttpUtils.HttpResponse2 response = HttpUtils.request(BaseConnect.portalCheckUrls[urlType],
            Integer.valueOf(fixedBindPhone), null, null, true);
        if (response.isSuccess() && response.getResponseCode() == BaseConnect.expectedResponseCodes[urlType]) {
            if (ConnectivityManager.TYPE_WIFI == networkInfo.getType()) {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                // A null WifiInfo gives "true:wifi:" with an empty SSID.
                result = "true:wifi:" + (wifiInfo != null ? NetWorkUtils.trimWifiSsid(wifiInfo.getSSID()) : "");
            } else {
                // Every active network type other than Wi-Fi is reported as mobile.
                result = "true:mobile";
            }
        }
        return result;
    }

    public Result<String> getEquipId() {
        return equipIdManager.getEquipId();
    }
}
