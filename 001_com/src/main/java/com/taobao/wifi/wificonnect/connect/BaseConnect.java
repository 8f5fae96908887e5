/*
 * Joins a Wi-Fi access point that sits behind a captive portal, signs in through it, and later
 * signs out; subclasses build `connect` and `disconnect` from the protected steps. A typical path
 * runs `connectWifi`, then `fetchPortal`, then the server and client login calls. Each step reads
 * values that earlier steps wrote into the shared `ApConnector` (IP, BSSID, MAC, portal URL, phone
 * id), so the order of calls matters. Progress goes to an optional `ProcessListener`. The volatile
 * `canceled` flag, which is also passed to the client connector, stops the wait loops and the
 * portal fetch early.
 */
package com.taobao.wifi.wificonnect.connect;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import anetwork.channel.http.NetworkStatusHelper;

import com.taobao.wifi.wificonnect.service.ConnectorStore;
import com.taobao.wifi.wificonnect.service.ServerLoginService;
import com.taobao.wifi.wificonnect.app.log.TaoWifiSdkLog;
import com.taobao.wifi.wificonnect.common.Result;
import com.taobao.wifi.wificonnect.connect.connector.BaseConnector;
import com.taobao.wifi.wificonnect.connect.connector.client.ClientConnector;
import com.taobao.wifi.wificonnect.database.entity.ApConnector;
import com.taobao.wifi.wificonnect.mtop.dataobject.MtopResponseData;
import com.taobao.wifi.wificonnect.mtop.dataobject.login.MtopAlicomTaowifiClientLoginAckResponseData;
import com.taobao.wifi.wificonnect.mtop.dataobject.login.MtopAlicomTaowifiClientLoginResponseData;
import com.taobao.wifi.wificonnect.utils.HttpUtils;
import com.taobao.wifi.wificonnect.utils.HttpUtils.HttpResponse2;
import com.taobao.wifi.wificonnect.utils.NetWorkUtils;
import com.taobao.wifi.wificonnect.utils.PasswordEncoder;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mtopsdk.mtop.domain.MtopResponse;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * ap连接及退出抽象类
 *
 */
public abstract class BaseConnect {

    private static final String logTag = BaseConnect.class.getName();

    /**
     * 网络检测URL，可以有多个，交替使用
     */
    public static final String[] portalCheckUrls = {"http://client.aliyun.com/"};

    /**
     * 网络连通后对应各check url并不相同，目前只查询 http://client.aliyun.com/  一个url
     */
    public static final int[] expectedResponseCodes = {204};

    private Context context;
    /**
     * The one record that every step reads and updates; `connectorStore` saves it after the portal
     * is resolved and after each successful connection.
     */
    private ApConnector apConnector;

    private ConnectorStore connectorStore;
    private ServerLoginService loginService;

    /**
     * client路由链接信息
     */
    private BaseConnector clientConnector;

    /**
     * 进度监听器
     */
    private ProcessListener processListener;

    /**
     * 是否取消中
     */
    private volatile boolean canceled;

    /**
     * 是否需要自动重连
     */
    private boolean reconnectEnabled = false;

    /**
     * 手机网络是否是由于自用打开的，方便需要完成后需要关闭
     */
    private boolean mobileOpenedByUs = false;

    /**
     * Shared by all instances and changed only inside the synchronized `nextUrlIndex`, so parallel
     * connects take turns through `portalCheckUrls`.
     */
    private static int urlIndex = 0;

    /**
     * 当前连接主机的URL index
     *
     * @Return urlIndex
     */
    public static synchronized int nextUrlIndex() {
        // The index moves forward before it is returned, so with two URLs the calls give 1, 0, 1,
        // and so on. With the single URL here, 0 becomes 1, 1 >= 1 resets it to 0, and every call
        // returns 0.
        if (++urlIndex >= portalCheckUrls.length) {
            urlIndex = 0;
        }
        return urlIndex;
    }

    /**
     * Each instance gets its own store and login service, both built on the given context.
     */
    protected BaseConnect(Context context, ApConnector apConnector) {
        this.context = context;
        this.apConnector = apConnector;
        connectorStore = new ConnectorStore(context);
        loginService = new ServerLoginService(context);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////

    public static int wifiConnectTimeout = 20000;
    /**
     * Both timeouts are in milliseconds and static, so a change affects every instance.
     * `waitForNetwork` measures them from the latest state change, not from the start of the wait.
     */
    public static int mobileConnectTimeout = 20000;

    /**
     * 连接ap对应的wifi
     *
     * @return 是否成功
     */
    protected final Result connectWifi() {

        // Locks Wi-Fi before anything else, so the system keeps the radio up while the connection
        // is checked or rebuilt.
        notifyProcess(ConnectProcess.WIFI_CONNECTING);
        NetWorkUtils.lockWifi(context);

        Result result = refreshWifiInfo();
        // Default errors, Wi-Fi switched off and SSID out of range are returned at once with no
        // retry. Any other failure, such as a link to a different network, is retried only when
        // `reconnectEnabled` is true; otherwise the first failure is returned.
        if (!result.isSuccess() &&
                !Result.ERROR.DEFAULT_ERROR.getErrCode().equals(result.getErrCode()) &&        //先无尝试条件流程
                !Result.ERROR.WIFI_NOT_OPEN.getErrCode().equals(result.getErrCode()) &&
                !Result.ERROR.SSID_NOT_IN_RANGE.getErrCode().equals(result.getErrCode())) {
            // Drops the other network first, so the reconnect below is not blocked by it.
            if (Result.ERROR.WIFI_CONNECTED_DIFF.getErrCode().equals(result.getErrCode()) && reconnectEnabled) {
                NetWorkUtils.disConnectCurrentWifi(context, false);
            }
            if (reconnectEnabled) {

                result = NetWorkUtils.reconnectWifi(context, apConnector.getSsid());
                if (!result.isSuccess()) {
                    return result;
                }

                // Type 1 is Wi-Fi. After the link comes up, the second `refreshWifiInfo` stores
                // the new IP, BSSID, MAC and RSSI for the login calls that follow.
                result = waitForNetwork(1);
                if (!result.isSuccess()) {
                    return result;
                } else {
                    result = refreshWifiInfo();
                }
            }
        }

        return result;
    }

    /**
     * 等待网络连接,注意：该函数内部有等待逻辑
     *
     * @param type 网络类型（0:移动网络；1:wifi）
     */
    private Result waitForNetwork(int type) {
        // Polls the system every 100 ms until the network of the given type is connected, fails
        // over, changes SSID, times out or is cancelled. It returns a failure whose message lists
        // each state change with how long it took.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Result.ERROR err = Result.ERROR.MOBILENET_CONNECT_FAIL;
        if (1 == type) {
            err = Result.ERROR.WIFI_CONNECT_FAIL;
        }
        // A device with no module of this type fails at once, with the Wi-Fi or mobile error code
        // chosen above.
        if (cm.getNetworkInfo(type) == null) {
            return Result.error(err, "模块获取失败");
        }

        NetworkInfo.DetailedState detailedState = null;
        // 取得网络详细信息的记录
        StringBuffer stringBuffer = new StringBuffer();
        // `lastCheckTime` times each state for the log. `startTime` restarts the timeout clock on
        // every state change: with 20000 ms, states that each last 15 s never time out as long as
        // they keep changing.
        long lastCheckTime = System.currentTimeMillis();
        long startTime = System.currentTimeMillis();
        NetworkInfo networkInfo;
        while ((networkInfo = cm.getNetworkInfo(type)) != null) {
            if (canceled) {
                return Result.error(Result.ERROR.CONNECT_CANCELED);
            }
            // `detailedState` starts at null, so the first pass always logs the initial state.
            if (networkInfo.getDetailedState() != detailedState) {
                if (stringBuffer.length() > 0) {
                    stringBuffer.append("\n");
                }
                stringBuffer.append("detailedState:" + detailedState + ",networkInfo.getDetailedState():" + networkInfo.getDetailedState() + ",耗时：" + (System.currentTimeMillis() - lastCheckTime) + "ms");
                lastCheckTime = System.currentTimeMillis();
                detailedState = networkInfo.getDetailedState();
                startTime = System.currentTimeMillis();

                //回调状态
                if (detailedState == NetworkInfo.DetailedState.OBTAINING_IPADDR) {
                    notifyProcess(ConnectProcess.IP_GETTING);
                }
            }

            if (1 == type) {
                // While an address is being obtained, checks which SSID the device actually
                // joined. A different, non-empty SSID ends the wait with `WIFI_CONNECTED_DIFF`,
                // and `connectWifi` returns that result. Exceptions here are only logged, and
                // polling goes on.
                if (detailedState == NetworkInfo.DetailedState.OBTAINING_IPADDR) {
                    try {
                        WifiManager wifiManager = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE));
                        if (wifiManager != null && wifiManager.isWifiEnabled()) {
                            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                            if (wifiInfo != null) {
                                String connectedSsid = NetWorkUtils.trimWifiSsid(wifiInfo.getSSID());
                                if (!TextUtils.isEmpty(connectedSsid) && !connectedSsid.equals(apConnector.getSsid())) {
                                    //已连接其他ssid
                                    return Result.error(Result.ERROR.WIFI_CONNECTED_DIFF, "connectedSsid:" + connectedSsid + ",ssid:" + apConnector.getSsid());
                                }
                            }
                        }
                    } catch (Exception e) {
                        TaoWifiSdkLog.e(logTag, "connectNetWork", e);
                    }
                }
                // On Wi-Fi, a failover also ends the wait. The result then depends only on
                // `isConnected` below.
                if (networkInfo.isFailover()) {
                    break;
                }
            }
            if (networkInfo.isConnected()) {
                break;
            }
            if ((System.currentTimeMillis() - startTime) > ((1 == type) ? wifiConnectTimeout : mobileConnectTimeout)) { // 超时
                break;
            }
            // An interrupt is swallowed, so only cancellation, a final state or the timeout stops
            // the loop.
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
        }

        // Reached when the system stops returning network info for this type while the wait is
        // running.
        if (networkInfo == null) {
            return Result.error(err, "模块获取失败");
        }
        boolean connected = networkInfo.isConnected();
        if (!connected) {
            return Result.error(err, stringBuffer.toString());
        }

        return Result.success();
    }

    /**
     * 检测并更新wifi信息
     */
    private Result refreshWifiInfo() {
        // Succeeds only when Wi-Fi is connected to this connector's SSID. On success it copies the
        // link details into `apConnector`, and the returned result carries the `WifiInfo`.
        Result<WifiInfo> wifiInfoResult = NetWorkUtils.wifiIsConnected(context, apConnector.getSsid());
        if (wifiInfoResult.isSuccess()) {
            WifiInfo wifiInfo = wifiInfoResult.getData();
            String ip = NetWorkUtils.getIpFromWifiInfo(wifiInfo);
            String bssid = wifiInfo.getBSSID();
            String mac = wifiInfo.getMacAddress();
            int rssi = wifiInfo.getRssi();
            apConnector.setIp(ip);
            apConnector.setBssid(bssid);
            apConnector.setMac(mac);
            apConnector.setRssi(rssi);

            // Refreshes the network library's view of connectivity after the link has changed.
            NetworkStatusHelper.checkNetworkStatus(context);
        }
        return wifiInfoResult;
    }

    protected final Result serverLogin() {
        notifyProcess(ConnectProcess.SERVER_LOGINING);
        //服务器登陆
        Result serverLoginResult = loginService.serverLogin(apConnector.getSsid(), apConnector.getPortalUrl(), apConnector.getIp(), apConnector.getBssid(), apConnector.getMac());
        return serverLoginResult;
    }

    protected final Result fetchAccountInfo() {

        Result result;

        // Runs only while the account is not yet enabled; an enabled account returns success
        // without touching the network. The loop makes a second pass only through the `continue`
        // below.
        while (!apConnector.isAccountEnable()) {

            //网络检测
            result = ensureNetwork(null);
            TaoWifiSdkLog.i(logTag, "网络状态:" + result.toString());
            if (!result.isSuccess()) {
                return result;
            }
            //服务器客户端登陆
            notifyProcess(ConnectProcess.SERVER_CLIENT_LOGINING);
            Result<MtopResponseData<MtopAlicomTaowifiClientLoginResponseData>> clientLoginResult = loginService.serverClientLogin(apConnector.getSsid());

            // Turns mobile data back off straight after the request, but only if `ensureNetwork`
            // was the one that turned it on.
            if (mobileOpenedByUs) {
                NetWorkUtils.isOpenMobile(context, false);
            }

            // A missing mobile phone leaves the username empty. The password and id are copied
            // from the response as they are. The creation time is set even when the response data
            // is null.
            if (clientLoginResult.isSuccess()) {
                MtopResponseData<MtopAlicomTaowifiClientLoginResponseData> mtopResponseData = clientLoginResult.getData();
                MtopAlicomTaowifiClientLoginResponseData responseData = mtopResponseData.getData();

                String phoneId = "";
                String username = "";
                String password = "";
                if (null != responseData) {
                    if (null != responseData.getMobilePhone()) {
                        username = PasswordEncoder.decode(context, responseData.getMobilePhone());
                    }
                    password = responseData.getPassword();
                    phoneId = responseData.getId();
                }
                apConnector.setAccountCreateTime(new Date());
                apConnector.setUsername(username);
                apConnector.setPassword(password);
                apConnector.setPhoneId(phoneId);
            } else {
                if (null != clientLoginResult.getData()) {

                    MtopResponse response = clientLoginResult.getData().getMtopResponse();
                    if (null != response) {
                        TaoWifiSdkLog.i(logTag, "serverClientLogin:" + response.toString());
                        // A JSON parse error while on Wi-Fi makes the method switch to mobile data
                        // and try once more. On that second pass the network type is mobile, so a
                        // second parse error is returned instead of looping again.
                        if ("ANDROID_SYS_JSONDATA_PARSE_ERROR".equals(response.getRetCode()) && NetWorkUtils.NetType.WIFI == result.getData()) {
                            //切手机网络查询一下账号
                            result = ensureNetwork(NetWorkUtils.NetType.MOBILE_NET);
                            TaoWifiSdkLog.i(logTag, "网络状态:" + result.toString());
                            if (!result.isSuccess()) {
                                return result;
                            }
                            continue;
                        }
                    }
                }
            }
            // Any other outcome, success or failure, ends the method with the client login result.
            return clientLoginResult;
        }
        return Result.success();
    }

    protected final Result serverLoginAck() {
        notifyProcess(ConnectProcess.SERVER_LOGIN_ACKING);
        // Uses the IP and BSSID recorded by `connectWifi`.
        Result serverLoginAckResult = loginService.serverLoginAck(apConnector.getSsid(), apConnector.getIp(), apConnector.getBssid());

        return serverLoginAckResult;
    }

    protected final Result<MtopResponseData<MtopAlicomTaowifiClientLoginAckResponseData>> serverClientLoginAck() {
        notifyProcess(ConnectProcess.SERVER_CLIENT_LOGIN_ACKING);
        // Needs the phone id that `fetchAccountInfo` stored, along with the link details.
        Result<MtopResponseData<MtopAlicomTaowifiClientLoginAckResponseData>> accountResult = loginService.serverClientLoginAck(apConnector.getSsid(), apConnector.getIp(), apConnector.getMac(), apConnector.getBssid(), apConnector.getPhoneId());

        return accountResult;
    }

    /**
     * 尝试网络连接
     */
    private Result<NetWorkUtils.NetType> ensureNetwork(NetWorkUtils.NetType netType) {
        //网络检测
        Result<NetWorkUtils.NetType> result = checkNetworkType();

        // Falls back to mobile data when the check failed for any reason other than both radios
        // being off, or when a type was asked for and the current one differs. For example, asking
        // for `MOBILE_NET` while on `WIFI` forces the switch. With both radios off, that error is
        // returned and no switch is tried.
        if ((!result.isSuccess() || (null != netType && (null == netType || netType != result.getData()))) &&
                !Result.ERROR.WIFI_MOBILENET_NOT_OPEN.getErrCode().equals(result.getErrCode())) {
            notifyProcess(ConnectProcess.MOBILE_CONNECTING);
            // Without a SIM card, mobile data cannot work, so the method stops here and leaves
            // Wi-Fi untouched.
            if (!NetWorkUtils.hasSimCard(context)) {
                return Result.error(Result.ERROR.NO_SIM_CARD);
            }

            //尝试强制断开wifi连接，保证请求使用手机流量
            NetWorkUtils.disConnectCurrentWifi(context, false);
            TaoWifiSdkLog.i(logTag, "断开当前wifi");
            NetWorkUtils.lockWifi(context);

            // Records whether this call enabled mobile data, so `fetchAccountInfo` can disable it
            // again.
            if (!NetWorkUtils.isOpenMobile(context)) {
                mobileOpenedByUs = NetWorkUtils.isOpenMobile(context, true);
            }

            // Type 0 is mobile. After the wait, the type is checked again so the result reports
            // the network actually in use.
            result = waitForNetwork(0);
            if (!result.isSuccess()) {
                return result;
            } else {
                result = checkNetworkType();
            }
        }
        return result;
    }

    /**
     * 检测网络类型
     */
    private Result<NetWorkUtils.NetType> checkNetworkType() {
        Result<NetWorkUtils.NetType> checkResult;

        // The mobile state is only queried when Wi-Fi is off. With Wi-Fi on, `isOpenMobile` stays
        // false even if mobile data is also enabled.
        boolean isOpenWifi = NetWorkUtils.isOpenWifi(context);
        boolean isOpenMobile = false;
        if (!isOpenWifi) {
            isOpenMobile = NetWorkUtils.isOpenMobile(context);
        }
        if (!isOpenWifi && !isOpenMobile) {
            checkResult = Result.error(Result.ERROR.WIFI_MOBILENET_NOT_OPEN);
        } else {
            NetWorkUtils.NetType netType = NetWorkUtils.netConnected(context);
            // A radio can be on while nothing is connected; that case is reported as a network
            // error, not as the radios being off.
            if (NetWorkUtils.NetType.NO_NET == netType) {
                checkResult = Result.error(Result.ERROR.NETWORK_ERROR, "没有连接任何网络");
            } else {
                NetworkStatusHelper.checkNetworkStatus(context);
                checkResult = Result.success(netType);
            }
        }
        return checkResult;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 获取portal页
     */
    protected final Result<HttpResponse2> fetchPortal() {
        notifyProcess(ConnectProcess.GET_PORTALURLING);
        // Takes the next check URL in turn; `expectedResponseCodes` must keep the same order and
        // length as `portalCheckUrls`.
        int index = nextUrlIndex();
        HttpResponse2 response = requestPortalPage(index);
        Result result = null;
        // Cancellation is checked after the request returns, so a cancelled fetch ignores whatever
        // came back.
        if (canceled) {
            result = Result.error(Result.ERROR.CONNECT_CANCELED);
        } else {
            int realIndex = index;

            String checkUrl = portalCheckUrls[realIndex];
            int currentCode = response.getResponseCode();
            int expectedCode = expectedResponseCodes[realIndex];
            // The expected code (204) means the internet is already reachable with no portal in
            // the way. It is returned as the `NETWORK_CONNECTED` error, so callers can skip the
            // portal login.
            if (response.isSuccess() && expectedCode == currentCode) { //已登陆
                result = Result.error(Result.ERROR.NETWORK_CONNECTED, checkUrl.concat(",responseCode:" + expectedCode));
            } else {
                // A 200 means some page was served instead. Any other code counts as a failed
                // portal fetch.
                if (200 == response.getResponseCode()) {
                    String portalUrl = response.getUrl().toString();

                    // Landing back on the check URL itself means no redirect to a portal happened.
                    if (checkUrl.equals(portalUrl)) {
                        TaoWifiSdkLog.d(logTag, "portal页获取失败,".concat(response.toString()));
                        result = Result.error(Result.ERROR.PORTAL_GET_ERROR, response.toString());
                    } else {
                        //入库
                        TaoWifiSdkLog.i(logTag, "portalUrl:".concat(portalUrl));
                        // The portal URL is stored before `createConnector` because the store
                        // loads the connector from this record.
                        apConnector.setPortalUrl(portalUrl);
                        result = createConnector();
                        if (result.isSuccess()) {
                            clientConnector = (BaseConnector) result.getData();
                            // A failed response is followed to the portal by hand. A successful
                            // one is handed to `backToLoginPage`, which is expected to return the
                            // actual login page.
                            if (!response.isSuccess()) {
                                //手动跳转
                                result = clientConnector.followPortal(response);
                            } else {
                                //后退操作，回退到真实登陆页
                                result = clientConnector.backToLoginPage(response);
                            }

                            // On success, the final login page URL replaces the first one. The
                            // saved HTML is the body of the first response, and the whole record
                            // is written to the store.
                            if (result.isSuccess()) {
                                HttpResponse2 portalResponse2 = (HttpResponse2) result.getData();
                                portalUrl = portalResponse2.getUrl().toString();
                                apConnector.setPortalUrl(portalUrl);
                                apConnector.setPortalUrlCreateTime(new Date());
                                apConnector.setPortalHtml(response.getBody());
                                connectorStore.save(apConnector);
                            }
                        }
                    }
                } else {
                    result = Result.error(Result.ERROR.PORTAL_GET_ERROR, response.toString());
                }
            }
        }
        return result;
    }

    private HttpResponse2 requestPortalPage(int index) {
        // Requests the check URL, then follows one client-side redirect if the page has one. The
        // page it finally reached is returned; when there is no redirect, or after cancellation,
        // that is the first response.
        HttpResponse2 response = HttpUtils.request(portalCheckUrls[index], 60000, null, apConnector.getUserAgent(), true);
        if (!canceled) {
            // Only a successful 200 with a non-empty body is searched for a redirect.
            if (response.isSuccess() && 200 == response.getResponseCode()) {

                String redirectUrl = null;

                String body = response.getBody();
                if (!TextUtils.isEmpty(body)) {
                    if (body.startsWith("<script>")) {
                        //<script>self.location.href='...'</script>
                        Pattern pattern = Pattern.compile("<script>self\\.location\\.href='(.+)'</script>");
                        Matcher matcher = pattern.matcher(body);

                        // When the script pattern matches more than once, the last match wins.
                        while (matcher.find()) {
                            redirectUrl = matcher.group(1);
                        }

                    } else {
                        //解析http-equiv
                        try {
                            Document doc = Jsoup.parse(body);
                            Elements elements = doc.select("html head meta");
                            for (Element element : elements) {
                                if (element.attr("http-equiv").toLowerCase().contains("refresh")) {
                                    String content = element.attr("content");
                                    int eq = content.indexOf('=');
                                    if (eq >= 0) {
                                        redirectUrl = content.substring(eq + 1);
                                    }
                                    break;
                                }
                            }
                        } catch (Throwable t) {
                        }
                    }

                    if (!TextUtils.isEmpty(redirectUrl)) {
                        // The second request replaces the response, so callers see the redirect
                        // target and its final URL.
                        response = HttpUtils.request(redirectUrl, null, null, apConnector.getUserAgent(), true);
                    }
                }
            }
        }
        return response;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////

    abstract public Result connect(ProcessListener processListener);

    protected final Result serverLogout() {
        notifyProcess(ConnectProcess.SERVER_LOGOUTING);
        return loginService.serverLogout();
    }

    protected final Result clientLogin(HttpResponse2 portalResponse2) {
        notifyProcess(ConnectProcess.CLIENT_LOGINING);
        // Relies on `fetchPortal` having set `clientConnector` to a `ClientConnector`.
        return ((ClientConnector) clientConnector).login(portalResponse2);
    }

    protected final Result clientLogout() {
        notifyProcess(ConnectProcess.CLIENT_LOGOUTING);
        Result result;
        // A logout can run in a new instance that never fetched the portal, so the connector is
        // loaded from the stored record when needed.
        if (null == clientConnector) {
            result = createConnector();
            if (!result.isSuccess()) {
                return result;
            }
            clientConnector = (BaseConnector) result.getData();
        }
        result = ((ClientConnector) clientConnector).logout();
        return result;
    }

    abstract public Result disconnect(ProcessListener processListener);

    private Result<BaseConnector> createConnector() {
        return connectorStore.loadConnector(apConnector, true);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////

    protected final void updateConnectedStats() {
        // Counts a successful connection and saves it, together with any other changes to the
        // record.
        apConnector.setConnectedCount(apConnector.getConnectedCount() + 1);
        apConnector.setLastConnectedTime(new Date());
        connectorStore.save(apConnector);
    }

    private void notifyProcess(ConnectProcess connectProcess) {
        // With no listener set, progress updates are dropped.
        if (null != processListener){
            processListener.onProcessChanged(connectProcess);
        }
    }

    public final void setProcessListener(ProcessListener processListener) {
        this.processListener = processListener;
    }

    public final ApConnector getApConnector() {
        return apConnector;
    }

    public final void setReconnectEnabled(boolean reconnectEnabled) {
        this.reconnectEnabled = reconnectEnabled;
    }

    public final boolean isCanceled() {
        return canceled;
    }

    public final void setCanceled(boolean canceled) {
        // Passes the flag down, so HTTP work inside the portal connector can stop too.
        this.canceled = canceled;
        if (null != clientConnector) {
            clientConnector.setCanceled(canceled);
        }
    }

    /**
     * The steps reported to the `ProcessListener`, each sent when the matching step starts.
     */
    public enum ConnectProcess {
        WIFI_CONNECTING,
        MOBILE_CONNECTING,
        IP_GETTING,
        NET_CHECKING,
        GET_PORTALURLING,
        SERVER_LOGINING,
        SERVER_LOGIN_ACKING,
        SERVER_CLIENT_LOGINING,
        SERVER_CLIENT_LOGIN_ACKING,
        SERVER_LOGOUTING,
        CLIENT_LOGINING,
        CLIENT_LOGOUTING
    }

    /**
     * 连接进度监听器
     */
    public interface ProcessListener {
        void onProcessChanged(ConnectProcess currentProcess);
    }
}
