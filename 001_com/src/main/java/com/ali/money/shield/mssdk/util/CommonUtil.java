/*
 * Collects SDK helpers: a network check, time formatting, building a ClientInfo, and fetching a
 * UMID through the security SDK. createClientInfo fills fields from the host app, telephony,
 * device identifiers and Build. Each group sits in its own try block, so one failure leaves the
 * other groups intact. Empty UMID or utdid arguments fall back to getUmid and UTDevice. getUmid
 * reads GlobalConfig.envMode and GlobalConfig.umid and may overwrite GlobalConfig.umid.
 */
package com.ali.money.shield.mssdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wlc.service.bean.ClientInfo;
import com.ta.utdid2.device.UTDevice;
import com.taobao.dp.DeviceSecuritySDK;

import java.util.Calendar;
import java.util.Formatter;
import java.util.Locale;

/**
 * 公用的工具类
 *
 */
public class CommonUtil {

    public static boolean isNetworkConnected(Context ctx) {
        // The application context is used so the lookup does not depend on the caller's component.
        ConnectivityManager conManager = (ConnectivityManager) ctx.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conManager == null) {
            return false;
        }
        NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
        // True only if an active network exists, reports isConnected, and is in state CONNECTED. A
        // missing manager or network yields false.
        if (networkInfo != null && networkInfo.isConnected()
                && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
            return true;
        }

        return false;
    }

    public static String formatTime(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        Formatter formatter = new Formatter(Locale.CHINA);
        String ret = formatter.format("", calendar).toString();
        formatter.close();
        return ret;
    }

    /**
     * userId and userNick are stored as given, even when null.
     */
    public static ClientInfo createClientInfo(Context context, String userId, String userNick,
                                              String umid, String utDid) {
        ClientInfo clientInfo = new ClientInfo();
        clientInfo.userId = userId;
        clientInfo.userNick = userNick;
        try {
            ApplicationInfo info = context.getApplicationInfo();
            clientInfo.hostPackage = info.packageName;
            PackageManager pm = context.getPackageManager();
            clientInfo.hostAppName = pm.getApplicationLabel(info).toString();
            // If this lookup throws, hostPackage and hostAppName are already set but hostVersion
            // stays unset.
            PackageInfo packageInfo = pm.getPackageInfo(info.packageName, 0);
            clientInfo.hostVersion = packageInfo.versionName;
        } catch (Exception e) {
            LogUtil.logError("MS-SDK", "getClientInfo-host app info : " + e.getMessage());
        }

        try {
            // A null manager or a denied permission throws here. That leaves imei, imsi and
            // carrier unset, and building continues.
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            clientInfo.imei = telephonyManager.getDeviceId();
            clientInfo.imsi = telephonyManager.getSubscriberId();
            clientInfo.carrier = telephonyManager.getNetworkOperatorName();
        } catch (Exception e) {
            LogUtil.logError("MS-SDK", "getClientInfo-imei,imsi,carrier info : " + e.getMessage());
        }

        // A null or empty umid falls back to getUmid, which itself yields an empty string on
        // failure.
        if (umid == null || umid.length() < 1) {
            clientInfo.umid = getUmid(context);
        } else {
            clientInfo.umid = umid;
        }

        // Same fallback for the utdid, taken from UTDevice.
        if (utDid == null || utDid.length() < 1) {
            clientInfo.utdid = UTDevice.getUtdid(context);
        } else {
            clientInfo.utdid = utDid;
        }

        clientInfo.sdkVersion = "5.0.0.4";
        clientInfo.brand = Build.BRAND;
        clientInfo.model = Build.MODEL;
        clientInfo.os = "android";
        return clientInfo;
    }

    /**
     * 获取UMID
     */
    public static String getUmid(Context context) {
        try {
            SecurityGuardManager sgMgr = SecurityGuardManager.getInstance(context);
            if (sgMgr != null) {
                DeviceSecuritySDK sdk = DeviceSecuritySDK.getInstance(context);
                int modeType = 0;
                // Mode numbers come from this switch, not from the enum's own field. ONLINE gives
                // 0, TEST 1 and PREPARE 2, and TEST_SANDBOX falls to 0.
                switch (GlobalConfig.envMode) {
                    case ONLINE:
                        modeType = 0;
                        break;
                    case PREPARE:
                        modeType = 2;
                        break;
                    case TEST:
                        modeType = 1;
                        break;
                    default:
                        modeType = 0;
                        break;
                }
                // 如果为空，从SecurityGuard中获取
                if ("".equals(GlobalConfig.umid)) {
                    // This writes the shared field, so later calls and other readers of
                    // GlobalConfig.umid reuse the app key.
                    GlobalConfig.umid = SecurityGuard.getAppKey(context);
                }
                // The return code is only logged, and the token is read whatever the code is.
                int ret = sdk.initSync(
                        GlobalConfig.umid, modeType, null);

                LogUtil.logDebug("MS-SDK", "getUmidSync result code : " + ret);

                return sdk.getSecurityToken();
            }
        } catch (Exception e) {
            LogUtil.logError("MS-SDK", "getUmid : " + e.getMessage());
        }

        return "";
    }
}
