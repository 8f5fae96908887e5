/*
 * Holds String constants that name services, in the same way PluginService does. Where both
 * classes declare a field of the same name, the value is the same text, but each class keeps its
 * own copy, so an edit to one leaves the other unchanged. This class lacks several PluginService
 * entries, such as the commonbiz block and the wallet entry. It adds the H5 biz, IotPay and Jiebei
 * names. Each field is a compile-time constant, so Java inlines it into every class that reads it.
 */
package com.alipay.android.phone.inside.proxy.util;

/**
 * 外部Plugin API列表
 */
public class ServiceNames {


    /**
     * 登录插件接口
     */
    public static final String LOGIN_PLUGIN_LOGIN_STATE_SERVICE  = "ALIPAY_LOGIN_STATE_SERVICE";
    public static final String LOGIN_PLUGIN_ACCOUNT_MANAGER      = "ACCOUNT_MANAGER_SERVICE";

    /**
     * The value reads USERINFO_SERVICE while the field name reads SERVICE_GET_USERINFO, and
     * PluginService uses the same pairing.
     */
    public static final String LOGIN_SERVICE_GET_USERINFO      = "LOGIN_USERINFO_SERVICE";

    public static final String LOGIN_PLUGIN_EXTERNAL_SERVICE         = "LOGIN_EXTERNAL_SERVICE";

    /**
     * The value says CONSISTENCY under a field name that says UNIFORMITY, matching PluginService.
     */
    public static final String LOGIN_PLUGIN_CHECK_ACCOUNT_UNIFORMITY  = "CHECK_LOGIN_CONSISTENCY_SERVICE";

    //退出登录
    public static final String LOGOUT_PLUGIN_EXTERNAL_SERVICE         = "LOGOUT_EXTERNAL_SERVICE";

    /**
     * 扫一扫插件接口
     */
    public static final String SCAN_PLUGIN_SCANCODE  = "SCAN_CODE_SERVICE";

    /**
     * 条码插件
     */
    public static final String BARCODE_PLUGIN_UPDATE_SEED  = "BARCODE_PLUGIN_UPDATE_SEED";
    /**
     * This barcode block ends at the server time entry, and the CHECK_STATUS and AUTH names from
     * PluginService have no counterpart here.
     */
    public static final String BARCODE_PLUGIN_DELETE_SEED  = "BARCODE_PLUGIN_DELETE_SEED";
    public static final String BARCODE_PLUGIN_GEN_CODE     = "BARCODE_PLUGIN_GEN_CODE";
    public static final String BARCODE_PLUGIN_CHECK_CODE   = "BARCODE_PLUGIN_CHECK_CODE";
    public static final String BARCODE_PLUGIN_ACK_CODE     = "BARCODE_PLUGIN_ACK_CODE";
    public static final String BARCODE_PLUGIN_QUERY_CODE   = "BARCODE_PLUGIN_QUERY_CODE";
    public static final String BARCODE_PLUGIN_AYNC_SERCER_TIME   = "BARCODE_PLUGIN_AYNC_SERCER_TIME";

    /**
     * 变更发码方式插件
     */
    public static final String CHANGE_CODE_PLUGIN_AUTH         = "CHANGE_CODE_PLUGIN_AUTH";

    /**
     * 公交码插件接口
     */
    public static final String BUS_CODE_PLUGIN_AUTH           = "BUS_CODE_PLUGIN_AUTH";
    /**
     * This bus code block lacks the STATUS entry that PluginService declares.
     */
    public static final String BUS_CODE_PLUGIN_CLOSE          = "BUS_CODE_PLUGIN_CLOSE";
    public static final String BUS_CODE_PLUGIN_ALL_CARD       = "BUS_CODE_PLUGIN_ALL_CARD";
    public static final String BUS_CODE_PLUGIN_RECEIVE_CARD   = "BUS_CODE_PLUGIN_RECEIVE_CARD";
    public static final String BUS_CODE_PLUGIN_ISSUED_CARD    = "BUS_CODE_PLUGIN_ISSUED_CARD";
    public static final String BUS_CODE_PLUGIN_ALL_CITY       = "BUS_CODE_PLUGIN_ALL_CITY";
    public static final String BUS_CODE_PLUGIN_GEN_CODE       = "BUS_CODE_PLUGIN_GEN_CODE";

    /**
     * cashier plugin api
     */
    public  static final String CASHIER_PLUGIN_PAY     = "com.alipay.android.phone.inside.PHONE_CASHIER_PAY";

    /**
     * GeneralH5Biz plugin
     */
    public static final String GENERAL_H5BIZ_PLUGIN_START = "GENERAL_H5BIZ_PLUGIN_START";
    /**
     * IotPay plugin
     */
    public static final String IOT_PAY_PLUGIN_INIT = "IOT_PAY_PLUGIN_INIT";
    /**
     * Each IotPay value equals its own field name, so searching for the field text also finds the
     * value.
     */
    public static final String IOT_PAY_PLUGIN_CHECK_BIND_STATUS  = "IOT_PAY_PLUGIN_CHECK_BIND_STATUS";
    public static final String IOT_PAY_PLUGIN_BIND_CODE  = "IOT_PAY_PLUGIN_BIND_CODE";
    public static final String IOT_PAY_PLUGIN_QUERY_BIND_RESULT  = "IOT_PAY_PLUGIN_QUERY_BIND_RESULT";
    public static final String IOT_PAY_PLUGIN_UNBIND_CODE  = "IOT_PAY_PLUGIN_UNBIND_CODE";
    public static final String IOT_PAY_PLUGIN_QUERY_UNBIND_RESULT  = "IOT_PAY_PLUGIN_QUERY_UNBIND_RESULT";
    public static final String IOT_PAY_PLUGIN_ORDER_AND_PAY  = "IOT_PAY_PLUGIN_ORDER_AND_PAY";
    public static final String IOT_PAY_PLUGIN_QUERY_PAY_RESULT = "IOT_PAY_PLUGIN_QUERY_PAY_RESULT";

    /*
    * JiebeiPlugin start
    * */
    public static final String JIEBEI_PLUGIN_START = "JIEBEI_PLUGIN_START";
}
