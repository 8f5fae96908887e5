/* Stand-in for the Alipay inside SDK's settings (com.alipay.android.phone.inside.common.setting): this build reaches no Alipay gateway, so there is no gateway url (null). */
package com.alipay.android.phone.inside.common.setting;

public class InsideSetting {

    public static String getMobilegwUrl() {
        return null;
    }
}
