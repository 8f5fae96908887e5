/*
 * Persists the launch boost state in one SharedPreferences file obtained through
 * SharedPreferencesUtils. It stores the last seen version code, whether a profile rewrite and a
 * compile succeeded, how many of each were attempted, the last compile error, and the odex sizes
 * before and after a compile. Every writer uses apply(), so the in-memory value changes at once
 * while the disk write happens later. needStatCompile and getCompileProfileException are one-shot
 * reads: each clears the value it returns, so a second call reports nothing until the value is set
 * again.
 */
package com.uc.launchboost.lib.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.android.newsharedpreferences.SharedPreferencesUtils;
import com.uc.launchboost.util.BoostLog;

public class LaunchBoostModel {

    private static final String TAG = "Boost.LaunchBoostModel";

    /**
     * volatile lets the double-checked locking in with() publish a fully built instance to other
     * threads.
     */
    private static volatile LaunchBoostModel sInstance;

    private SharedPreferences mSp;

    /**
     * Only the first call's context reaches the constructor; once the instance exists, later
     * contexts are ignored.
     */
    public static LaunchBoostModel with(Context context) {
        if (sInstance == null) {
            synchronized (LaunchBoostModel.class) {
                if (sInstance == null) {
                    sInstance = new LaunchBoostModel(context);
                }
            }
        }
        return sInstance;
    }

    private LaunchBoostModel(Context context) {
        mSp = SharedPreferencesUtils.getSharedPreferences(context, MODEL_SP);
    }

    private static final String MODEL_SP = "launcherboost";
    private static final String MODEL_VERSION_CODE = "version_code";

    //重写profile
    private static final String MODEL_HAS_WRITE_PROFILE = "has_write_pro";
    private static final String MODEL_WRITE_PROFILE_COUNT = "w_pro_cnt";

    //编译profile
    private static final String MODEL_HAS_COMPILE_PROFILE = "has_c_pro";
    private static final String MODEL_COMPILE_PROFILE_COUNT = "c_pro_cnt";
    private static final String MODEL_COMPILE_EXCEPTION = "c_exception";

    private static final String MODEL_ODEX_LEN_BEFORE_COMPILE = "odex_before_c";  //编译之前oat大小
    private static final String MODEL_ODEX_LEN_AFTER_COMPILE = "odex_after_co";   //编译之后oat大小

    private static final String MODEL_NEED_STAT_COMPILE = "need_stat_c";


    /**
     * 是否成功重写过profile
     */
    public boolean hasWriteProfileSucceed() {
        return mSp.getBoolean(MODEL_HAS_WRITE_PROFILE, false);
    }

    /**
     * 是否编译过profile
     */
    public boolean hasCompileProfileSucceed() {
        return mSp.getBoolean(MODEL_HAS_COMPILE_PROFILE, false);
    }

    /**
     * 重置重写、编译状态及次数
     */
    public void resetData() {
        // Clears the flags and counters but leaves the version code, the stored exception and both
        // odex lengths as they are.
        SharedPreferences.Editor editor = mSp.edit();
        editor.putBoolean(MODEL_HAS_WRITE_PROFILE, false);
        editor.putBoolean(MODEL_HAS_COMPILE_PROFILE, false);
        editor.putInt(MODEL_WRITE_PROFILE_COUNT, 0);
        editor.putInt(MODEL_COMPILE_PROFILE_COUNT, 0);
        editor.putBoolean(MODEL_NEED_STAT_COMPILE, false);
        editor.apply();
    }

    public void markStatCompile() {
        SharedPreferences.Editor editor = mSp.edit();
        editor.putBoolean(MODEL_NEED_STAT_COMPILE, true);
        editor.apply();
    }

    /**
     * Read-and-clear: returns true once after markStatCompile, then false on each later call until
     * it is marked again.
     */
    public boolean needStatCompile() {
        boolean ret = mSp.getBoolean(MODEL_NEED_STAT_COMPILE, false);
        if (ret) {
            SharedPreferences.Editor editor = mSp.edit();
            editor.putBoolean(MODEL_NEED_STAT_COMPILE, false);
            editor.apply();
        }
        return ret;
    }

    /**
     * 版本号变化log输出
     * @return true 表示版本号变化
     */
    public boolean isVersionCodeChanged(String versionCode) {
        if (TextUtils.isEmpty(versionCode)) {
            return false;
        }

        // With nothing stored yet, the default "null" differs from any real version, so the first
        // call with a non-empty code returns true and stores it. Empty or null input returns false
        // without touching storage.
        String sp_version_code = mSp.getString(MODEL_VERSION_CODE, "null");

        if (!versionCode.equals(sp_version_code)) {
            BoostLog.w(TAG, "version code changed, from %s to %s", sp_version_code, versionCode);

            SharedPreferences.Editor editor = mSp.edit();
            editor.putString(MODEL_VERSION_CODE, versionCode);
            editor.apply();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Counts one attempt and reports whether the limit is passed. Example with maxWriteCount 3: a
     * stored 0 becomes 1 and returns false; a stored 3 becomes 4 and returns true; a stored 4
     * already exceeds 3, so it returns true and is not incremented again.
     */
    public boolean writeProfileTooMuch(int maxWriteCount) {
        boolean rewriteTooMuch = false;
        int rewriteCount = mSp.getInt(MODEL_WRITE_PROFILE_COUNT, 0);
        if (rewriteCount > maxWriteCount) {
            rewriteTooMuch = true;
        } else {
            rewriteCount = rewriteCount + 1;
            SharedPreferences.Editor editor = mSp.edit();
            editor.putInt(MODEL_WRITE_PROFILE_COUNT, rewriteCount);
            editor.apply();

            BoostLog.i(TAG, " rewrite profile, current time: %d", rewriteCount);

            if (rewriteCount > maxWriteCount) {
                rewriteTooMuch = true;
            }
        }
        return rewriteTooMuch;
    }

    /**
     * Called before compiling, so an attempt that crashes the process is still counted.
     */
    public void startCompileProfile() {
        //编译前先累加编译次数
        SharedPreferences.Editor editor = mSp.edit();
        int compileCount = mSp.getInt(MODEL_COMPILE_PROFILE_COUNT, 0);
        editor.putInt(MODEL_COMPILE_PROFILE_COUNT, compileCount + 1);
        editor.apply();
    }

    /**
     * Only reads the count. The test is strictly greater, so with a max of 2 a count of 2 still
     * allows compiling and 3 blocks it.
     */
    public boolean compileProfileTooMuch(int maxCompileCount) {
        boolean ret = false;
        int compileCount = mSp.getInt(MODEL_COMPILE_PROFILE_COUNT, 0);
        if (compileCount > maxCompileCount) {
            ret = true;
        }
        return ret;
    }

    public void writeProfile() {
        SharedPreferences.Editor editor = mSp.edit();
        editor.putBoolean(MODEL_HAS_WRITE_PROFILE, true);
        editor.apply();
    }

    public void compileProfile() {
        SharedPreferences.Editor editor = mSp.edit();
        editor.putBoolean(MODEL_HAS_COMPILE_PROFILE, true);
        editor.apply();
    }

    public void writeCompileProfileException(String exceptionString) {
        SharedPreferences.Editor editor = mSp.edit();
        editor.putString(MODEL_COMPILE_EXCEPTION, exceptionString);
        editor.apply();
    }

    /**
     * 获取上次编译的异常信息
     */
    public String getCompileProfileException() {
        // The empty default means nothing is recorded. A non-empty value is cleared after it is
        // read, so each error is reported once.
        String ret = mSp.getString(MODEL_COMPILE_EXCEPTION, "");
        if (null != ret && ret.length() > 0) {
            SharedPreferences.Editor editor = mSp.edit();
            editor.putString(MODEL_COMPILE_EXCEPTION, "");
            editor.apply();
        }
        return ret;
    }

    public void setOdexLenBeforeCompile(long length) {
        SharedPreferences.Editor editor = mSp.edit();
        editor.putLong(MODEL_ODEX_LEN_BEFORE_COMPILE, length);
        editor.apply();
    }

    public long getOdexLenBeforeCompile() {
        // -1 marks a size that was never recorded, which differs from a recorded 0; compileProfile
        // stores 0 when no oat file is found.
        return mSp.getLong(MODEL_ODEX_LEN_BEFORE_COMPILE, -1);
    }

    public void setOdexLenAfterCompile(long length) {
        SharedPreferences.Editor editor = mSp.edit();
        editor.putLong(MODEL_ODEX_LEN_AFTER_COMPILE, length);
        editor.apply();
    }

    public long getOdexLenAfterCompile() {
        return mSp.getLong(MODEL_ODEX_LEN_AFTER_COMPILE, -1);
    }


}
