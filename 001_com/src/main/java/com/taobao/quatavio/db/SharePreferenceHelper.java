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

import java.util.ArrayList;
import java.util.HashMap;

public class SharePreferenceHelper {
    private Context application;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    /**
     * Built when the class loads, so CommonApplication.application must be set before this class
     * is first used.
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

    public SharePreferenceHelper() {
        application = CommonApplication.application;
        sharedPreferences = application.getSharedPreferences("shopping_streets", Context.MODE_APPEND);
    }

    public SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    public SharedPreferences.Editor getSharedPreferencesEditor() {
        return sharedPreferences.edit();
    }



    public void removeKey(String key){
        SharedPreferences.Editor editor=getSharedPreferencesEditor();
        editor.remove(key);
        editor.apply();
    }


    public void saveEnv(String env) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(SWITCH_ENV, env);
        editor.commit();
    }

    public String getEnv() {
        return sharedPreferences.getString(SWITCH_ENV, null);
    }

    public void saveFeedsCache(ArrayList<FeedInfo> data){
        // A null or empty list leaves the previous cache unchanged.
        if (data != null && data.size() > 0){
            String dataStr = ObjectStringConvert.object2string(data);
            sharedPreferences.edit().putString(FEEDS_CACHE, dataStr).commit();
        }
    }

    public ArrayList<FeedInfo> getFeedsCache(){
        ArrayList<FeedInfo> result = null;
        String dataStr = sharedPreferences.getString(FEEDS_CACHE, "");
        if(!TextUtils.isEmpty(dataStr)){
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
        // A null value removes the key, so getHistorySearchWords returns null afterwards.
        sharedPreferences.edit().putString(HISTORY_SEARCH, null).commit();
    }

    public void saveCouponNotificationCache(ArrayList<CouponNotification> data){
        // An empty list is still stored, unlike the feed and search caches; the next read then
        // clears it.
        if (data != null){
            String dataStr = ObjectStringConvert.object2string(data);
            sharedPreferences.edit().putString(COUPON_NOTIFICATION_CACHE, dataStr).apply();
        }
    }

    public ArrayList<CouponNotification> getCouponNotificationCache(){
        ArrayList<CouponNotification> result =  null;
        String dataStr;

        // The thread policy is loosened to allow disk writes only around this read, then the
        // previous policy is put back.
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
                result = (ArrayList<CouponNotification>) ObjectStringConvert.string2object(dataStr);
            } catch (Exception e) {
                LogUtil.logE("getCouponNotificationCache", e.toString());
            } finally {
                // A cache that fails to decode or decodes as empty is wiped, so later reads skip
                // decoding it.
                if (result == null || result.size() == 0){
                    clearCouponNotification();
                }
            }
        }
        // Never returns null; addCouponNotification and removeCouponNotification rely on that.
        return result == null?new ArrayList<CouponNotification>():result;
    }

    public void addCouponNotification(CouponNotification couponNotification){
        ArrayList<CouponNotification> data = getCouponNotificationCache();
        // remove uses equals, so an equal entry moves to the end instead of being stored twice.
        data.remove(couponNotification);//去除旧的记录
        data.add(couponNotification);
        saveCouponNotificationCache(data);
    }

    public void removeCouponNotification(CouponNotification couponNotification){
        ArrayList<CouponNotification> data = getCouponNotificationCache();
        boolean changed = data.remove(couponNotification);
        // Writes back only when an entry was actually removed.
        if (changed){
            saveCouponNotificationCache(data);
        }
    }

    public void clearCouponNotification(){
        sharedPreferences.edit().putString(COUPON_NOTIFICATION_CACHE, "").apply();
    }

    private HashMap<String, Boolean> getKaluliMap(){
        HashMap<String, Boolean> kaluliMap = null;
        String dataStr;

        // Same temporary loosening of the thread policy as in getCouponNotificationCache.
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
        kaluliMap.put(orderId, has);
        String dataStr = ObjectStringConvert.object2string(kaluliMap);
        sharedPreferences.edit().putString(HAS_SHOW_KALULI, dataStr).apply();
    }

    private final static String key_open_fingerprint_pay = "key_open_fingerprint_pay";
    public boolean getIsRetailcardOpenFingerPrintPay(String userId) {
        // One key per user, e.g. "key_open_fingerprint_pay_42". It reads as true if nothing was
        // saved.
        String key = String.format("%s_%s", key_open_fingerprint_pay, userId);
        return sharedPreferences.getBoolean(key, true);
    }

    public void saveIsRetailcardOpenFingerPrintPay(String userId, boolean isOpen) {
        String key = String.format("%s_%s", key_open_fingerprint_pay, userId);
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

        // Stored as "userId_state" items joined by commas, e.g. "12345678_false,87654321_true".
        // The returned index is the position in this split array.
        String[] strlist = str.split(",");

        if (strlist.length == 0) {// 不存在配置项
            return autoJumpIndex;
        }

        for (int i = 0; i < strlist.length; i++) {
            String itemStr = strlist[i];

            if (TextUtils.isEmpty(itemStr)) {
                continue;
            }
            // An id that contains "_" splits into more than two parts and never matches.
            String[] itemArr = itemStr.split("_");// "12345678_false"

            if (itemArr.length != 2) {// 格式不正确
                continue;
            }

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

        if (position == -1) {
            LogUtil.logI(TAG, "无关于当前用户自动跳转工作台的配置项");
            // 若列表中不存在该配置项，则直接往后追加
            sb.append(",");
            sb.append(currUserItem);
        } else {
            LogUtil.logI(TAG, "存在关于当前用户自动跳转工作台的配置项");
            // 修改指定位置的索引值
            String[] strlist = str.split(",");
            // position comes from the same split of the same string, so only this user's item is
            // replaced and the others keep their order.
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
        // True is the default for a user with no stored item.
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
            // Anything other than "true" in the state part, ignoring case, reads as false.
            autoJump = Boolean.parseBoolean(strlist[position].split("_")[1]);
        }

        return autoJump;
    }


}
