/*
 * Gathers device and app facts for the rest of the app: phone identifiers, the app's version name
 * and code, a version comparison, whether WebView hardware acceleration should be turned off, and
 * an image memory-cache size. Identifier getters fetch lazily and keep their result in GlobalVar,
 * so later calls reuse it. Most methods read the shared CommonApplication.application context, and
 * the static initializer needs it to be set before this class is first touched. The WebView
 * decision checks OrangeConfigUtil remote config first, then built-in device rules, and keeps only
 * the device-rule outcome in two static flags.
 */
package com.taobao.quatavio.utils;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import androidx.core.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.etc.GlobalVar;

import java.util.ArrayList;
import java.util.List;
import com.taobao.shoppingstreets.utils.ProcessUtil;

public final class SystemUtil {

    private static boolean isDebugable = true;

    static {
        // Runs once at class load, so the debuggable flag reflects the installed app's manifest
        // and never changes afterwards.
        isDebugable = (0 != (CommonApplication.application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }

    public static void exit() {
        // Kills the calling process itself, so code after this call in the caller does not run.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 获取sim卡imsi号码
     */
    public static String getImsi() {
        // Only queries PhoneInfo while the cached value is empty and a context exists; otherwise
        // the cached value is returned, which may still be empty.
        if (!CommonUtil.isNotEmpty(GlobalVar.imsi)
                && null != CommonApplication.application) {
            GlobalVar.imsi = PhoneInfo.getImsi(CommonApplication.application);
        }
        return GlobalVar.imsi;
    }

    public static boolean isDebuggable() {
        return isDebugable;
    }

    /**
     * 获取设备imei号码
     */
    public static String getImei() {
        if (!CommonUtil.isNotEmpty(GlobalVar.imei)
                && null != CommonApplication.application) {
            GlobalVar.imei = PhoneInfo.getImei(CommonApplication.application);
        }
        return GlobalVar.imei;
    }

    public static String getDeviceId() {
        // A non-empty cached id is returned directly; without READ_PHONE_STATE granted the result
        // stays "" and nothing is cached.
        String deviceId = CommonUtil.isNotEmpty(GlobalVar.deviceId) ? GlobalVar.deviceId : "";

        if (!CommonUtil.isNotEmpty(GlobalVar.deviceId)
                && null != CommonApplication.application) {
            if (ActivityCompat.checkSelfPermission(CommonApplication.application,
                    Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                deviceId = ((TelephonyManager) CommonApplication.application.
                        getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                GlobalVar.deviceId = deviceId;
            }
        }
        return deviceId;
    }

    /**
     * 不管平板还是手机都能使用的deviceid
     */
    public static String getUniId() {
        String id = PhoneInfo.getAndroidId(CommonApplication.application);
        // Falls back to the telephony device id when the Android id is empty, so the result can
        // still be "" when both are unavailable.
        if (!CommonUtil.isNotEmpty(id)) {
            id = getDeviceId();
        }
        return id;
    }

    public static String getVersionName() {
        try {
            PackageInfo info = CommonApplication.application.getPackageManager().getPackageInfo(CommonApplication.application.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            // Any lookup failure yields "" rather than an exception.
            return "";
        }
    }

    /**
     * Returns true when the installed version is at least versionName, and also when versionName
     * is empty. Example: installed "4.5.0" becomes [4,5,0,0] and target "4.5" stays [4,5]; parts 4
     * and 5 tie, then index 2 reaches len2, so the result is true. A non-numeric part makes
     * Integer.valueOf throw NumberFormatException.
     */
    public static boolean greaterOrEqualThanVersion(String versionName) {
        if (!TextUtils.isEmpty(versionName)) {
            String currentVersion = getVersionName();
            String[] versionArrays1 = formatVersionName(currentVersion);
            String[] versionArrays2 = formatVersionName(versionName);
            int len1 = versionArrays1.length;
            int len2 = versionArrays2.length;
            for (int i = 0; i < len1; i++) {
                if (i >= len2) { // 第一个版本号长度要大于或等于第二个
                    return true;
                }
                int v1 = Integer.valueOf(versionArrays1[i]);
                int v2 = Integer.valueOf(versionArrays2[i]);
                if (v1 > v2) {
                    return true;
                }
                if (v1 < v2) {
                    return false;
                }
            }
            // Runs only when the installed version has fewer parts. Example: installed "4.5"
            // against "4.5.1", padded to [4,5,1,0], ties on 4 and 5, then the extra part 1 is
            // above zero, so the result is false. Extra parts that are all zero still count as
            // equal.
            for (int i = len1; i < len2; i++) {
                if (Integer.valueOf(versionArrays2[i]) > 0) {
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    /**
     * 格式化版本号长度,3位版本号补成4位
     *
     * @param versionName 类似于4.5.0
     */
    private static String[] formatVersionName(String versionName) {
        StringBuilder sb = new StringBuilder(versionName);
        // Only a three-part name gets ".0" appended; names with two, four or more parts are split
        // unchanged.
        int length = versionName.split("\\.").length;
        if (length == 3) {//3位版本，后面加0
            sb.append(".0");
        }
        return sb.toString().split("\\.");
    }
    public static String getVersionNumber() {
        try {
            PackageInfo info = CommonApplication.application.getPackageManager().getPackageInfo(CommonApplication.application.getPackageName(), 0);
            // The integer versionCode is returned as a string, or "" when the package lookup
            // fails.
            return "" + info.versionCode;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The no-argument constructor and setters let JSON.parseArray build instances from the remote
     * device list.
     */
    static class PhoneType {
        private String manuFacturer;
        private String model;

        public PhoneType(){}

        public PhoneType(String manuFacturer, String model) {
            this.manuFacturer = manuFacturer;
            this.model = model;
        }

        public String getManuFacturer() {
            return manuFacturer;
        }

        public void setManuFacturer(String manuFacturer) {
            this.manuFacturer = manuFacturer;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof PhoneType)) return false;

            PhoneType phoneType = (PhoneType) o;

            // Both fields compare ignoring case, and two nulls count as equal.
            if (manuFacturer != null ? !manuFacturer.equalsIgnoreCase(phoneType.manuFacturer) : phoneType.manuFacturer != null)
                return false;
            return model != null ? model.equalsIgnoreCase(phoneType.model) : phoneType.model == null;

        }

        @Override
        public int hashCode() {
            // Lower-casing before hashing keeps hashCode consistent with the case-insensitive
            // equals.
            int result = manuFacturer != null ? manuFacturer.toLowerCase().hashCode() : 0;
            result = 31 * result + (model != null ? model.toLowerCase().hashCode() : 0);
            return result;
        }
    }

    /**
     * Together these two flags cache the device-rule answer. They are set only once the code
     * reaches the built-in model checks.
     */
    private static boolean checkedWebViewHWA = false;
    private static boolean shouldCloseWebViewHWA = false;
    /**
     * 是否应该关闭Webview的硬件加速
     */
    public static boolean shouldDisableWebViewHardwareAccelerate() {
        if (checkedWebViewHWA) {
            return shouldCloseWebViewHWA;
        }
        // Both remote-config checks return early without setting checkedWebViewHWA, so they run
        // again on every call until a call reaches the built-in rules.
        boolean isCloseWebViewAccelerate = getConfigIsCloseWebViewAccelerate();
        if (isCloseWebViewAccelerate) {
            return true;
        }
        List<PhoneType> list = getConfigAccelerateList();
        PhoneType curPhoneType = new PhoneType(Build.MANUFACTURER, Build.MODEL);
        // Matching uses PhoneType.equals, so a config entry matches the current manufacturer and
        // model regardless of case.
        if (list.size() > 0 && list.contains(curPhoneType)) {
            return true;
        }
        boolean samsung = "samsung".equals(Build.MANUFACTURER);
        // Combined with the manufacturer check, this turns acceleration off for every Samsung
        // device on Android 4.3 (API 18).
        boolean samsung43 = Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2;
        boolean samsung50N908V = Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP && "SM-N9108V".equals(Build.MODEL);

        boolean lg_g3 = "LGE".equals(Build.MANUFACTURER) &&
                "g3".equals(Build.HARDWARE);
        boolean meizu_mx4 = "Meizu".equals(Build.MANUFACTURER) &&
                "MX4".equals(Build.MODEL);

        if ((samsung && samsung43) || (samsung && samsung50N908V)
                || (meizu_mx4) || (lg_g3)) {
            checkedWebViewHWA = true;
            shouldCloseWebViewHWA = true;
        } else {
            checkedWebViewHWA = true;
            shouldCloseWebViewHWA = false;
        }

        return shouldCloseWebViewHWA;
    }

    private static boolean getConfigIsCloseWebViewAccelerate() {
        // Any configured value other than "0" means acceleration is turned off for all devices.
        String isClose = OrangeConfigUtil.getConfig("IS_CLOSE_WEBVIEW_ACCELERATE", "0");
        if (isClose.equals("0")) {
            return false;
        }
        return true;
    }

    private static List<PhoneType> getConfigAccelerateList() {
        List<PhoneType> list = null;
        String json = OrangeConfigUtil.getConfig("CLOSE_ACCELERATE_TYPE", "[]");
        try {
            list = JSON.parseArray(json, PhoneType.class);
        } catch (JSONException e) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * 根据当前进程可用内存来动态调整Phenix的内存缓存大小
     */
    public static int getMaxPhenixMemCacheSize(Context context) {
        final long runtimeMaxMemory = Runtime.getRuntime().maxMemory();
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Takes the smaller of the VM heap limit and the device memory class converted to bytes.
        // When no ActivityManager is available this minimum is 0, which falls into the 6 MB tier.
        long actualCacheSize = Math.min(runtimeMaxMemory,
                activityManager != null ? activityManager.getMemoryClass() * 1024 * 1024 : 0L);
        if (actualCacheSize <= 32 * 1024 * 1024) {
            return 6 * 1024 * 1024;
        } else if (actualCacheSize <= 64 * 1024 * 1024) {
            return 10 * 1024 * 1024;
        } else if (actualCacheSize > 360 * 1024 * 1024) {
            return 60 * 1024 * 1024;
        } else {
            // Between 64 MB and 360 MB the cache gets one sixth of the budget. Example: a memory
            // class of 192 MB under a 256 MB heap limit gives 192 MB, and 192 / 6 gives a 32 MB
            // cache.
            return (int) (actualCacheSize / 6);
        }
    }

    public boolean isApplicationProcess(Context ctx) {
        String curProcName = ProcessUtil.getCurProcessName(ctx);
        // The main process is named after the package, so a case-insensitive match means the
        // caller runs in the app's main process. This is an instance method, so it needs a
        // SystemUtil object.
        return curProcName != null && curProcName.equalsIgnoreCase(ctx.getPackageName());
    }

    /** The device's Android id, "" when unknown. */
    public static String getAndroidId() {
        return PhoneInfo.getAndroidId(CommonApplication.application);
    }

    /** The running processes of this app's user, null without a context or activity manager. */
    public static List<ActivityManager.RunningAppProcessInfo> getMJRunningAppProcesses(Context context) {
        if (context == null) {
            return null;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Returns null when no ActivityManager service is available, so callers must handle null.
        return am != null ? am.getRunningAppProcesses() : null;
    }
}
