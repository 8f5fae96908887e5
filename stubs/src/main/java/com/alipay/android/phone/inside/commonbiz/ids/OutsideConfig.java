/* Stand-in for the Alipay inside SDK's identifiers (com.alipay.android.phone.inside.commonbiz.ids): values come from system properties "inside.*", none by default. */
package com.alipay.android.phone.inside.commonbiz.ids;

/** What the host app told the SDK: its keys and its own signed-in user. */
public final class OutsideConfig {

    public static String getSid() {
        return System.getProperty("inside.sid");
    }

    public static String getHavanaId() {
        return System.getProperty("inside.havanaId");
    }

    public static String getAppKey() {
        return System.getProperty("inside.appKey");
    }

    public static String getPushKey() {
        return System.getProperty("inside.pushKey");
    }

    public static boolean isThirdPartyApp() {
        return Boolean.parseBoolean(System.getProperty("inside.thirdPartyApp"));
    }
}
