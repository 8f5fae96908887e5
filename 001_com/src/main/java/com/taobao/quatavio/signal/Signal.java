/*
 * Holds the JSON key names used when serializing signal data, plus the "unknown" placeholder that
 * BaseBean writes for missing text values. The keys are public constants, so renaming one changes
 * the field names in the uploaded JSON.
 */
package com.taobao.quatavio.signal;

public class Signal {

    /**
     * Returned by both BaseBean.isEmpty overloads.
     */
    public final static String UNKNOWN_PARAM = "unknown";

    // 网络类型 wifi 4g 等
    public final static String TYPE = "netInformation";

    // 当前接入点的网络id
    public final static String NETWORK_ID = "networkId";

    // 当前连接的速度
    public final static String LINK_SPEED = "linkSpeed";

    // 当前信号强度
    public final static String RSSI = "signalStrength";

    // 当前信号等级
    public final static String LEVEL = "signalLevel";

    // 当前服务状态
    public final static String SUPPLICANT_STATE = "supplicantState";

    // 是否是手机代理
    public final static String PROXY = "proxy";

    // 手机代理IP
    public final static String PROXY_ADDRESS = "proxyAddress";

    // 手机代理端口
    public final static String PROXY_PORT = "proxyPort";

    // 电信运营商编号
    public final static String TELECOM_OPERATOR_CODE = "telecomOperatorCode";

    // 电信运营商名称
    public final static String TELECOM_OPERATOR = "telecomOperator";

}
