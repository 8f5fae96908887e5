/*
 * Connects to and logs into store Wi-Fi through ConnectManager, and tracks per-SSID status (not
 * connected, connected but not authorized, authorized) in a synchronized map. connect, login and
 * updateStatus each start an AsyncTask, and a new call cancels the previous task of the same kind.
 * Listener callbacks from login and connect run on the worker thread. updateStatus instead reports
 * on the main thread through a local broadcast and an optional Handler message. The constructor
 * registers a Wi-Fi state receiver that stop() unregisters, so each instance needs one stop()
 * call.
 */
package com.taobao.quatavio.service.wifi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.taobao.quatavio.utils.ut.MiaojieStatistic;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.wifi.wificonnect.common.Result;
import com.taobao.wifi.wificonnect.connect.ConnectManager;
import com.taobao.wifi.wificonnect.utils.NetWorkUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class WifiService {
    public enum WifiStatus{
        NotConnected,
        NotAuthorized,
        Authorized
    }
    private static final String TAG = "WifiService";
    private Context mContext;
    private WifiManager mWifiManager;
    private ConnectManager manager;
    /**
     * Keys are SSIDs without surrounding quotes. Reads and writes go through the synchronized
     * methods because worker tasks and the main thread share the map.
     */
    private Map<String, WifiStatus> wifiStatusMap = new HashMap<>();
    /**
     * Action string of the local broadcast sent after each status update, carrying "ssid" and
     * "status" extras.
     */
    public static final String WifiStatusChangedNotification = "WifiStatusChangedNotification";
    private ConnectTask connectTask;
    private LoginTask loginTask;

    public interface WifiOpenListener{
        void callback(boolean success);
    }

    public interface WifiConnectListener{
        void onSuccess();
        void onFail(WifiStatus wifiStatus,String errCode,String errMsg);
    }


    public WifiService(Context mContext) {
        super();
        this.mContext = mContext;
        mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        manager =    ConnectManager.instance(this.mContext);
        mContext.registerReceiver(mWifiOpenReceiver,new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));

    }

    /**
     * Returns the SSID as WifiManager reports it, usually wrapped in double quotes, or null when
     * Wi-Fi is not connected.
     */
    public String getCurrentSsid() {
        String ssid = null;
        ConnectivityManager connManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo.isConnected()) {
            try {
                WifiInfo wifiInfo = mWifiManager.getConnectionInfo();

                if (wifiInfo != null && !TextUtils.isEmpty(wifiInfo.getSSID())) {
                    ssid = wifiInfo.getSSID();
                }
            }catch (Exception e){

                e.printStackTrace();
            }
        }
        return ssid;
    }

    /**
     * Removes one leading and one trailing double quote, so "\"Mall\"" becomes "Mall". Null or
     * empty input is returned unchanged.
     */
    public String getFormatedSSID(String ssid){
        if (!TextUtils.isEmpty(ssid)) {
            if (ssid.startsWith("\"")) {
                ssid = ssid.substring(1);
            }
            if (ssid.endsWith("\"")) {
                ssid = ssid.substring(0, ssid.length()-1);
            }
        }
        return ssid;
    }

    /**
     * An empty SSID yields NotConnected without being stored. An unseen SSID is recorded as
     * NotConnected, so later lookups return the same value until an update replaces it.
     */
    public synchronized WifiStatus wifiStatusForSSID(String ssid){
        if (TextUtils.isEmpty(ssid)) {
            return WifiStatus.NotConnected;
        }
        WifiStatus wifiStatus = wifiStatusMap.get(ssid);
        if (wifiStatus==null) {
            wifiStatus = WifiStatus.NotConnected;
            setWifiStatusForSSID(ssid, wifiStatus);
        }
        return wifiStatus;
    }
    private synchronized void setWifiStatusForSSID(String ssid,WifiStatus wifiStatus){
        if (!TextUtils.isEmpty(ssid)) {
            wifiStatusMap.put(ssid, wifiStatus);
        }
    }
    /**
     * Runs on worker threads because it sleeps 500 ms and then blocks up to 5000 ms in
     * checkConnnect. Only when the current network is the configured SSID does it probe
     * authorization. In every case it stores the result under the formatted configured SSID.
     */
    private WifiStatus updateWifiStatus(String wifiConfigSsid){
        try {
            Thread.sleep(500);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String ssid = getFormatedSSID(getCurrentSsid());
        String configSsid =  getFormatedSSID(wifiConfigSsid);
        WifiStatus wifiStatus = WifiStatus.NotConnected;
        if (!TextUtils.isEmpty(configSsid) && configSsid.equals(ssid)){
            String result = manager.checkConnnect(5000);
            // The probe counts as authorized only if its result text contains both "true" and
            // "wifi". Otherwise the network is treated as connected but still behind login.
            if (result.contains("true") && result.contains("wifi")){
                wifiStatus = WifiStatus.Authorized;
            }else{
                wifiStatus = WifiStatus.NotAuthorized;
            }
        }
        setWifiStatusForSSID(configSsid,wifiStatus );
        return wifiStatus;
    }



    /**
     * Performs the ticket login for one SSID, then records the outcome and reports it to the
     * listener on the calling worker thread. A failure re-probes status before reporting, so
     * onFail receives the freshly checked state.
     */
    private void connectToFreeWifi(WifiConnectListener connectListener,String SSID,String ticket){
        String ssidToConnect = getFormatedSSID(SSID);
        if (TextUtils.isEmpty(ssidToConnect)){
            connectListener.onFail(wifiStatusForSSID(ssidToConnect), "0", "无法连接到免费Wi-Fi，请重试");
            return;
        }

        Result result;

        try {
            result = manager.login(ssidToConnect, true, ticket);
        }catch (SecurityException e){
            // A SecurityException is reported as a missing-permission error, and any other
            // exception as a generic failure, so result is never null.
            result = Result.error(Result.ERROR.DEFAULT_ERROR, "喵街没有取得WIFI权限,请设置");
        }catch (Exception e){
            result = Result.error(Result.ERROR.DEFAULT_ERROR, "未能连接到免费WI_FI");
        }

        if (result.isSuccess()) {
            setWifiStatusForSSID(ssidToConnect, WifiStatus.Authorized);
            // Statistics are committed only when the context is an Activity.
            if (mContext instanceof Activity) {
                TBSUtil.commitEvent(mContext, MiaojieStatistic.Event.wifi_success, new Properties());
            }
            connectListener.onSuccess();
        }else{
            updateWifiStatus(ssidToConnect);
            String errMsg = result.getErrMsg();
            // Known error codes 401, 402, 601 and 301 are replaced with fixed user messages. Any
            // other code keeps the message from ConnectManager.
            if (result.getErrCode().equals("401")) {
                errMsg = "请连接到免费Wi-Fi热点";
            }else if(result.getErrCode().equals("402")){
                errMsg = "抱歉，没有检测到免费Wi-Fi热点";
            }else if(result.getErrCode().equals("601")){
                errMsg = "无法认证到免费Wi-Fi";
            }else if(result.getErrCode().equals("301")){
                errMsg = "Wi-Fi没有打开";
            }
            if (mContext instanceof Activity) {
                TBSUtil.commitEvent(mContext, MiaojieStatistic.Event.wifi_fail, new Properties());
            }
            connectListener.onFail(wifiStatusForSSID(ssidToConnect),result.getErrCode(), errMsg);
        }
    }

    /**
     * Arguments are passed to LoginTask in the order ssid, then connectorKey, and that task reads
     * them in the same order.
     */
    public void login(String ssid,String connectorKey,WifiConnectListener connectListener){

        if (loginTask != null){
            if (!loginTask.isCancelled()) {
                loginTask.cancel(true);
            }
            loginTask.cancel(true);
        }
        loginTask = new LoginTask(connectListener);
        // From API 11, tasks run on the shared thread pool so they can overlap, instead of the
        // default serial queue.
        if (Build.VERSION.SDK_INT >= 11) {
            loginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ssid,connectorKey);
        }else {
            loginTask.execute(ssid,connectorKey);
        }
    }

    public void connect(String ssid,WifiConnectListener connectListener){
        if (connectTask != null) {
            if (!connectTask.isCancelled()) {
                connectTask.cancel(true);
            }
            connectTask.cancel(true);
        }
        connectTask = new ConnectTask(connectListener);
        if (Build.VERSION.SDK_INT >= 11) {
            connectTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ssid);
        }else {
            connectTask.execute(ssid);
        }
    }

    /**
     * Skips the login call only when a fresh probe shows the SSID already authorized.
     * NotAuthorized and NotConnected both go to connectToFreeWifi. Fewer than two parameters fail
     * at once with NotConnected.
     */
    class LoginTask extends AsyncTask<String,Void,Void>{
        private WifiConnectListener listener;
        public LoginTask(WifiConnectListener listener) {
            this.listener = listener;
        }

        @Override
        protected Void doInBackground(String... params) {
            if (params.length > 1){
                String ssid = params[0];
                String connectKey = params[1];
                ssid = getFormatedSSID(ssid);
                if (ssid == null || connectKey==null){
                    listener.onFail(WifiService.this.wifiStatusForSSID(ssid),"0","请传入SSID和connectorKey");
                }else {
                    updateWifiStatus(ssid);
                    if (WifiService.this.wifiStatusForSSID(ssid) == WifiStatus.NotAuthorized) {
                        connectToFreeWifi(listener, ssid, connectKey);
                    } else if (WifiService.this.wifiStatusForSSID(ssid) == WifiStatus.Authorized) {
                        listener.onSuccess();
                    } else {
                        connectToFreeWifi(listener, ssid, connectKey);
                    }
                }
            }else{
                listener.onFail(WifiStatus.NotConnected,"0","请传入SSID和connectorKey");
            }
            return null;
        }
    }

    /**
     * Only joins the given network through NetWorkUtils and does not log in. A failure is always
     * reported as NotConnected, and any parameter count other than one produces no callback.
     */
    class ConnectTask extends AsyncTask<String,Void,Void>{
        private WifiConnectListener listener;
        public ConnectTask(WifiConnectListener listener) {
            this.listener = listener;
        }
        @Override
        protected Void doInBackground(String... params) {
            if (params.length==1) {
                String ssid = params[0];
                com.taobao.wifi.wificonnect.common.Result result = NetWorkUtils.connectWifi(mContext, ssid);
                if (result.isSuccess()) {
                    listener.onSuccess();
                }else{
                    listener.onFail(WifiStatus.NotConnected,result.getErrCode(),result.getErrMsg());
                }
            }
            return null;
        }
    }

    private UpdateWifiStatusTask updateStatusTask;

    /**
     * The result arrives as a WifiStatusChangedNotification broadcast and, if handler is non-null,
     * one message to it. isUserTrigger is passed through unchanged so receivers can tell
     * user-initiated refreshes from automatic ones.
     */
    public void updateStatus(String wifiConfigSsid,Handler handler,boolean isUserTrigger){
        if (updateStatusTask != null) {
            if (!updateStatusTask.isCancelled() || updateStatusTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                updateStatusTask.cancel(true);
            }
            updateStatusTask = null;
        }
        updateStatusTask = new UpdateWifiStatusTask(handler,isUserTrigger);
        if (Build.VERSION.SDK_INT >= 11) {
            updateStatusTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, wifiConfigSsid);
        }else {
            updateStatusTask.execute(wifiConfigSsid);
        }
    }

    /**
     * Unregisters the receiver and cancels a running login. Calling it twice would unregister an
     * already-removed receiver, which Android rejects with an exception.
     */
    public void stop(){

        if (mWifiOpenReceiver!=null) {
            mContext.unregisterReceiver(mWifiOpenReceiver);
        }
        if (loginTask!=null && !loginTask.isCancelled()){
            loginTask.cancel(true);
        }
    }

    public class WifiStatusInfoWrapper{
        public String ssid;
        public WifiStatus status;
        public boolean isUserTrigger;
    }


    class UpdateWifiStatusTask extends AsyncTask<String,Void,String>{

        Handler mHandler;
        boolean isUserTrigger;
        public UpdateWifiStatusTask(Handler handler,boolean isUserTrigger) {
            this.mHandler = handler;
            this.isUserTrigger = isUserTrigger;
        }

        @Override
        protected String doInBackground(String... params) {
            String ssid = null;
            if (params.length > 0) {
                ssid = params[0];
                updateWifiStatus(ssid);
            }
            return ssid;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs on the main thread and reads the status that doInBackground stored under the
            // formatted SSID.
            WifiStatus status = WifiService.this.wifiStatusForSSID(getFormatedSSID(s));
            Intent intent = new Intent(WifiStatusChangedNotification);
            intent.putExtra("ssid", s);
            intent.putExtra("status", status);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

            WifiStatusInfoWrapper wifiStatusInfoWrapper = new WifiStatusInfoWrapper();
            wifiStatusInfoWrapper.ssid = s;
            wifiStatusInfoWrapper.status = status;
            wifiStatusInfoWrapper.isUserTrigger = isUserTrigger;
            Message message = null;
            if (mHandler!=null) {
                // The message what code is 80240, and obj is the wrapper of SSID, status and
                // trigger flag.
                message = mHandler.obtainMessage(80240,wifiStatusInfoWrapper);
                message.obj = wifiStatusInfoWrapper;
                mHandler.sendMessage(message);
                // Clearing the handler after one send means this task never posts to it again.
                mHandler = null;
            }
        }
    }

    //wifi打开监听器
    private BroadcastReceiver mWifiOpenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Fires on every Wi-Fi state change and always reports true, whatever the new state
            // is. It reaches a listener only after the user has tapped "open" in
            // showOpenWifiDialog.
            if(wifiOpenCallback != null)
                wifiOpenCallback.callback(true);
        }
    };
    private WifiOpenListener wifiOpenCallback;

    /**
     * 询问是否打开Wi－Fi
     */
    public void showOpenWifiDialog(Context context,WifiOpenListener openListener) {

        new AlertDialog.Builder(context).setMessage("Wi-Fi没有打开")
                .setPositiveButton("打开", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int whichButton){
                        boolean b = openWifi();
                        wifiOpenCallback = openListener;
                        if (!b) {
                            openListener.callback(false);
                        } else {
                            openListener.callback(true);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }).show();
    }

    /**
     * 打开WiFi
     */
    private boolean openWifi() {
        return mWifiManager.setWifiEnabled(true);
    }

}
