/*
 * Wraps one SharedPreferences file, "shopping_streets", behind a single eagerly built instance
 * that callers reach through getInstance. The file holds flags, strings, timestamps and serialized
 * objects for feeds, search history, coupon notifications, per-user settings, login state, popups,
 * permissions, remote config and debug options. Plain values go through the private
 * getFlag/putFlag and getString/putString helpers. Lists, maps and models are turned into strings
 * by ObjectStringConvert or kept as JSON. Several values pack many users or items under one key,
 * as comma lists, JSON objects or string sets, so their writers read the whole value, change it
 * and write it back. The login agreement state is kept only in memory.
 */
package com.taobao.quatavio.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.StrictMode;
import android.text.TextUtils;

import com.taobao.quatavio.application.CommonApplication;
import com.taobao.shoppingstreets.business.datatype.FeedInfo;
import com.taobao.quatavio.model.CouponNotification;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.ObjectStringConvert;

import com.alibaba.fastjson.JSON;
import com.quatavio.dynamictheme.business.MtopTaobaoXlifeMosappQueryAtmosphereBarResponseData;
import com.taobao.quatavio.business.HomeHeaderGetResponseDataInfo;
import com.taobao.quatavio.business.datatype.AlreadyShowFirstScreenAdInfo;
import com.taobao.quatavio.manager.HomeDialogInfo;
import com.taobao.quatavio.model.PoliceCheckConfigModel;
import org.json.JSONException;
import org.json.JSONObject;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.ArrayList;
import java.util.HashMap;

public class SharePreferenceHelper {
    private Context application;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    /**
     * Built when the class is first loaded. The constructor reads CommonApplication.application at
     * once, so that field must already be set before anything touches this class.
     */
    private static SharePreferenceHelper sharePreferenceHelper = new SharePreferenceHelper();

    private static final String TAG = "SharePreferenceHelper";
    private static final String SWITCH_ENV = "env_miaojie";
    private static final String FEEDS_CACHE = "feeds_cache";
    private static final String HISTORY_SEARCH = "history_search";
    private static final String COUPON_NOTIFICATION_CACHE = "coupon_notification_cache";
    private static final String HAS_SHOW_KALULI = "has_show_kaluli";

    public static SharePreferenceHelper getInstance() {
        return sharePreferenceHelper;
    }

    /**
     * Every instance opens the same named file, so values written through one instance are seen
     * through all of them.
     */
    public SharePreferenceHelper() {
        application = CommonApplication.application;
        sharedPreferences = application.getSharedPreferences("shopping_streets", Context.MODE_APPEND);
    }

    public SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    public SharedPreferences.Editor getSharedPreferencesEditor() {
        // Returns a fresh editor on each call. Its changes take effect only when that editor's
        // apply or commit is called.
        return sharedPreferences.edit();
    }



    public void removeKey(String key){
        SharedPreferences.Editor editor=getSharedPreferencesEditor();
        editor.remove(key);
        // apply changes the in-memory values at once and writes them to disk in the background.
        editor.apply();
    }


    public void saveEnv(String env) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(SWITCH_ENV, env);
        // commit writes to disk on the calling thread before returning, unlike the apply-based
        // writers further down.
        editor.commit();
    }

    public String getEnv() {
        // Returns null when no environment was saved.
        return sharedPreferences.getString(SWITCH_ENV, null);
    }

    public void saveFeedsCache(ArrayList<FeedInfo> data){
        // A null or empty list saves nothing, so the previously cached feeds stay in place.
        if (data != null && data.size() > 0){
            String dataStr = ObjectStringConvert.object2string(data);
            sharedPreferences.edit().putString(FEEDS_CACHE, dataStr).commit();
        }
    }

    public ArrayList<FeedInfo> getFeedsCache(){
        ArrayList<FeedInfo> result = null;
        String dataStr = sharedPreferences.getString(FEEDS_CACHE, "");
        if(!TextUtils.isEmpty(dataStr)){
            // Returns null when nothing is stored. A stored object that is not an ArrayList throws
            // ClassCastException here, because nothing is caught.
            result = (ArrayList<FeedInfo>)ObjectStringConvert.string2object(dataStr);
        }
        return result;
    }

    public void saveHistorySearchWords(ArrayList<String> data){
        if (data != null && data.size() > 0){
            String dataStr = ObjectStringConvert.object2string(data);
            sharedPreferences.edit().putString(HISTORY_SEARCH, dataStr).commit();
        }
    }

    public ArrayList<String> getHistorySearchWords(){
        ArrayList<String> result =  null;
        String dataStr = sharedPreferences.getString(HISTORY_SEARCH, "");
        if(!TextUtils.isEmpty(dataStr)){
            result = (ArrayList<String>)ObjectStringConvert.string2object(dataStr);
        }
        return result;
    }

    public void clearHistorySearch(){
        // Putting a null string removes the key, so getHistorySearchWords returns null afterwards.
        sharedPreferences.edit().putString(HISTORY_SEARCH, null).commit();
    }

    public void saveCouponNotificationCache(ArrayList<CouponNotification> data){
        // Unlike the feeds and search savers, this also stores an empty list, so removing the last
        // notification empties the cache.
        if (data != null){
            String dataStr = ObjectStringConvert.object2string(data);
            sharedPreferences.edit().putString(COUPON_NOTIFICATION_CACHE, dataStr).apply();
        }
    }

    public ArrayList<CouponNotification> getCouponNotificationCache(){
        ArrayList<CouponNotification> result =  null;
        String dataStr;

        // Disk writes are permitted under StrictMode for this one read only, and the previous
        // thread policy is restored right after it.
        if(Build.VERSION.SDK_INT>=9){
            StrictMode.ThreadPolicy oldPolicy = StrictMode.getThreadPolicy();
            StrictMode.ThreadPolicy newPolicy = new StrictMode.ThreadPolicy.Builder(oldPolicy)
                    .permitDiskWrites()
                    .build();
            StrictMode.setThreadPolicy(newPolicy);
            dataStr = sharedPreferences.getString(COUPON_NOTIFICATION_CACHE, "");
            StrictMode.setThreadPolicy(oldPolicy);
        }else {
            dataStr = sharedPreferences.getString(COUPON_NOTIFICATION_CACHE, "");
        }

        if( !TextUtils.isEmpty(dataStr)){
            try {
                // A value that fails to convert is logged. The finally block then clears the
                // stored string whenever the result is null or empty, so a broken or empty cache
                // is dropped and not converted again.
                result = (ArrayList<CouponNotification>) ObjectStringConvert.string2object(dataStr);
            } catch (Exception e) {
                LogUtil.logE("getCouponNotificationCache", e.toString());
            } finally {
                if (result == null || result.size() == 0){
                    clearCouponNotification();
                }
            }
        }
        // Never returns null, so addCouponNotification and removeCouponNotification can change the
        // returned list directly.
        return result == null?new ArrayList<CouponNotification>():result;
    }

    public void addCouponNotification(CouponNotification couponNotification){
        ArrayList<CouponNotification> data = getCouponNotificationCache();
        // ArrayList.remove uses CouponNotification.equals. Removing before adding keeps one copy
        // of an equal entry and moves it to the end of the list.
        data.remove(couponNotification);//去除旧的记录
        data.add(couponNotification);
        saveCouponNotificationCache(data);
    }

    public void removeCouponNotification(CouponNotification couponNotification){
        ArrayList<CouponNotification> data = getCouponNotificationCache();
        // The list is written back only when an equal entry was actually present.
        boolean changed = data.remove(couponNotification);
        if (changed){
            saveCouponNotificationCache(data);
        }
    }

    public void clearCouponNotification(){
        // Stores an empty string instead of removing the key; getCouponNotificationCache treats
        // both the same way.
        sharedPreferences.edit().putString(COUPON_NOTIFICATION_CACHE, "").apply();
    }

    /**
     * Maps an order id to whether its dialog was shown, stored as one converted string under one
     * key. Returns null when nothing is stored or conversion fails.
     */
    private HashMap<String, Boolean> getKaluliMap(){
        HashMap<String, Boolean> kaluliMap = null;
        String dataStr;

        if(Build.VERSION.SDK_INT>=9){
            StrictMode.ThreadPolicy oldPolicy = StrictMode.getThreadPolicy();
            StrictMode.ThreadPolicy newPolicy = new StrictMode.ThreadPolicy.Builder(oldPolicy)
                    .permitDiskWrites()
                    .build();
            StrictMode.setThreadPolicy(newPolicy);
            dataStr = sharedPreferences.getString(HAS_SHOW_KALULI, "");
            StrictMode.setThreadPolicy(oldPolicy);
        }else {
            dataStr = sharedPreferences.getString(HAS_SHOW_KALULI, "");
        }

        if( !TextUtils.isEmpty(dataStr)){
            try {
                kaluliMap = (HashMap<String, Boolean>) ObjectStringConvert.string2object(dataStr);
            } catch (Exception e) {
                LogUtil.logE("hasShowKaluliDialog", e.toString());
            }
        }
        return kaluliMap;
    }

    public boolean hasShowKaluliDialog(String orderId){
        boolean result = false;
        HashMap<String, Boolean> kaluliMap= getKaluliMap();
        // An empty order id, an unknown order id or a missing map all give false.
        if (kaluliMap != null && !TextUtils.isEmpty(orderId) && kaluliMap.containsKey(orderId)){
            result = kaluliMap.get(orderId);
        }
        return result;
    }

    public void setKaluliDialog(String orderId, boolean has){
        HashMap<String, Boolean> kaluliMap= getKaluliMap();
        if (kaluliMap == null){
            kaluliMap = new HashMap<String, Boolean>();
        }
        // The whole map is read, changed and written back. Earlier entries are kept, and an
        // existing order id is overwritten.
        kaluliMap.put(orderId, has);
        String dataStr = ObjectStringConvert.object2string(kaluliMap);
        sharedPreferences.edit().putString(HAS_SHOW_KALULI, dataStr).apply();
    }

    private final static String key_open_fingerprint_pay = "key_open_fingerprint_pay";
    public boolean getIsRetailcardOpenFingerPrintPay(String userId) {
        // The key is per user; for example, userId 42 gives key_open_fingerprint_pay_42. A user
        // with no saved choice gets true.
        String key = String.format("%s_%s", key_open_fingerprint_pay, userId);
        return sharedPreferences.getBoolean(key, true);
    }

    public void saveIsRetailcardOpenFingerPrintPay(String userId, boolean isOpen) {
        String key = String.format("%s_%s", key_open_fingerprint_pay, userId);
        // Uses commit, so the choice is on disk before this returns.
        sharedPreferences.edit().putBoolean(key, isOpen).commit();
    }

    /****************** 首页自动跳往工作台 ********************/
    private final static String AUTO_JUMP_WORKBENCH = "auto_jump_workbench";

    /**
     * 根据用户id，获取其是否设置了自动跳往工作台的索引数。若用户没有设置该配置项，默认返回-1
     *
     * @param userId
     * @return
     */
    private int getAutoJumpIndexByUserId(String userId) {
        int autoJumpIndex = -1;

        String str = sharedPreferences.getString(AUTO_JUMP_WORKBENCH, "");

        if (TextUtils.isEmpty(str)) {// 不存在配置项
            return autoJumpIndex;
        }

        // The stored value is a comma list of userId_boolean items, for example
        // ",1001_true,1002_false". The leading empty item comes from the first append and is
        // skipped, but it still counts in the index, so 1001 is at index 1.
        String[] strlist = str.split(",");

        // A value made only of commas splits into an empty array, because split drops trailing
        // empty strings.
        if (strlist.length == 0) {// 不存在配置项
            return autoJumpIndex;
        }

        for (int i = 0; i < strlist.length; i++) {
            String itemStr = strlist[i];

            if (TextUtils.isEmpty(itemStr)) {
                continue;
            }
            String[] itemArr = itemStr.split("_");// "12345678_false"

            // Items that do not split into exactly two parts are skipped, but they keep their
            // place in the index.
            if (itemArr.length != 2) {// 格式不正确
                continue;
            }

            // The index returned is into this comma-split array. Both callers split the stored
            // string the same way before using it.
            if (itemArr[0].equals(userId)) {
                autoJumpIndex = i;
                return autoJumpIndex;
            }
        }

        return autoJumpIndex;
    }


    /**
     * 保存用户是否打开自动跳往工作台的配置项
     *
     * @param autoJumpState 是否打开或关闭
     */
    public void saveAutoJumpWorbench(boolean autoJumpState) {
        String currUserId = String.valueOf(PersonalModel.getInstance().getCurrentUserId());
        int position = getAutoJumpIndexByUserId(currUserId);

        String str = sharedPreferences.getString(AUTO_JUMP_WORKBENCH, "");
        StringBuilder sb = new StringBuilder(str);
        String currUserItem = String.format("%s_%s", currUserId, autoJumpState);

        // A user with no item is appended after a comma. For example, "" becomes ",1001_true", and
        // a second user then gives ",1001_true,1002_false".
        if (position == -1) {
            LogUtil.logI(TAG, "无关于当前用户自动跳转工作台的配置项");
            // 若列表中不存在该配置项，则直接往后追加
            sb.append(",");
            sb.append(currUserItem);
        } else {
            LogUtil.logI(TAG, "存在关于当前用户自动跳转工作台的配置项");
            // 修改指定位置的索引值
            String[] strlist = str.split(",");
            // Only the matched item is replaced. Rejoining with commas between items keeps the
            // leading empty item and the order of all other users.
            strlist[position] = currUserItem;
            sb.setLength(0);

            for (int i = 0; i < strlist.length; i++) {
                if (i > 0) {
                    sb.append(",");
                }
                sb.append(strlist[i]);
            }
        }

        sharedPreferences.edit().putString(AUTO_JUMP_WORKBENCH, sb.toString()).apply();
    }

    /**
     * 获取是否自动跳往工作台的配置项
     * 用户第一次登录时，自动跳转工作台
     *
     * @return
     */
    public boolean getAutoJumpWorkBench() {
        boolean autoJump = true;

        String currUserId = String.valueOf(PersonalModel.getInstance().getCurrentUserId());
        int position = getAutoJumpIndexByUserId(currUserId);

        if (position == -1) {
            LogUtil.logI(TAG, "无关于当前用户自动跳转工作台的配置项");

            // 若列表中不存在该配置项，设置默认状态为true，即自动跳往工作台（用户第一次登录时，自动跳转工作台）
        } else {
            // 返回指定位置的值
            String str = sharedPreferences.getString(AUTO_JUMP_WORKBENCH, "");
            String[] strlist = str.split(",");
            // getAutoJumpIndexByUserId only matches items of exactly two parts, so index 1 exists
            // here. Boolean.parseBoolean gives true only for "true", ignoring case, and false for
            // any other text.
            autoJump = Boolean.parseBoolean(strlist[position].split("_")[1]);
        }

        return autoJump;
    }

    /****************** 开关、标记与缓存 ********************/
    private static final String NEW_MALL_TAB = "new_mall_tab";
    private static final String UGC_MUTE = "ugc_mute";
    private static final String ALREADY_SHOW_MUTE_TIPS = "already_show_mute_tips";
    private static final String SCAN_BEGIN_TYPE = "scan_begin_type";
    private static final String SCAN_SUCCESS_TYPE = "scan_success_type";
    private static final String CUSTOMER_ONLINE_STATUS = "customer_online_status";
    private static final String AUTO_JUMP_TO_GUIDE_TAB = "auto_jump_to_guide_tab";
    private static final String GUIDE_TAB_HAS_SWITCH_TYPE = "guide_tab_has_switch_type";
    private static final String GUIDER_TAB = "guider_tab";
    private static final String OFFLINE_CODE_INFO = "offline_code_info";
    private static final String CUR_LOGIN_TYPE = "cur_login_type";
    private static final String LAST_LOGIN_TYPE = "last_login_type";
    private static final String PERMISSION_APPLY_TIME = "permission_apply_time_";
    private static final String DC_TRACING_SOURCE_FLAG = "dc_tracing_source_flag";
    private static final String FAIL_DC_TRACING_SOURCE_INFO = "fail_dc_tracing_source_info";
    private static final String REPORT_JULANG_SUCCESS_FLAG = "report_julang_success_flag";
    private static final String LAUNCH_FLAG = "launch_flag";
    private static final String FIRST_LOGIN_FLAG = "first_login_flag";
    private static final String ALREADY_SHOW_MAIN_DIALOG = "already_show_main_dialog_";
    private static final String ALREADY_SHOW_FIRST_SCREEN_AD = "already_show_first_screen_ad";
    private static final String PUBLISH_DRAFT = "publish_draft";
    private static final String SHOW_PUBLISH_ENTRANCE_TIP_TIMESTAMP = "show_publish_entrance_tip_timestamp";
    private static final String SHOW_PHOTO_SCAN_TIPS = "show_photo_scan_tips";
    private static final String SHOW_LOCATION_PERMISSION_DIALOG = "show_location_permission_dialog";
    private static final String SHOW_GUIDE = "show_guide";
    private static final String POLICE_CHECK_CONFIG = "police_check_config";
    private static final String LUI_CONFIG = "lui_config_";
    private static final String LATEST_NEW_GUIDER_RIGHTS_ID = "latest_new_guider_rights_id";
    private static final String KICK_OFF = "kick_off";
    private static final String HOME_DATA_CACHE = "home_data_cache";
    private static final String DYNAMIC_THEME_TOPBAR = "dynamic_theme_topbar";
    private static final String DYNAMIC_THEME_TABBAR = "dynamic_theme_tabbar";
    private static final String DEBUG_SEARCH_HOST = "debug_search_host";
    private static final String DEBUG_MODE_PROJECT_ENV = "debug_mode_project_env";
    private static final String DEBUG_CUT_CART_DATA = "debug_cut_cart_data";
    private static final String DEBUG_CART_MODE = "debug_cart_mode";
    private static final String CALENDAR_PERMISSION_REQUEST = "calendar_permission_request";
    private static final String STARTED_CONVERSATIONS = "started_conversations";
    private static final String LAST_IM_JUMP_DAY = "last_im_jump_day";
    private static final String AUTH_TO_PUBLISH_USERS = "auth_to_publish_users";

    /** Offline member code info: keys of the JSON kept under {@link #OFFLINE_CODE_INFO}. */
    private static final String OFFLINE_ALIPAY_INFO = "alipayInfo";
    private static final String OFFLINE_INTIME_MEMBER = "intimeMember";
    private static final String OFFLINE_INTIME_365_MEMBER = "intime365Member";
    private static final String OFFLINE_DIAMOND_INFO = "diamondInfo";

    /** Fields of one entry of the lui grey-scale config (see {@link #saveLuiConfig}). */
    public static final String LUI_ENTRY = "entry";
    public static final String LUI_URL = "url";
    public static final String LUI_CONTENT = "content";
    public static final String LUI_ENTRY_HOME = "home";
    public static final String LUI_ENTRY_IM = "im";
    public static final String LUI_ENTRY_CART = "cart";

    /** The user's agreement to the login terms, kept for this process only ("1" agreed). */
    private volatile String loginUserAgreeState;

    /**
     * These four helpers back most of the settings below. The get helpers read the in-memory
     * values, and the put helpers write with apply.
     */
    private boolean getFlag(String key, boolean defValue) {
        return sharedPreferences.getBoolean(key, defValue);
    }

    private void putFlag(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Returns null when the key is absent, unlike the getters that pass "" as their default.
     */
    private String getString(String key) {
        return sharedPreferences.getString(key, null);
    }

    /**
     * Putting a null value removes the key.
     */
    private void putString(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    public void saveNewMallTab(boolean isNew) {
        putFlag(NEW_MALL_TAB, isNew);
    }

    public boolean isNewMallTab() {
        return getFlag(NEW_MALL_TAB, false);
    }

    public void saveUgcMute(boolean mute) {
        putFlag(UGC_MUTE, mute);
    }

    /** Whether short videos play muted; muted until the user turns the sound on. */
    public boolean isUgcMute() {
        return getFlag(UGC_MUTE, true);
    }

    public void saveAlreadyShowMuteTips() {
        putFlag(ALREADY_SHOW_MUTE_TIPS, true);
    }

    public boolean isAlreadyShowMuteTips() {
        return getFlag(ALREADY_SHOW_MUTE_TIPS, false);
    }

    /** Which scanner a cashier scan began with (true: the new one); a new begin forgets the last success. */
    public void saveScanBeginType(boolean newType) {
        // Both changes go into one editor, so the new begin type and the removed success flag are
        // applied together.
        sharedPreferences.edit().putBoolean(SCAN_BEGIN_TYPE, newType).remove(SCAN_SUCCESS_TYPE).apply();
    }

    /** Which scanner the cashier scan succeeded with (true: the new one). */
    public void saveScanSuccessType(boolean newType) {
        putFlag(SCAN_SUCCESS_TYPE, newType);
    }

    /** Whether the new scanner is recommended: the last cashier scan began with it and succeeded with it. */
    public boolean isRecommendNewType() {
        // saveScanBeginType removes the success key, so only a success recorded after the latest
        // begin can make this true.
        return getFlag(SCAN_BEGIN_TYPE, false) && sharedPreferences.contains(SCAN_SUCCESS_TYPE)
                && getFlag(SCAN_SUCCESS_TYPE, false);
    }

    public void saveCustomerOnlineStatus(boolean enabled) {
        putFlag(CUSTOMER_ONLINE_STATUS, enabled);
    }

    public boolean getCustomerOnlineStatus() {
        return getFlag(CUSTOMER_ONLINE_STATUS, false);
    }

    public void saveAutoJumpToGuideTab(Boolean autoJump) {
        // A null Boolean is stored as false.
        putFlag(AUTO_JUMP_TO_GUIDE_TAB, autoJump != null && autoJump);
    }

    public boolean isAutoJumpToGuideTab() {
        return getFlag(AUTO_JUMP_TO_GUIDE_TAB, false);
    }

    public void saveGuideTabHasSwitchType(Boolean hasSwitch) {
        putFlag(GUIDE_TAB_HAS_SWITCH_TYPE, hasSwitch != null && hasSwitch);
    }

    /** Whether the guide tab may switch to the guider's page. */
    public boolean guideTabIsSwitchType() {
        return getFlag(GUIDE_TAB_HAS_SWITCH_TYPE, false);
    }

    public void saveGuiderTab(boolean guiderPage) {
        putFlag(GUIDER_TAB, guiderPage);
    }

    public boolean isGuiderTab() {
        return getFlag(GUIDER_TAB, false);
    }

    /****************** 离线会员码 ********************/
    private JSONObject getOfflineCodeJson() {
        // A missing or unparsable value gives an empty object, so the next write starts over with
        // only its own key.
        String str = getString(OFFLINE_CODE_INFO);
        if (!TextUtils.isEmpty(str)) {
            try {
                return new JSONObject(str);
            } catch (JSONException e) {
                LogUtil.logE(TAG, "offline code info: " + e);
            }
        }
        return new JSONObject();
    }

    /**
     * Read, change and write back are synchronized on the instance, so two writers in this process
     * do not drop each other's keys. apply updates the in-memory value at once, so the next read
     * already sees it.
     */
    private synchronized void putOfflineCodeValue(String key, Object value) {
        JSONObject json = getOfflineCodeJson();
        try {
            // With org.json, putting a null value removes the key instead of storing null.
            json.put(key, value);
        } catch (JSONException e) {
            LogUtil.logE(TAG, "offline code info: " + e);
            return;
        }
        putString(OFFLINE_CODE_INFO, json.toString());
    }

    public void saveOfflineCodeIntimeMemberInfo(boolean intimeMember) {
        putOfflineCodeValue(OFFLINE_INTIME_MEMBER, intimeMember);
    }

    /** The 365 membership level: 0 none, 1 or 2 its levels. */
    public void saveOfflineCodeIntime365MemberInfo(int level) {
        putOfflineCodeValue(OFFLINE_INTIME_365_MEMBER, level);
    }

    /** The bound Alipay account, as the JSON text the server gave. */
    public void saveOfflineCodeAlipayAccountInfo(String alipayInfo) {
        putOfflineCodeValue(OFFLINE_ALIPAY_INFO, alipayInfo);
    }

    public void saveOfflineCodeDiamondInfo(String diamondInfo) {
        putOfflineCodeValue(OFFLINE_DIAMOND_INFO, diamondInfo);
    }

    /**
     * What is known for the offline member code, as JSON: "alipayInfo" (JSON text), "intimeMember",
     * "intime365Member" and "diamondInfo"; null when nothing was saved.
     */
    public String getOfflineCodeInfo() {
        return getString(OFFLINE_CODE_INFO);
    }

    public void clearOfflineCodeInfo() {
        removeKey(OFFLINE_CODE_INFO);
    }

    /****************** 登录 ********************/
    public void saveLoginUserAgreeStateForMemory(String state) {
        loginUserAgreeState = state;
    }

    public String getLoginUserAgreeState() {
        return loginUserAgreeState;
    }

    public void removeLoginUserAgreeState() {
        loginUserAgreeState = null;
    }

    /** How the current login was started ("phoneNo", "autoLogin", ...), "" once reported. */
    public void saveCurLoginType(String loginType) {
        putString(CUR_LOGIN_TYPE, loginType);
    }

    public String getCurLoginType() {
        // Returns "" when unset, so loginTypeTemporaryToLocal then stores "" as the last login
        // type.
        return sharedPreferences.getString(CUR_LOGIN_TYPE, "");
    }

    /** Keeps the type of a finished manual login as the last login type. */
    public void loginTypeTemporaryToLocal() {
        putString(LAST_LOGIN_TYPE, getCurLoginType());
    }

    public String getLastLoginType() {
        return sharedPreferences.getString(LAST_LOGIN_TYPE, "");
    }

    public void saveFirstLoginFlag() {
        putFlag(FIRST_LOGIN_FLAG, true);
    }

    /** True until the first login was recorded. */
    public boolean isFirstLogin() {
        // The saved flag defaults to false, so this returns true until saveFirstLoginFlag is
        // called.
        return !getFlag(FIRST_LOGIN_FLAG, false);
    }

    public void saveKickOff(boolean open) {
        putFlag(KICK_OFF, open);
    }

    /** Whether a new login signs the other devices out. */
    public boolean getKickOffOpen() {
        return getFlag(KICK_OFF, false);
    }

    /****************** 权限 ********************/
    public void savePermissionApplyTime(String permission, long time) {
        // Each permission has its own key: PERMISSION_APPLY_TIME followed by the permission
        // string.
        sharedPreferences.edit().putLong(PERMISSION_APPLY_TIME + permission, time).apply();
    }

    /** When the permission was last asked for, 0 if never. */
    public long getApplyPermissionLastTime(String permission) {
        return sharedPreferences.getLong(PERMISSION_APPLY_TIME + permission, 0L);
    }

    public void saveCalendarPermissionRequestStatus() {
        putFlag(CALENDAR_PERMISSION_REQUEST, true);
    }

    /** Whether the calendar permissions were asked for once already. */
    public boolean isCalendarPermissionRequest() {
        return getFlag(CALENDAR_PERMISSION_REQUEST, false);
    }

    public void saveShowLocationPermissionDialog() {
        putFlag(SHOW_LOCATION_PERMISSION_DIALOG, true);
    }

    /** Whether the location permission dialog was shown once already. */
    public boolean isShowLocationPermissionDialog() {
        return getFlag(SHOW_LOCATION_PERMISSION_DIALOG, false);
    }

    /****************** 来源归因 ********************/
    public void saveDCTracingSourceFlag() {
        putFlag(DC_TRACING_SOURCE_FLAG, true);
    }

    public boolean isDCTracingSourceFlag() {
        return getFlag(DC_TRACING_SOURCE_FLAG, false);
    }

    /** The parameters of a report that has not gone through yet, as JSON text. */
    public void saveFailDCTracingSourceInfo(String json) {
        putString(FAIL_DC_TRACING_SOURCE_INFO, json);
    }

    /** The parameters of a report that has not gone through yet, null if none. */
    public Map<String, String> getFailDCTracingSourceInfo() {
        String str = getString(FAIL_DC_TRACING_SOURCE_INFO);
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(str);
            Map<String, String> map = new HashMap<String, String>();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // A JSON null becomes a Java null, and numbers and booleans become their text; for
                // example, 1 becomes "1".
                map.put(key, json.isNull(key) ? null : json.get(key).toString());
            }
            return map;
        } catch (JSONException e) {
            LogUtil.logE(TAG, "fail dc tracing info: " + e);
            // Broken JSON is logged and gives null, the same as when no report is saved.
            return null;
        }
    }

    public void clearFailDCTracingSourceInfo() {
        removeKey(FAIL_DC_TRACING_SOURCE_INFO);
    }

    public void saveReportJulangSuccessFlag() {
        putFlag(REPORT_JULANG_SUCCESS_FLAG, true);
    }

    public boolean isReportJulangSuccessFlag() {
        return getFlag(REPORT_JULANG_SUCCESS_FLAG, false);
    }

    public void saveLaunchFlag() {
        putFlag(LAUNCH_FLAG, true);
    }

    /** True until a launch was recorded. */
    public boolean isFirstLaunch() {
        // The saved flag defaults to false, so this returns true until saveLaunchFlag is called.
        return !getFlag(LAUNCH_FLAG, false);
    }

    /****************** 弹窗与提示 ********************/
    /** Records that the popup {@code rid} was shown today for the mall. */
    public synchronized void appendAlreadyShowMainDialog(String rid, String mallId) {
        // Each mall has its own key, ALREADY_SHOW_MAIN_DIALOG followed by the mall id.
        // Synchronizing keeps two records for the same mall from overwriting each other within
        // this process.
        HomeDialogInfo info = getAlreadyShowMainDialog(mallId);
        String today = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(new Date());
        info.appendAlreadyShowAd(new HomeDialogInfo.DialogInfo(rid, today));
        putString(ALREADY_SHOW_MAIN_DIALOG + mallId, info.toString());
    }

    /** The popups shown for the mall (with the day, "yyyy/MM/dd", each was shown); never null. */
    public HomeDialogInfo getAlreadyShowMainDialog(String mallId) {
        return HomeDialogInfo.parse(getString(ALREADY_SHOW_MAIN_DIALOG + mallId));
    }

    /** Records that the first-screen ad {@code rid} was shown at {@code showTime}. */
    public synchronized void appendAlreadyShowFirstScreenAd(String rid, String showTime) {
        AlreadyShowFirstScreenAdInfo info = getAlreadyShowFirstScreenAd();
        info.appendAlreadyShowAd(new AlreadyShowFirstScreenAdInfo.AdInfo(rid, showTime));
        putString(ALREADY_SHOW_FIRST_SCREEN_AD, info.toString());
    }

    /** The first-screen ads shown; never null. */
    public AlreadyShowFirstScreenAdInfo getAlreadyShowFirstScreenAd() {
        return AlreadyShowFirstScreenAdInfo.parse(getString(ALREADY_SHOW_FIRST_SCREEN_AD));
    }

    public void saveShowPublishEntranceTipTimestamp(long time) {
        sharedPreferences.edit().putLong(SHOW_PUBLISH_ENTRANCE_TIP_TIMESTAMP, time).apply();
    }

    public long getShowPublishEntranceTipTimestamp() {
        // Returns 0 when the tip was never shown.
        return sharedPreferences.getLong(SHOW_PUBLISH_ENTRANCE_TIP_TIMESTAMP, 0L);
    }

    public void saveShowPhotoScanTips() {
        putFlag(SHOW_PHOTO_SCAN_TIPS, true);
    }

    public boolean isShowPhotoScanTips() {
        return getFlag(SHOW_PHOTO_SCAN_TIPS, false);
    }

    public void saveShowGuide() {
        putFlag(SHOW_GUIDE, true);
    }

    /** Whether the guide pages were shown once already. */
    public boolean isShowGuide() {
        return getFlag(SHOW_GUIDE, false);
    }

    /****************** 发布 ********************/
    public void savePublishDraft(String draftJson) {
        putString(PUBLISH_DRAFT, draftJson);
    }

    public String getPublishDraft() {
        return getString(PUBLISH_DRAFT);
    }

    public void clearPublishDraft() {
        removeKey(PUBLISH_DRAFT);
    }

    /** User ids that agreed to the publishing terms, joined by commas. */
    public String getAuthToPublishUsersId() {
        return sharedPreferences.getString(AUTH_TO_PUBLISH_USERS, "");
    }

    public synchronized void addAuthToPublishUsersId(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        String users = getAuthToPublishUsersId();
        // Splitting "" gives one empty item, which never equals a non-empty id. Example: adding
        // "7" and then "8" stores "7" and then "7,8"; adding "7" again changes nothing.
        for (String user : users.split(",")) {
            if (user.equals(userId)) {
                return;
            }
        }
        putString(AUTH_TO_PUBLISH_USERS, TextUtils.isEmpty(users) ? userId : users + "," + userId);
    }

    /****************** 配置 ********************/
    /** The content-check config, as the JSON text of its model. */
    public void savePoliceCheckConfig(String json) {
        putString(POLICE_CHECK_CONFIG, json);
    }

    public PoliceCheckConfigModel getPoliceCheckConfig() {
        String str = getString(POLICE_CHECK_CONFIG);
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            // Any parse error, not only malformed JSON, is logged and gives null.
            return JSON.parseObject(str, PoliceCheckConfigModel.class);
        } catch (Exception e) {
            LogUtil.logE(TAG, "police check config: " + e);
            return null;
        }
    }

    /**
     * Keeps one entry of the lui grey-scale config: its {@value #LUI_ENTRY} ("home", "im" or
     * "cart") names where the weex page at {@value #LUI_URL} shows; the IM entry's
     * {@value #LUI_CONTENT} is the text of its conversation row.
     */
    public void saveLuiConfig(org.json.JSONObject entry) {
        // A null entry, or one without an entry name, saves nothing.
        if (entry == null) {
            return;
        }
        String name = entry.optString(LUI_ENTRY);
        if (TextUtils.isEmpty(name)) {
            return;
        }
        // Keys take the form LUI_CONFIG + name + "_" + field; for example, entry "home" gives
        // lui_config_home_url and lui_config_home_content. A field missing from the JSON is saved
        // as "" by optString.
        sharedPreferences.edit()
                .putString(LUI_CONFIG + name + "_" + LUI_URL, entry.optString(LUI_URL))
                .putString(LUI_CONFIG + name + "_" + LUI_CONTENT, entry.optString(LUI_CONTENT))
                .apply();
    }

    private String getLui(String entry, String field) {
        return sharedPreferences.getString(LUI_CONFIG + entry + "_" + field, "");
    }

    public String getHomeLuiWeexUrl() {
        return getLui(LUI_ENTRY_HOME, LUI_URL);
    }

    public String getIMLuiWeexUrl() {
        return getLui(LUI_ENTRY_IM, LUI_URL);
    }

    public String getCartLuiWeexUrl() {
        return getLui(LUI_ENTRY_CART, LUI_URL);
    }

    public String getIMLuiContent() {
        return getLui(LUI_ENTRY_IM, LUI_CONTENT);
    }

    public void removeLuiAbConfig() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Removes every key with the lui_config_ prefix, whichever entry wrote it. The map from
        // getAll is only read here, and all removals go through the single editor applied below.
        for (String key : sharedPreferences.getAll().keySet()) {
            if (key.startsWith(LUI_CONFIG)) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    public void saveHomeDataCache(HomeHeaderGetResponseDataInfo data) {
        if (data != null) {
            putString(HOME_DATA_CACHE, ObjectStringConvert.object2string(data));
        }
    }

    public HomeHeaderGetResponseDataInfo getHomeDataCache() {
        String str = getString(HOME_DATA_CACHE);
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            return (HomeHeaderGetResponseDataInfo) ObjectStringConvert.string2object(str);
        } catch (Exception e) {
            LogUtil.logE(TAG, "home data cache: " + e);
            return null;
        }
    }

    public void saveDynamicThemeConfig(List<MtopTaobaoXlifeMosappQueryAtmosphereBarResponseData.TopBarConfig> topBarConfigs,
                                       List<MtopTaobaoXlifeMosappQueryAtmosphereBarResponseData.TabBarConfig> tabBarConfigs) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (topBarConfigs == null) {
            editor.remove(DYNAMIC_THEME_TOPBAR);
        } else {
            // Each list is copied into an ArrayList, the type that getList casts back to. A null
            // list removes its key instead of storing anything.
            editor.putString(DYNAMIC_THEME_TOPBAR, ObjectStringConvert.object2string(
                    new ArrayList<MtopTaobaoXlifeMosappQueryAtmosphereBarResponseData.TopBarConfig>(topBarConfigs)));
        }
        if (tabBarConfigs == null) {
            editor.remove(DYNAMIC_THEME_TABBAR);
        } else {
            editor.putString(DYNAMIC_THEME_TABBAR, ObjectStringConvert.object2string(
                    new ArrayList<MtopTaobaoXlifeMosappQueryAtmosphereBarResponseData.TabBarConfig>(tabBarConfigs)));
        }
        editor.apply();
    }

    /**
     * Shared reader for converted lists. Returns null when the key is absent, or when conversion
     * or the cast to ArrayList throws, which is caught and logged.
     */
    @SuppressWarnings("unchecked")
    private <T> ArrayList<T> getList(String key) {
        String str = getString(key);
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            return (ArrayList<T>) ObjectStringConvert.string2object(str);
        } catch (Exception e) {
            LogUtil.logE(TAG, key + ": " + e);
            return null;
        }
    }

    public ArrayList<MtopTaobaoXlifeMosappQueryAtmosphereBarResponseData.TopBarConfig> getDynamicThemeTopbarConfig() {
        return getList(DYNAMIC_THEME_TOPBAR);
    }

    public ArrayList<MtopTaobaoXlifeMosappQueryAtmosphereBarResponseData.TabBarConfig> getDynamicThemeTabbarConfig() {
        return getList(DYNAMIC_THEME_TABBAR);
    }

    /****************** 导购权益与会话 ********************/
    public void saveLatestNewGuiderRightsID(String rightsId) {
        putString(LATEST_NEW_GUIDER_RIGHTS_ID, rightsId);
    }

    /** The id of the newest guider rights the user opened, "" if none. */
    public String getLatestNewGuiderRightsID() {
        // A missing value is returned as "" instead of null.
        String id = getString(LATEST_NEW_GUIDER_RIGHTS_ID);
        return id == null ? "" : id;
    }

    public void clearLatestNewGuiderRightsID() {
        removeKey(LATEST_NEW_GUIDER_RIGHTS_ID);
    }

    /** Whether this is the first chat with the user; from now on it is not. */
    public synchronized boolean isFirstStartConversation(String toUserId) {
        if (TextUtils.isEmpty(toUserId)) {
            return false;
        }
        // The set returned by getStringSet must not be changed, so a copy is edited and stored.
        // Each user id is recorded once, so only the first call for an id returns true; the call
        // is synchronized so two callers in this process cannot both get true.
        Set<String> started = new HashSet<String>(sharedPreferences.getStringSet(STARTED_CONVERSATIONS, new HashSet<String>()));
        if (started.contains(toUserId)) {
            return false;
        }
        started.add(toUserId);
        sharedPreferences.edit().putStringSet(STARTED_CONVERSATIONS, started).apply();
        return true;
    }

    /** True on the first launch of each day (the day is recorded). */
    public synchronized boolean needJump2ImWhenEveryDayFirstLaunch() {
        // The day is compared as yyyyMMdd text in the default locale. The first call of a day
        // stores it and returns true, and later calls that day return false; synchronizing keeps
        // two callers from both getting true.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
        if (today.equals(getString(LAST_IM_JUMP_DAY))) {
            return false;
        }
        putString(LAST_IM_JUMP_DAY, today);
        return true;
    }

    /****************** 调试 ********************/
    public void saveDebugSearchHost(String host) {
        putString(DEBUG_SEARCH_HOST, host);
    }

    public String getDebugSearchHost() {
        // Returns "" when unset, whereas getDebugModeProjectEnv and getDebugCartMode return null.
        return sharedPreferences.getString(DEBUG_SEARCH_HOST, "");
    }

    public void saveDebugModeProjectEnv(String env) {
        putString(DEBUG_MODE_PROJECT_ENV, env);
    }

    public String getDebugModeProjectEnv() {
        return getString(DEBUG_MODE_PROJECT_ENV);
    }

    public void removeDebugModeProjectEnv() {
        removeKey(DEBUG_MODE_PROJECT_ENV);
    }

    public void saveDebugCutData(boolean cut) {
        putFlag(DEBUG_CUT_CART_DATA, cut);
    }

    public boolean isDebugCutCartData() {
        return getFlag(DEBUG_CUT_CART_DATA, false);
    }

    public void saveDebugCartMode(String mode) {
        putString(DEBUG_CART_MODE, mode);
    }

    public String getDebugCartMode() {
        return getString(DEBUG_CART_MODE);
    }

    private static final String IM_GOODS_CARD_SENT = "im_goods_card_sent_";

    /** Whether the goods card of this item has yet to be sent automatically in this conversation. */
    public boolean needAutoSend(String targetId, String identifier, String itemId) {
        // The key joins the three ids with underscores after the prefix. A missing key means the
        // card was not sent, so this returns true until saveSendFlag stores the same key.
        return !getFlag(IM_GOODS_CARD_SENT + targetId + "_" + identifier + "_" + itemId, false);
    }

    /** Keeps that the goods card of this item was sent in this conversation. */
    public void saveSendFlag(String targetId, String identifier, String itemId) {
        putFlag(IM_GOODS_CARD_SENT + targetId + "_" + identifier + "_" + itemId, true);
    }
}
