/*
 * Initialises PrivacyKit at startup. It reads the device's Android ID, puts it into a PrvConfig
 * builder and records consent as not given. It then starts the kit with the app key, secret key
 * and the built config. Consent is set before PrivacyKit.O000000o runs, and
 * PrivacyAbility.agreePolicy can change it later.
 */
package com.quanoto.android.megability_privacy_kit;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.haotian.compliance.shell.PrivacyKit;
import com.baidu.haotian.compliance.shell.PrvConfig;
import com.baidu.haotian.compliance.xclient.privacycontrol.lib.DeviceIdHelper;

public class PrivacyInit {

    //正式
    private static final String APPKEY = "YOUR_APP_KEY";
    private static final String SECKEY = "YOUR_SECRET_KEY";

    public static void init(Application application) {
        String tid = getAndroidID(application);

        PrvConfig.Builder builder = new PrvConfig.Builder();
        builder.O0000o0(false);
        builder.O000Ooo0(tid);

        //初始化之前，请务必在您已经获得用户许可的情况下调用此接口。
        PrivacyKit.setAgreePolicy(application, false);

        PrivacyKit.O000000o(application,
                APPKEY,
                SECKEY,
                builder.O0O0ooO());
    }

    /**
     * Reads the "android_id" value through DeviceIdHelper; a null or empty result becomes
     * "UNKNOWN", so the builder never receives an empty id.
     */
    private static String getAndroidID(Context context) {
        String ANDROID_ID = DeviceIdHelper.O00000Oo(context.getContentResolver(), "android_id");
        if (TextUtils.isEmpty(ANDROID_ID)) {
            ANDROID_ID = "UNKNOWN";
        }
        return ANDROID_ID;
    }
}
