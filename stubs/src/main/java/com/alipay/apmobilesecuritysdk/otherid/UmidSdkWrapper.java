/* Stand-in for the Alipay mobile security SDK (com.alipay.apmobilesecuritysdk): the UMID security token, which the device-identity server issues; no such server is reached here, so there is none (""). */
package com.alipay.apmobilesecuritysdk.otherid;

import android.content.Context;

public class UmidSdkWrapper {

    public static String getSecurityToken(Context context) {
        return "";
    }
}
