/*
 * Process-wide static access to the Application and facts derived from it. getApplication resolves
 * the Application through ActivityThread reflection and caches it; package name, version info,
 * device id and the main-process check are all built on that result. The version pair is cached
 * after the first successful lookup, the top Activity is held in a soft reference with a
 * reflective fallback, and a device token is kept for whoever sets it.
 */
package com.quanoto.android.runtime.environment;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.util.Pair;

import android.util.ArrayMap;

import com.quick.qt.commonsdk.QtConfigure;

import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class IntimeRuntime {
    /**
     * Filled lazily by getApplication and by nothing else here, so it stays null until that
     * reflection succeeds.
     */
    private static Application mApplication;
    private static String deviceToken = "";
    private static Pair<String,Integer> versionInfo;

    /**
     * Soft so this holder never strongly reaches the Activity; the GC may clear it at any time.
     */
    private static SoftReference<Activity> mSoftTopActivity;


    /**
     * 获取全局Application变量
     */
    public static Application getApplication() {
        // Each failure below prints its trace and returns null without caching, so every later
        // call retries the reflection.
        if (mApplication != null) {
            return mApplication;
        }

        Application application = null;
        try {
            Class atClass = Class.forName("android.app.ActivityThread");
            Method methodCurrentActivityThread = atClass.getMethod("currentActivityThread");
            Object currentActivityThread = methodCurrentActivityThread.invoke(null);
            Method methodGetApplication = atClass.getMethod("getApplication");
            application = (Application) methodGetApplication.invoke(currentActivityThread);
            mApplication = application;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return application;
    }

    /**
     * 获取包名
     */
    public static String getPackageName() {
        return getApplication().getPackageName();
    }

    private static Pair<String, Integer> getAppVersion(){
        // Only a successful lookup is cached; after NameNotFoundException a fresh ("", 0) is
        // returned and the next call tries again.
        if (versionInfo != null){
            return versionInfo;
        }
        try {
            PackageInfo packageInfo = getApplication().getPackageManager().getPackageInfo(getApplication().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            int versionCode = packageInfo.versionCode;
            Log.d("AppVersion", "Version Name: " + versionName);
            Log.d("AppVersion", "Version Code: " + versionCode);
            versionInfo = new Pair<>(versionName, versionCode);
            return versionInfo;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return new Pair<>("",0);
    }

    /**
     * If the version lookup failed the name is "", leaving only the fixed prefix.
     */
    public static String getMjTTID() {
        return "60000@miaojie_android_" + getVersionName();
    }

    public static String getDeviceId() {
        Application context = getApplication();
        // Returns "" instead of null both when no Application is available and when the UMID is
        // null.
        if (context == null) {
            return "";
        }
        String umid = QtConfigure.getUMIDString(context);
        if(umid == null) {
            return "";
        }
        return umid;
    }

    public static String getVersionName() {
        return getAppVersion().first;
    }

    public static int getVersionCode() {
        return getAppVersion().second;
    }

    public static String getCurProcessName(Context context) {
        if (context == null){
            return "";
        }
        // Matches this process's pid against the running app processes; note the result is "" for
        // a null context but null when no entry matches.
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null ;
    }

    public static boolean isMainProcess(){
        String processName = getCurProcessName(getApplication());
        // The main process is the one named exactly after the package, compared
        // case-insensitively; a null name counts as not main.
        if (processName != null && processName.equalsIgnoreCase(getPackageName())){
            return true;
        }
        return false;
    }

    public static void setTopActivity(Activity activity) {
        // Each call replaces the previous reference; passing null makes getTopActivity use the
        // reflective lookup.
        mSoftTopActivity = new SoftReference<>(activity);
    }

    public static Activity getTopActivity() {
        Activity activity = null;
        if (mSoftTopActivity != null) {
            activity = mSoftTopActivity.get();
        }
        // Falls back to reflection when nothing was set or the soft reference has been cleared.
        if (activity == null) {
            activity = getTopActivityByReflect();
        }
        return activity;
    }

    //通过反射获取到top activity
    private static Activity getTopActivityByReflect() {
        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            ArrayMap activities = (ArrayMap) activitiesField.get(activityThread);

            // Returns the Activity of the first record whose paused flag is false, in the map's
            // iteration order; if every record is paused or any reflective step throws, the result
            // is null.
            for (Object activityRecord : activities.values()) {
                Class<?> activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);

                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    return (Activity) activityField.get(activityRecord);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getDeviceToken() {
        // "" until setDeviceToken is called; the setter stores whatever it is given, including
        // null.
        return deviceToken;
    }

    public static void setDeviceToken(String deviceToken) {
        IntimeRuntime.deviceToken = deviceToken;
    }

    /* 获取路由映射对应的key */
    public static String getRouteMapperKeyName() {
        return "android_miaojie_drouter";
    }
}
