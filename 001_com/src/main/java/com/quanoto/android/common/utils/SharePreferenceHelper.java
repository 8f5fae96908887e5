/*
 * Keeps one app-wide SharedPreferences store behind a singleton that is created when the class is
 * first initialized. The store holds cache file paths, a switched environment URL, a one-time
 * photo-scan tips flag, the scan-mode history used to suggest the next scan mode, and the last
 * request time for each permission. Every accessor reads or writes that same store. Most setters
 * write with commit(), which blocks until the write finishes, while removeKey uses apply(), which
 * returns before the write is done. IntimeRuntime.getApplication() must return the application
 * before the first getInstance() call, because the constructor opens the store from it.
 */
package com.quanoto.android.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.quanoto.android.runtime.environment.IntimeRuntime;

public class SharePreferenceHelper {


    public static final  int OFFLINE_CODE_IS_INTIME365MEMBER=1;
    public static final  int OFFLINE_CODE_IS_SUPER_INTIME365MEMBER=2;


    private static final String HISTORY_SEARCH  ="history_search";
    //离线码缓存信息
    private static final String OFFLINE_CODE_INFO_CACHE="offline_code_info_cache";
    //是否是银泰会员缓存
    private static final String OFFLINE_CODE_IS_INTIMEMEMBER_CACHE="offline_code_is_intimemember_cache";
    //是否是银泰超级365会员
    private static final String OFFLINE_CODE_IS_INTIME365MEMBER_TYPE_CACHE="offline_code_is_intime365member_type_cache";
    //钻石缓存数量
    private static final String OFFLINE_CODE_MALL_DIAMOND_CACHE="offline_code_mall_diamond_cache";
    //支付宝账号缓存
    private static final String OFFLINE_CODE_ALIPATY_ACCOUNT_CACHE="offline_code_alipaty_account_cache";
    /**
     * Built eagerly during class initialization, so there is exactly one instance and one open
     * store per process.
     */
    private static SharePreferenceHelper sharePreferenceHelper = new SharePreferenceHelper();
    private SharedPreferences sharedPreferences;

    private SharePreferenceHelper() {
        // Every method in this class reads and writes this single named store.
        sharedPreferences = IntimeRuntime.getApplication().getSharedPreferences("APP_COMPAT_SHAREPREFERENCE_DB_NAME",
                                                                                Context.MODE_APPEND);
    }


    public static SharePreferenceHelper getInstance() {
        return sharePreferenceHelper;
    }


    public SharedPreferences getSharedPreferences(){
        return  sharedPreferences;
    }

    public SharedPreferences.Editor getSharedPreferencesEditor(){
        // Each call returns a new editor, and nothing is saved until the caller calls apply() or
        // commit() on it.
        return sharedPreferences.edit();
    }

    public void removeKey(String key){
        SharedPreferences.Editor edit = getSharedPreferencesEditor();
        edit.remove(key);
        // apply() saves asynchronously, unlike the commit() calls in the other setters.
        edit.apply();
    }
    
    private static final String SWITCH_ENV = "env_miaojie";
    //保存缓存文件目录
    public void saveFilePath(String path_key, String path_value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(path_key, path_value);
        editor.commit();
    }
    //获取缓存文件目录
    public String getFilePath(String path_key) {
        // Returns null when no path has been saved for the key.
        return sharedPreferences.getString(path_key, null);
    }

    //切换环境prefs
    public void saveEnv(String envUrl) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(SWITCH_ENV, envUrl);
        editor.commit();
    }
    //获取切换环境prefs
    public String getEnv() {
        // Returns null until saveEnv has been called.
        return sharedPreferences.getString(SWITCH_ENV, null);
    }
    private static final String ALREADY_SHOW_FIRSTSCREEN_AD = "ALREADY_SHOW_FIRSTSCREEN_AD";
    //是否显示改版后的top 框
    private static final String ALREADY_SHOW_MAIN_DIALOG = "ALREADY_SHOW_MAIN_DIALOG";
    private static final String DYNAMIC_THEME_CONFIG_TOPBAR_DATA = "DYNAMIC_THEME_CONFIG_TOPBAR_DATA";
    private static final String DYNAMIC_THEME_CONFIG_TABBAR_DATA = "DYNAMIC_THEME_CONFIG_TABBAR_DATA";

    /**
     * 是否显示拍摄页轮播 涟漪图
     *
     * @return true表示已显示
     */
    public boolean isShowPhotoScanTips() {
        return sharedPreferences.getBoolean("PhotoScanTips", false);
    }

    public void saveShowPhotoScanTips() {
        // The flag is only ever set to true, and no method here clears it.
        sharedPreferences.edit().putBoolean("PhotoScanTips", true).commit();
    }

    //智能补偿算法key
    private static final String LAST_SCAN_BEGIN_TYPE = "LAST_SCAN_BEGIN_TYPE";
    private static final String LAST_SCAN_SUCCESS_TYPE = "LAST_SCAN_SUCCESS_TYPE";

    /**
     * 智能补偿:
     *
     * 推荐拍摄新模式
     * true为推荐新模式
     *
     * @return true:推荐新模式
     */
    public boolean isRecommendNewType() {
        // The stored codes are 0 for no success yet, 1 for smart mode and 2 for normal mode; 0 is
        // also the default when the key is absent.
        int lastSuccessType = sharedPreferences.getInt(LAST_SCAN_SUCCESS_TYPE, 0);
        //上次成功的类型是-->0 无成功记录  1 智能模式  2 普通模式
        if (lastSuccessType == 0) {
            //如果上次启动记录是智能模式,则下次尝试非智能,否则尝试智能模式(智能不一定成功)
            int lastBeginType = sharedPreferences.getInt(LAST_SCAN_BEGIN_TYPE, 0);

            // With no success recorded, the suggestion alternates between the two modes. If the
            // last start was smart (1), this returns false, so normal mode is tried next. If the
            // last start was normal (2) or never recorded (0), it returns true.
            return !(lastBeginType == 1);
        } else if (lastSuccessType == 1) {
            // Once a success is recorded, the same mode is suggested until saveScanSuccessType is
            // called again.
            return true;
        } else {
            return false;
        }
    }

    /**
     * 智能补偿
     * 保存上次成功的类型
     *
     * @param isTypeIntelligence true为智能模式,false为普通模式
     */
    public void saveScanSuccessType(boolean isTypeIntelligence) {
        // Only 1 or 2 is written, so 0 keeps meaning that no success has been recorded.
        sharedPreferences.edit().putInt(LAST_SCAN_SUCCESS_TYPE, isTypeIntelligence ? 1 : 2).commit();
    }

    /**
     * 智能补偿
     * 保存本次拍摄模式,false为普通模式,true为智能模式
     *
     * @param currentScanType true为智能模式,false为普通模式
     */
    public void saveScanBeginType(boolean currentScanType) {
        sharedPreferences.edit().putInt(LAST_SCAN_BEGIN_TYPE, currentScanType ? 1 : 2).commit();
    }

    //权限申请时间
    private static final String PERMISSION_APPLY_NAME_PREFIX = "mj_permission_apply_name_";//mj_permission_apply_name_READ_CONTACTS

    public void savePermissionApplyTime(String permission,long time) {
        // The prefix plus the permission name gives each permission its own key. For example,
        // READ_CONTACTS becomes mj_permission_apply_name_READ_CONTACTS.
        sharedPreferences.edit().putLong(PERMISSION_APPLY_NAME_PREFIX+permission, time).commit();
    }

    public long getApplyPermissionLastTime(String permission) {
        // Returns 0 if no time was ever saved for this permission.
        return sharedPreferences.getLong(PERMISSION_APPLY_NAME_PREFIX+permission, 0);
    }

}
