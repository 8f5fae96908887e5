/*
 * Collects String constants that name services, grouped under block comments by plugin kind; it
 * has no methods and no state. Each field is a compile-time constant, so Java copies its value
 * into every class that reads it, and a changed value reaches those classes only when they are
 * recompiled. A value does not always equal its field name, so read the value rather than derive
 * it from the name. ServiceNames repeats many of these fields with the same text, but it keeps its
 * own copies.
 */
package com.alipay.android.phone.inside.commonbiz;

/**
 * 外部Plugin API列表
 */
public class PluginService {


    /**
     * 登录插件接口
     */
    public static final String LOGIN_PLUGIN_LOGIN_STATE_SERVICE = "ALIPAY_LOGIN_STATE_SERVICE";
    /**
     * The value drops the PLUGIN word that the field name carries, as do the next two values.
     */
    public static final String LOGIN_PLUGIN_ACCOUNT_MANAGER     = "ACCOUNT_MANAGER_SERVICE";
    public static final String LOGIN_PLUGIN_EXTERNAL_SERVICE    = "LOGIN_EXTERNAL_SERVICE";
    /**
     * The value reads USERINFO_SERVICE, while the field name reads SERVICE_GET_USERINFO.
     */
    public static final String LOGIN_SERVICE_GET_USERINFO = "LOGIN_USERINFO_SERVICE";
    /**
     * The value says CONSISTENCY where the field name says UNIFORMITY, so a text search for either
     * word alone misses the other.
     */
    public static final String LOGIN_PLUGIN_CHECK_ACCOUNT_UNIFORMITY = "CHECK_LOGIN_CONSISTENCY_SERVICE";
    //退出登录
    public static final String LOGOUT_PLUGIN_EXTERNAL_SERVICE  = "LOGOUT_EXTERNAL_SERVICE";

    /**
     * 扫一扫插件接口
     */
    public static final String SCAN_PLUGIN_SCANCODE  = "SCAN_CODE_SERVICE";

    /**
     * 条码插件
     */
    public static final String BARCODE_PLUGIN_UPDATE_SEED  = "BARCODE_PLUGIN_UPDATE_SEED";
    /**
     * From here to the end of the barcode block, each value is exactly its own field name.
     */
    public static final String BARCODE_PLUGIN_DELETE_SEED  = "BARCODE_PLUGIN_DELETE_SEED";
    public static final String BARCODE_PLUGIN_GEN_CODE     = "BARCODE_PLUGIN_GEN_CODE";
    public static final String BARCODE_PLUGIN_CHECK_CODE   = "BARCODE_PLUGIN_CHECK_CODE";
    public static final String BARCODE_PLUGIN_ACK_CODE     = "BARCODE_PLUGIN_ACK_CODE";
    public static final String BARCODE_PLUGIN_QUERY_CODE   = "BARCODE_PLUGIN_QUERY_CODE";
    public static final String BARCODE_PLUGIN_AYNC_SERCER_TIME   = "BARCODE_PLUGIN_AYNC_SERCER_TIME";
    public static final String BARCODE_PLUGIN_CHECK_STATUS = "BARCODE_PLUGIN_CHECK_STATUS";
    public static final String BARCODE_PLUGIN_AUTH         = "BARCODE_PLUGIN_AUTH";

    /**
     * 变更发码方式插件
     */
    public static final String CHANGE_CODE_PLUGIN_AUTH         = "CHANGE_CODE_PLUGIN_AUTH";

    /**
     * 公交码插件接口
     */
    public static final String BUS_CODE_PLUGIN_AUTH           = "BUS_CODE_PLUGIN_AUTH";
    /**
     * The bus code values also equal their field names, as in the barcode block.
     */
    public static final String BUS_CODE_PLUGIN_CLOSE          = "BUS_CODE_PLUGIN_CLOSE";
    public static final String BUS_CODE_PLUGIN_ALL_CARD       = "BUS_CODE_PLUGIN_ALL_CARD";
    public static final String BUS_CODE_PLUGIN_RECEIVE_CARD   = "BUS_CODE_PLUGIN_RECEIVE_CARD";
    public static final String BUS_CODE_PLUGIN_ISSUED_CARD    = "BUS_CODE_PLUGIN_ISSUED_CARD";
    public static final String BUS_CODE_PLUGIN_ALL_CITY       = "BUS_CODE_PLUGIN_ALL_CITY";
    public static final String BUS_CODE_PLUGIN_GEN_CODE       = "BUS_CODE_PLUGIN_GEN_CODE";
    public static final String BUS_CODE_PLUGIN_STATUS         = "BUS_CODE_PLUGIN_STATUS";

    /**
     * cashier plugin api
     */
    public static final String CASHIER_PLUGIN_PAY     = "com.alipay.android.phone.inside.PHONE_CASHIER_PAY";
    /**
     * Unlike the other constants here, both cashier values are dotted strings under the
     * com.alipay.android.phone.inside prefix.
     */
    public static final String CASHIER_PLUGIN_GET_TID = "com.alipay.android.phone.inside.PHONE_CASHIER_GET_TID";

    public static final String WALLET_PLUGIN_CASHIER_AUTH_SERVICE = "WALLET_PLUGIN_CASHIER_AUTH_SERVICE";

    /**
     * commonBiz梳理的对外接口
     */
    public static final String COMMONBIZ_SERVICE_VERIFY           = "COMMON_SERVICE_VERIFY";
    public static final String COMMONBIZ_SERVICE_LOGIN_EXPIRE_CHECK = "COMMONBIZ_SERVICE_LOGIN_EXPIRE_CHECK";
    public static final String COMMONBIZ_SERVICE_LIST_BIZ         = "COMMONBIZ_SERVICE_LIST_BIZ";
    /**
     * This value and the next one start with COMMON_SERVICE, not COMMONBIZ_SERVICE, as the verify
     * constant above does, while the other fields in this block keep the COMMONBIZ prefix in their
     * values.
     */
    public static final String COMMONBIZ_SERVICE_GET_RUNNING_STATUS = "COMMON_SERVICE_GET_RUNNING_STATUS";
    public static final String COMMONBIZ_SERVICE_SET_RUNNING_STATUS = "COMMON_SERVICE_SET_RUNNING_STATUS";
    public static final String COMMONBIZ_SERVICE_ACCOUNTUNIFORMITY = "COMMONBIZ_SERVICE_ACCOUNTUNIFORMITY";
    public static final String COMMONBIZ_SERVICE_OPEN_AUTH_ACCOUNTUNIFORMITY = "COMMONBIZ_SERVICE_OPEN_AUTH_ACCOUNTUNIFORMITY";
    public static final String COMMONBIZ_SERVICE_CHECKACCOUNTUNIFORMITY = "COMMONBIZ_SERVICE_CHECKACCOUNTUNIFORMITY";
    /**
     * This value is a different string from LOGIN_EXPIRE_CHECK above, so the two never compare
     * equal.
     */
    public static final String COMMONBIZ_SERVICE_LOGIN_EXPIRE = "COMMONBIZ_SERVICE_LOGIN_EXPIRE";

}
