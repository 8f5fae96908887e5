/*
 * Carries one snapshot of network signal details and serializes it through the inherited
 * jsonObject. Callers fill the bean through its setters and then call toJSONObject, which writes
 * the values under keys from Signal and returns the parent's same object.
 */
package com.taobao.quatavio.signal;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;

public class SignalBean extends BaseBean {

    private static final String TAG = "SignalBean";

    // 网络类型 wifi 4g 等
    private String type;

    // 当前接入点的网络id
    private int networkId;

    // 当前连接的速度
    private String linkSpeed;

    // 当前信号强度
    private int rssi;

    // 当前信号等级
    private int level;

    // 当前服务状态
    private String supplicantState;

    // 是否是手机代理
    private boolean proxy;

    // 手机代理IP
    private String proxyAddress;

    // 手机代理端口
    private String proxyPort;

    // 电信运营商编号
    private String simOperator;

    // 电信运营商名称
    private String simOperatorName;

    public int getLevel() {
        return level;
    }

    public String getLinkSpeed() {
        return linkSpeed;
    }

    public int getNetworkId() {
        return networkId;
    }

    public String getProxyAddress() {
        return proxyAddress;
    }

    public String getProxyPort() {
        return proxyPort;
    }

    public int getRssi() {
        return rssi;
    }

    public String getSimOperator() {
        return simOperator;
    }

    public String getSimOperatorName() {
        return simOperatorName;
    }

    public String getSupplicantState() {
        return supplicantState;
    }

    public String getType() {
        return type;
    }

    public boolean isProxy() {
        return proxy;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLinkSpeed(String linkSpeed) {
        this.linkSpeed = linkSpeed;
    }

    public void setNetworkId(int networkId) {
        this.networkId = networkId;
    }

    public void setProxy(boolean proxy) {
        this.proxy = proxy;
    }

    public void setProxyAddress(String proxyAddress) {
        this.proxyAddress = proxyAddress;
    }

    public void setProxyPort(String proxyPort) {
        this.proxyPort = proxyPort;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setSimOperator(String simOperator) {
        this.simOperator = simOperator;
    }

    public void setSimOperatorName(String simOperatorName) {
        this.simOperatorName = simOperatorName;
    }

    public void setSupplicantState(String supplicantState) {
        this.supplicantState = supplicantState;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    protected JSONObject toJSONObject() {
        try {
            // String fields go through isEmpty, so a null or empty type is written as "unknown";
            // the int and boolean fields are written as they are, reading 0 and false when never
            // set.
            jsonObject.put(Signal.TYPE, isEmpty(type));
            jsonObject.put(Signal.NETWORK_ID, networkId);
            jsonObject.put(Signal.LINK_SPEED, isEmpty(linkSpeed));
            jsonObject.put(Signal.RSSI, rssi);
            jsonObject.put(Signal.LEVEL, level);
            jsonObject.put(Signal.SUPPLICANT_STATE, isEmpty(supplicantState));
            jsonObject.put(Signal.PROXY, proxy);
            jsonObject.put(Signal.PROXY_ADDRESS, isEmpty(proxyAddress));
            jsonObject.put(Signal.PROXY_PORT, isEmpty(proxyPort));
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        // Returns the jsonObject field itself, now filled.
        return super.toJSONObject();
    }

}
