/*
 * Keeps the signed-in user's profile, counters, seller and guide data, and cached city and mall
 * lists in one process-wide object backed by the SharedPreferences from SharePreferenceHelper.
 * Most getters and setters go to one preference key per call and write with apply(), which changes
 * the in-memory preference map at once, so a read right after a set sees the new value. The nick,
 * user name, user id, logo URL and phone pass through SecuritUtil.encryptStatic on the way in and
 * decryptStatic on the way out. The last mall, city name, code and id, open cities, per-city malls
 * and supported-mall ids also keep an in-memory copy that is filled on first read and refreshed by
 * this class's save methods, so writes that bypass those methods leave the copy stale. Object
 * lists are stored as strings made by ObjectStringConvert, and the service and new-map checks
 * search the malls cached for the city stored under "CITY_CODE_KEY".
 */
package com.taobao.quatavio.model;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.taobao.quatavio.business.datatype.MallListInfo;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.utils.ObjectStringConvert;
import com.taobao.shoppingstreets.utils.SecuritUtil;

import android.content.SharedPreferences;
import com.alibaba.fastjson.JSON;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.business.datatype.QueryMallsByCityResponse;
import com.taobao.quatavio.business.datatype.UserExtraInfo;
import com.taobao.quatavio.business.datatype.UserInfo;
import com.taobao.quatavio.event.PublishAuthorityData;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class PersonalModel implements Serializable {
    /**
     * Java serialization checks this against the stream stored by saveInstance; changing it makes
     * a previously saved "Serializable.PersonModel" string fail in restoreInstance, which then
     * returns null.
     */
    private static final long serialVersionUID = 6977402643848374753L;
    /**
     * These string constants are preference keys, not values; changing one's text moves its data
     * to a new key, so anything stored under the old text is no longer read and the getter falls
     * back to its default.
     */
    private static final String lastCachedNearMallsKey = "serializable.personalmodel.cachednearqmalls.";
    private static final String lastCachedFreqMallsKey = "serializable.personalmodel.cachedfreqmalls.";
    private static final String lastCachedRetailMallsKey = "serializable.personalmodel.cachedretailqmalls.";
    private static final String lastCachedOtherMallsKey = "serializable.personalmodel.cacheotherqmalls.";
    private static final String lastCachedBannersKey = "serializable.personalmodel.cachebanners.";
    private static final String currentUserId = "serializable.personalmodel.currentUserId";
    private static final String touchTime = "serializable.personalmodel.touchTime";
    private static final String userNick = "serializable.personalmodel.userNick";
    private static final String tbUserName = "serializable.personalmodel.tbUserName";
    private static final String tbUserId = "serializable.personalmodel.tbUserId";
    private static final String countLikeFeed = "serializable.personalmodel.countLikeFeed";
    private static final String countCreateFangle = "serializable.personalmodel.countCreateFangle";
    private static final String isRetailMember = "serializable.personalmodel.isRetailMember";
    private static final String defaultMemberCardId = "serializable.personalmodel.defaultMemberCardId";
    private static final String binded = "serializable.personalmodel.isBinded";
    private static final String countCreatefeed = "serializable.personalmodel.countCreatefeed";
    private static final String logoUrl = "serializable.personalmodel.logoUrl";
    private static final String userType = "serializable.personalmodel.userType";
    private static final String countLike = "serializable.personalmodel.countLike";
    private static final String countFans = "serializable.personalmodel.countFans";
    private static final String talentTitle = "serializable.personalmodel.talentTitle";
    private static final String phone = "serializable.personalmodel.phone";
    private static final String cityCode = "serializable.personalmodel.cityCode";
    private static final String userInfo = "serializable.personalmodel.userInfo";
    private static final String sex= "serializable.personalmodel.sex";
    private static final String unreadFeedCount= "serializable.personalmodel.unreadFeedCount";
    private static final String unReadLifeCircleMsgCount= "serializable.personalmodel.lifecirclemsgcount";
    private static final String unReadFangleMsgCount= "serializable.personalmodel.fanglemsgcount";
    private static final String showPackage= "serializable.personalmodel.showPackage";
    private static final String loginIngot = "serializable.personalmodel.loginIngot";
    private static final String sellerStatus = "serializable.personalmodel.seller.status";
    private static final String sellerUrl = "serializable.personalmodel.seller.sellerUrl";
    private static final String sellerMessage = "serializable.personalmodel.seller.sellerMessage";
    private static final String openPush = "serializable.personalmodel.seller.openPush";
    private static final String hasUnreadMsg = "serializable.personalmodel.hasUnreadMsg";
    private static final String ingot = "serializable.personalmodel.ingot";
    private static final String newPrivilegeCount= "serializable.personalmodel.newPrivilegeCount";
    private static final String storeId = "serializable.personalmodel.storeId";
    private static final String storeName = "serializable.personalmodel.storeName";
    private static final String ssoLoginAuth = "serializable.personalmodel.ssoLoginAuth";

    /**
     * LastCacheMallListInfosKey is a prefix with a city code appended, so with "0571" the key ends
     * in "lastCacheMallListInfos0571" and each city's malls are stored separately.
     */
    private static final String LastVisitMallIdKey = "serializable.personalmodel.lastvisitmallid";
    private static final String LastVisitMallTypeKey = "serializable.personalmodel.lastvisitmalltype";
    private static final String LastSelectCityNameKey = "serializable.personalmodel.lastSelectCityName";
    private static final String LastSelectCityCodeKey = "serializable.personalmodel.lastSelectCityCode";
    private static final String LastCacheMallListInfosKey = "serializable.personalmodel.lastCacheMallListInfos";
    private static final String LastCacheCityListInfosKey = "serializable.personalmodel.lastCacheCityListInfos";

    private static final String isSaleTabClicked = "serializable.personalmodel.isSaleTabClicked";

    private String lastSelectedCity = "";

    /**
     * Null means not loaded yet: the getter reads the preference on first call and keeps the
     * result, so null, not "", is the sentinel.
     */
    private String lastSelectCityCode ;
    private String lastSelectCityName ;
    /**
     * -1 means not loaded yet; once read, an absent key gives 0, so the field only holds -1 again
     * if -1 is saved or the id is removed.
     */
    private long lastVisitMallId = -1;
    private long lastVisitMallType = -1;

    /**
     * Filled on first read and refreshed on save; the getters hand out copies, so callers can't
     * change these caches through a returned list.
     */
    private List<MallListInfo.OpenCityInfo> lastOpenCities;
    /**
     * Maps a city code to that city's malls; a city enters the map when its malls are read back
     * from preferences or saved.
     */
    private HashMap<String, List<MallListInfo.MallItemInfo>> lastMallMapInfos;

    /**
     * Volatile so that a thread which sees it non-null in getInstance's unlocked check also sees a
     * fully built object.
     */
    private static transient volatile PersonalModel personalModel;

    /**
     * Kept in the object only (and in the form written by saveInstance); no preference key backs
     * it.
     */
    private String userInfoText;

    /**
     * Lists kept as the save methods were given them; null or empty makes the getter fall back to
     * the stored string.
     */
    private List<Long> v3MallArray;
    private List<Long> v4MallArray;


    /**
     * Double-checked locking: the outer test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from building two instances. It does not
     * call restoreInstance, so a new instance starts with empty in-memory caches that fill from
     * preferences on demand.
     */
    public static PersonalModel getInstance() {

        if (null == personalModel) {
            synchronized (PersonalModel.class) {
                if (null == personalModel) {
                    personalModel = new PersonalModel();
                }
            }
        }

        return personalModel;
    }

    /**
     * Reads preferences only while the field holds -1; an absent key gives 0, which is then cached
     * and returned without further reads.
     */
    public long getLastVisitMallType(){
        if(lastVisitMallType == -1) {
            lastVisitMallType = SharePreferenceHelper.getInstance().getSharedPreferences().getLong(LastVisitMallTypeKey, 0L);
        }
        return lastVisitMallType ;
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void saveLastVisitMallType(long lastVisitMallType){
        // The check is against the cached field, not the stored value: saving the cached type
        // again writes nothing, and before any read the field is -1, so the first save of any
        // other value writes.
        if(this.lastVisitMallType != lastVisitMallType) {
            SharePreferenceHelper.getInstance().getSharedPreferences().edit().putLong(LastVisitMallTypeKey, lastVisitMallType).apply();
            this.lastVisitMallType = lastVisitMallType;
        }
    }

    /**
     * Same lazy load as getLastVisitMallType, here for the mall id.
     */
    public long getLastVisitMallId(){
        if(lastVisitMallId == -1) {
            lastVisitMallId = SharePreferenceHelper.getInstance().getSharedPreferences().getLong(LastVisitMallIdKey, 0L);
        }
        return lastVisitMallId;
    }
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void saveLastVisitMallId(long lastVisitMallId){
        if(this.lastVisitMallId != lastVisitMallId) {
            SharePreferenceHelper.getInstance().getSharedPreferences().edit().putLong(LastVisitMallIdKey, lastVisitMallId).apply();
            this.lastVisitMallId = lastVisitMallId;
        }
    }
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void removeLastVisitMallId() {
        // Resetting the field makes the next getLastVisitMallId read preferences again; the key is
        // gone by then, so it returns 0.
        this.lastVisitMallId = -1L;
        SharePreferenceHelper.getInstance().getSharedPreferences().edit().remove(LastVisitMallIdKey).apply();
    }

    public String getLastSelectCityName() {
        // An absent key caches "", so later calls return "" without reading preferences again
        // until a save changes the field.
        if(lastSelectCityName == null) {
            lastSelectCityName = SharePreferenceHelper.getInstance().getSharedPreferences().getString
                    (LastSelectCityNameKey, "");
        }
        return lastSelectCityName;
    }
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void saveLastSelectCityName(String lastSelectCityName) {
        // Empty names are ignored, so a stored name can't be cleared here. With cached "A", saving
        // "A" writes nothing and saving "B" writes and caches "B"; a null or empty cache always
        // leads to a write.
        if(!TextUtils.isEmpty(lastSelectCityName)) {
            if(TextUtils.isEmpty(this.lastSelectCityName) || !lastSelectCityName.equals(this.lastSelectCityName)){
                SharePreferenceHelper.getInstance().getSharedPreferences().edit().putString(LastSelectCityNameKey,lastSelectCityName).apply();
                this.lastSelectCityName = lastSelectCityName;
            }
        }
    }

    public String getLastSelectCityCode() {
        if(lastSelectCityCode == null ){
            // The "0571" default is cached in the field as if stored, so a later
            // saveLastSelectCityCode("0571") finds it equal and writes nothing, leaving the key
            // absent.
            lastSelectCityCode = SharePreferenceHelper.getInstance().getSharedPreferences().getString(LastSelectCityCodeKey,"0571");
        }
        return lastSelectCityCode;
    }
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void saveLastSelectCityCode(String lastSelectCityCode) {
        if(!TextUtils.isEmpty(lastSelectCityCode)) {
            if (TextUtils.isEmpty(this.lastSelectCityCode) || !lastSelectCityCode.equals(this.lastSelectCityCode) ){
                SharePreferenceHelper.getInstance().getSharedPreferences().edit().putString(LastSelectCityCodeKey, lastSelectCityCode).apply();
                this.lastSelectCityCode = lastSelectCityCode;
            }
        }
    }

    /**
     * Returns a new list each call, so callers may change it freely. The cache is filled from
     * preferences on the first call; when nothing is stored it becomes an empty list and later
     * calls don't read preferences again.
     */
    public List<MallListInfo.OpenCityInfo> getOpenCachedCities() {
        List<MallListInfo.OpenCityInfo> cities = new ArrayList<MallListInfo.OpenCityInfo>();
        if(lastOpenCities == null ) {
            lastOpenCities = new ArrayList<MallListInfo.OpenCityInfo>();
            String openCityString = SharePreferenceHelper.getInstance().getSharedPreferences().getString
                    (LastCacheCityListInfosKey, "");
            if (!TextUtils.isEmpty(openCityString)) {
                // Reads back the string written by saveOpenCachedCities, turned into a list by
                // ObjectStringConvert.string2object.
                lastOpenCities.addAll((List<MallListInfo.OpenCityInfo>) ObjectStringConvert.string2object(openCityString));
            }
        }
        if(lastOpenCities != null)
            cities.addAll(lastOpenCities);
        return cities;
    }

    public void saveOpenCachedCities(List<MallListInfo.OpenCityInfo> openCities) {
        // A null or empty list is ignored, so the earlier cities stay both stored and cached; this
        // method can replace the cities but never clear them.
        if(openCities == null || openCities.size() <= 0) return ;
        String citiesString = ObjectStringConvert.object2string(openCities);
        // Preference first, then cache; the elements are copied into the cache's own list, so
        // later changes to the caller's list don't reach it.
        SharePreferenceHelper.getInstance().getSharedPreferences().edit().putString(LastCacheCityListInfosKey, citiesString).apply();
        if(lastOpenCities == null) {
            lastOpenCities = new ArrayList<MallListInfo.OpenCityInfo>();
        }
        lastOpenCities.clear();
        lastOpenCities.addAll(openCities);
    }

    /**
     * Three outcomes: an empty list for an empty city code, null when the city has neither a cache
     * entry nor a stored string, and otherwise the malls. A cache hit returns a copy; a stored
     * string is converted, returned as is, and a separate copy is cached when it holds at least
     * one mall.
     */
    public List<MallListInfo.MallItemInfo> getCachedMallsByCity(String cityCode) {
        List<MallListInfo.MallItemInfo> malls = new ArrayList<MallListInfo.MallItemInfo>();
        if(!TextUtils.isEmpty(cityCode)) {
            if(lastMallMapInfos == null) {
                lastMallMapInfos = new HashMap<String, List<MallListInfo.MallItemInfo>>();
            }
            if(lastMallMapInfos.get(cityCode) != null) {
                malls.addAll((List<MallListInfo.MallItemInfo>)lastMallMapInfos.get(cityCode));
            } else {
                String mallsString = SharePreferenceHelper.getInstance().getSharedPreferences().getString
                        (LastCacheMallListInfosKey+cityCode, "");
                if (!TextUtils.isEmpty(mallsString)) {
                    malls = (List<MallListInfo.MallItemInfo>) ObjectStringConvert.string2object(mallsString);
                    // A stored but empty list is returned without being cached, so the next call
                    // for that city reads and converts the string again.
                    if(malls != null && malls.size() > 0) {
                        lastMallMapInfos.put(cityCode,new ArrayList<MallListInfo.MallItemInfo>());
                        lastMallMapInfos.get(cityCode).addAll((List<MallListInfo.MallItemInfo>)malls);
                    }
                } else {
                    // Nothing stored for this city: callers get null here, not an empty list, and
                    // must check for it, as getAllCachedMalls and isMallContainService do.
                    malls = null;
                }
            }
        }
        return malls;
    }

    public void saveCachedMallsByCity(String cityCode, List<MallListInfo.MallItemInfo> malls) {
        // Ignores a null or empty list and an empty city code, so a city's malls can be replaced
        // but not cleared here.
        if(malls == null || malls.size() <= 0 || TextUtils.isEmpty(cityCode)) return ;
        String mallsString = ObjectStringConvert.object2string(malls);
        SharePreferenceHelper.getInstance().getSharedPreferences().edit().putString(LastCacheMallListInfosKey+cityCode, mallsString).apply();
        if(lastMallMapInfos == null) {
            lastMallMapInfos = new HashMap<String, List<MallListInfo.MallItemInfo>>();
        }
        // An existing cached list for the city is reused and its contents replaced; only the
        // element references are copied, so the malls themselves are shared with the caller.
        if(lastMallMapInfos.get(cityCode) == null) {
            lastMallMapInfos.put(cityCode,new ArrayList<MallListInfo.MallItemInfo>());
        }
        lastMallMapInfos.get(cityCode).clear();
        lastMallMapInfos.get(cityCode).addAll(malls);
    }




    /**
     * 获取当前选城的所有商场列表
     */
    public  List<MallListInfo.MallItemInfo> getAllCachedMalls(){
        // The city comes from "CITY_CODE_KEY", a different key from the one saveLastSelectCityCode
        // writes; both fall back to "0571".
        String cityCode = SharePreferenceHelper.getInstance().getSharedPreferences().getString("CITY_CODE_KEY","0571");
        List<MallListInfo.MallItemInfo> malls = new ArrayList<MallListInfo.MallItemInfo>();
        // Turns the null that getCachedMallsByCity gives for a city with nothing stored into an
        // empty list, so this method never returns null.
        List<MallListInfo.MallItemInfo> cityMalls = getCachedMallsByCity(cityCode);
        if(cityMalls != null)
            malls.addAll(cityMalls);

        return  malls;
    }




    public long getCurrentUserId() {
        // 0 when no id is stored, including after removeCurrentUserId.
        return SharePreferenceHelper.getInstance().getSharedPreferences().getLong(currentUserId, 0l);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void setCurrentUserId(long currentUserIdValue) {
        SharePreferenceHelper.getInstance().getSharedPreferences().edit().putLong(currentUserId, currentUserIdValue)
                .apply();
    }

    public long getTouchTime(){
        return SharePreferenceHelper.getInstance().getSharedPreferences().getLong(touchTime,0);
    }
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void setTouchTime(long time){
        SharePreferenceHelper.getInstance().getSharedPreferences().edit().putLong(touchTime,time).apply();
    }

    public String getUserNick() {
        // The preference holds encryptStatic's output, not the nick, so anything writing this key
        // has to go through setUserNick; when the key is absent, "" is what reaches decryptStatic.
        return SecuritUtil.decryptStatic(SharePreferenceHelper.getInstance().getSharedPreferences().getString(userNick, ""));
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void setUserNick(String userNickValue) {
        SharePreferenceHelper.getInstance().getSharedPreferences().edit()
                .putString(userNick, SecuritUtil.encryptStatic(userNickValue)).apply();
    }

    public String getTbUserName() {
        // Stored encrypted in the same way as the nick.
        return SecuritUtil.decryptStatic(SharePreferenceHelper.getInstance().getSharedPreferences().getString(tbUserName,""));
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void setTbUserName(String userNameValue) {
        SharePreferenceHelper.getInstance().getSharedPreferences().edit()
                .putString(tbUserName, SecuritUtil.encryptStatic(userNameValue)).apply();
    }

    public long getTbUserId() {
        // Any exception from decrypting or parsing is printed and leaves 0, e.g. a decrypted value
        // "abc" returns 0 instead of throwing.
        long userIdLong = 0;
        try {
            userIdLong = Long.parseLong(SecuritUtil.decryptStatic(SharePreferenceHelper.getInstance().getSharedPreferences()
                    .getString(tbUserId, "")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  userIdLong;
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void setTbUserId(String userIdValue) {
        SharePreferenceHelper.getInstance().getSharedPreferences().edit()
                .putString(tbUserId, SecuritUtil.encryptStatic(userIdValue)).apply();
    }

    public String getLogoUrl() {
        // Stored encrypted like the nick, so the URL in preferences is not directly usable.
        return SecuritUtil.decryptStatic(SharePreferenceHelper.getInstance().getSharedPreferences().getString(logoUrl,""));
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void setLogoUrl(String url) {
        SharePreferenceHelper.getInstance().getSharedPreferences().edit()
                .putString(logoUrl, SecuritUtil.encryptStatic(url)).apply();
    }

    public int getUserType() {
        return SharePreferenceHelper.getInstance().getSharedPreferences().getInt(userType,0);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void setUserType(int type) {
        SharePreferenceHelper.getInstance().getSharedPreferences().edit()
                .putInt(userType, type).apply();
    }

    public int getCountCreatefeed() {
        return SharePreferenceHelper.getInstance().getSharedPreferences().getInt(countCreatefeed,0);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void setCountCreatefeed(int count) {
        SharePreferenceHelper.getInstance().getSharedPreferences().edit()
                .putInt(countCreatefeed, count).apply();
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void setCountCreateFangle(int count) {
        SharePreferenceHelper.getInstance().getSharedPreferences().edit()
                .putInt(countCreateFangle, count).apply();
    }

    public int getCountCreateFangle() {
        return SharePreferenceHelper.getInstance().getSharedPreferences().getInt(countCreateFangle,0);
    }

    public int getCountLikeFeed() {
        return SharePreferenceHelper.getInstance().getSharedPreferences().getInt(countLikeFeed,0);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void setCountLikeFeed(int count) {
        SharePreferenceHelper.getInstance().getSharedPreferences().edit()
                .putInt(countLikeFeed, count).apply();
    }

    public boolean isRetailMember() {
        // false when never set or after removeRetailMember.
        return SharePreferenceHelper.getInstance().getSharedPreferences().getBoolean(isRetailMember,false);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void setRetailMember(boolean flag) {
        SharePreferenceHelper.getInstance().getSharedPreferences().edit()
                .putBoolean(isRetailMember, flag).apply();
    }

    public long getDefaultMember() {
        // Reads the defaultMemberCardId key; 0 when unset, and removeMemberCardId clears the same
        // key.
        return SharePreferenceHelper.getInstance().getSharedPreferences().getLong(defaultMemberCardId,0);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void setDefaultMember(long id) {
        SharePreferenceHelper.getInstance().getSharedPreferences().edit()
                .putLong(defaultMemberCardId, id).apply();
    }

    /**
     * 用户是否绑定过会员卡
     */

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void setIsBinded(boolean isBinded) {
        SharePreferenceHelper.getInstance().getSharedPreferences().edit()
                .putBoolean(binded, isBinded).apply();
    }
    public boolean getIsBinded() {
        // false when never set or after removeIsBinded.
        return SharePreferenceHelper.getInstance().getSharedPreferences().getBoolean(binded,false);
    }

    /**
     * 点赞数
     */

    public void countLikeFeedPlus(){
        // Read, add one, write back as two steps with no lock, so calls should come from one
        // thread: two overlapping calls can both read 5 and both write 6. Sequential calls work
        // because apply() updates the in-memory map at once, giving 5, 6, 7.
        setCountLikeFeed(getCountLikeFeed()+1);
    }

    public void countLikeFeedMinus(){
        // No lower bound: at 0 this stores -1, unlike setUnReadFangleMsgCount, which drops
        // negatives.
        setCountLikeFeed(getCountLikeFeed()-1);
    }

    public void createFeedCountPlus(){
        setCountCreatefeed(getCountCreatefeed()+1);
    }

    public void createFeedCountMinus(){
        setCountCreatefeed(getCountCreatefeed()-1);
    }

    public void createFangleCountPlus(){
        setCountCreateFangle(getCountCreateFangle()+1);
    }

    public void createFangleCountMinus(){
        setCountCreateFangle(getCountCreateFangle()-1);
    }
    public void countLikePlus(){
        // Works on the countLike key, a separate counter from countLikeFeed.
        setCountLike(getCountLike()+1);
    }

    public void countLikeMinus(){
        setCountLike(getCountLike()-1);
    }
    public int getCountFans() {
        return SharePreferenceHelper.getInstance().getSharedPreferences().getInt(countFans,0);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void setCountFans(int fanscount) {
        SharePreferenceHelper.getInstance().getSharedPreferences().edit()
                .putInt(countFans, fanscount).apply();
    }

    public int getCountLike (){
        return SharePreferenceHelper.getInstance().getSharedPreferences().getInt(countLike,0);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void setCountLike(int likecount) {
        SharePreferenceHelper.getInstance().getSharedPreferences().edit()
                .putInt(countLike, likecount).apply();
    }

    public String getTalentTitle (){
        return SharePreferenceHelper.getInstance().getSharedPreferences().getString(talentTitle,"");
    }

    public String getPhone (){
        // Encrypted like the nick; written by setPhone.
        return SecuritUtil.decryptStatic(SharePreferenceHelper.getInstance().getSharedPreferences().getString(phone, ""));
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void setLifeCircleMsgCount(int lifeCircleMsgCount) {
        // Unlike the fangle count, any value is stored here, negative ones included.
        SharePreferenceHelper.getInstance().getSharedPreferences().edit()
                .putInt(unReadLifeCircleMsgCount, lifeCircleMsgCount).apply();
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void setUnReadFangleMsgCount(int fangleMsgCount) {
        // Negative counts are dropped and the previous count stays, e.g. -1 leaves a stored 3 as
        // 3.
        if(fangleMsgCount >= 0) {
            SharePreferenceHelper.getInstance().getSharedPreferences().edit()
                    .putInt(unReadFangleMsgCount, fangleMsgCount).apply();
        }
    }

    public int getLifeCircleMsgCount() {
        return SharePreferenceHelper.getInstance().getSharedPreferences().getInt(unReadLifeCircleMsgCount,0);
    }

    /**
     * set talent title
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void setTalentTitle(String title) {
        SharePreferenceHelper.getInstance().getSharedPreferences().edit()
                .putString(talentTitle, title).apply();
    }

    public String getCityCode() {
        // The user's own city code, "" when unset; it is separate from both the last selected city
        // code and "CITY_CODE_KEY".
        return SharePreferenceHelper.getInstance().getSharedPreferences().getString(cityCode,"");
    }

    /**
     * 设置用户的城市片区code
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void setCityCode(String code) {
        SharePreferenceHelper.getInstance().getSharedPreferences().edit()
                .putString(cityCode, code).apply();
    }

    public int getSex() {
        return SharePreferenceHelper.getInstance().getSharedPreferences().getInt(sex,0);
    }

    /**
     * 设置用户性别
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void setSex(final int sexId) {
        SharePreferenceHelper.getInstance().getSharedPreferences().edit()
                .putInt(sex, sexId).apply();
    }

    public String getUserInfo() {
        // Plain text, unlike the encrypted profile fields.
        return SharePreferenceHelper.getInstance().getSharedPreferences().getString(userInfo,"");
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void setUserInfo(String info) {
        SharePreferenceHelper.getInstance().getSharedPreferences().edit()
                .putString(userInfo, info).apply();
    }
    public boolean isShowPackage() {
        return SharePreferenceHelper.getInstance().getSharedPreferences().getBoolean(showPackage,false);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void setShowPackage(boolean show) {
        SharePreferenceHelper.getInstance().getSharedPreferences().edit()
                .putBoolean(showPackage, show).apply();
    }

    //设置登录后所获得的鹏币值
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void setLoginIngot(int ingot) {
        SharePreferenceHelper.getInstance().getSharedPreferences().edit()
                .putInt(loginIngot, ingot).apply();
    }
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void setPhone(String phoneStr) {
        SharePreferenceHelper.getInstance().getSharedPreferences().edit()
                .putString(phone, SecuritUtil.encryptStatic(phoneStr)).apply();
    }


    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void setSellerStatus(int status) {
        SharePreferenceHelper.getInstance().getSharedPreferences().edit()
                .putInt(sellerStatus, status).apply();
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void setSellerUrl(String url) {
        SharePreferenceHelper.getInstance().getSharedPreferences().edit()
                .putString(sellerUrl, url).apply();
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void setSellerMessage(String message) {
        SharePreferenceHelper.getInstance().getSharedPreferences().edit()
                .putString(sellerMessage, message).apply();
    }

    public int getSellerStatus() {
        // -1 when no status was stored, which getStoreUrl treats as not a seller.
        return SharePreferenceHelper.getInstance().getSharedPreferences().getInt(sellerStatus,-1);
    }

    public String getSellerUrl() {
        // Null, not "", when unset; getStoreUrl can pass that null on.
        return SharePreferenceHelper.getInstance().getSharedPreferences().getString(sellerUrl,null);
    }

    public String getSellerMessage() {
        return SharePreferenceHelper.getInstance().getSharedPreferences().getString(sellerMessage,null);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void setOpenPush(boolean isOpen) {
        SharePreferenceHelper.getInstance().getSharedPreferences().edit()
                .putBoolean(openPush, isOpen).apply();
    }
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public boolean getOpenPush() {

        // false when never set or after removeOpenMessage.
        return SharePreferenceHelper.getInstance().getSharedPreferences().getBoolean(openPush,false);
    }
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void setIngot(int icount) {
        SharePreferenceHelper.getInstance().getSharedPreferences().edit()
                .putInt(ingot, icount).apply();
    }

    public boolean isHasUnreadMsg() {
        return SharePreferenceHelper.getInstance().getSharedPreferences().getBoolean(hasUnreadMsg,false);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void setHasUnreadMsg(boolean has) {
        SharePreferenceHelper.getInstance().getSharedPreferences().edit()
                .putBoolean(hasUnreadMsg, has).apply();
    }

    public int getIngot(){
        return SharePreferenceHelper.getInstance().getSharedPreferences().getInt(ingot,0);
    }

    public int getNewPrivilegeCount() {
        return SharePreferenceHelper.getInstance().getSharedPreferences().getInt(newPrivilegeCount,0);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void setNewPrivilegeCount(int count) {
        SharePreferenceHelper.getInstance().getSharedPreferences().edit()
                .putInt(newPrivilegeCount, count).apply();
    }

    public long getStoreId(){
        return SharePreferenceHelper.getInstance().getSharedPreferences().getLong(storeId,0);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void setStoreId(long id) {
        SharePreferenceHelper.getInstance().getSharedPreferences().edit()
                .putLong(storeId, id).apply();
    }

    public String getStoreName(){
        return SharePreferenceHelper.getInstance().getSharedPreferences().getString(storeName,"");
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void setStoreName(String name) {
        SharePreferenceHelper.getInstance().getSharedPreferences().edit()
                .putString(storeName, name).apply();
    }

    /**
     * 保存sso登录的集团站点
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void setSsoLoginAuth(String domainName) {
        // Stores every domain in one comma-joined string, e.g. "" then "a" then "a,b". A name is
        // appended unless an entry equals it; an empty name is never appended. The string is
        // rewritten even when nothing changed.
        StringBuilder allDomains = new StringBuilder(SharePreferenceHelper.getInstance().getSharedPreferences().getString(ssoLoginAuth, ""));
        if (!TextUtils.isEmpty(domainName) && !Arrays.asList(allDomains.toString().split(",")).contains(domainName)) {
            if (!TextUtils.isEmpty(allDomains)) {
                allDomains.append(",");
            }
            allDomains.append(domainName);
        }
        SharePreferenceHelper.getInstance().getSharedPreferences().edit().putString(ssoLoginAuth, allDomains.toString()).apply();
    }

    /**
     * 集团站点是否已经登录过sso
     */
    public boolean isSsoLoginAuthed(String domainName) {
        if (TextUtils.isEmpty(domainName)) {
            return false;
        }
        String allDomains = SharePreferenceHelper.getInstance().getSharedPreferences().getString(ssoLoginAuth, "");
        // Whole entries of the comma-joined list are compared, so a partial name that sits inside
        // a stored domain does not count as authed.
        return Arrays.asList(allDomains.split(",")).contains(domainName);
    }

    @TargetApi(8)
    private static synchronized boolean saveInstance() {
        // Writes the singleton by Java serialization into one Base64 string under
        // "Serializable.PersonModel". Non-transient instance fields go in, such as the cached
        // city, mall and supported-mall lists and userInfoText; the asset malls and publish
        // authority are transient and left out, and preference-backed values are not fields at
        // all. commit() writes synchronously, so the call blocks on disk. Any exception, such as a
        // field holding an object that isn't serializable, is printed and gives false.
        PersonalModel personalModelTemp = getInstance();
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = null;
        try {
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(personalModelTemp);
            objectOutputStream.flush();
            // Base64.DEFAULT may insert line breaks; restoreInstance decodes with the same flag.
            String personalModeStore = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
            SharePreferenceHelper.getInstance().getSharedPreferences().edit()
                    .putString("Serializable.PersonModel", personalModeStore).commit();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(objectOutputStream != null) {
                try {
                    objectOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    @TargetApi(8)
    private static synchronized PersonalModel restoreInstance() {
        // Reads back what saveInstance stored, under the same class lock that getInstance uses
        // while creating the instance. An absent or empty string gives null, as does any exception
        // while reading the object, such as a serialVersionUID mismatch. The result is returned
        // but not made the singleton, and its transient fields are null, so
        // getMallsByCityFromAsset reads the asset again on first use.
        Serializable serializableModel = null;
        String personalModelStore = SharePreferenceHelper.getInstance().getSharedPreferences().getString("Serializable.PersonModel", "");
        if(!TextUtils.isEmpty(personalModelStore)) {
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(Base64.decode(personalModelStore, Base64.DEFAULT));
            ObjectInputStream objectInputStream =null;
            try {
                objectInputStream =  new ObjectInputStream(byteArrayInputStream);
                serializableModel = (Serializable) objectInputStream.readObject();
            }catch (Exception e) {
                e.printStackTrace();
            } finally {
                if(objectInputStream !=null) {
                    try {
                        objectInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if(byteArrayInputStream!=null) {
                    try {
                        byteArrayInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return (serializableModel==null) ? null : (PersonalModel)serializableModel;
    }

    @TargetApi(9)
    public void removeCurrentUserId() {
        // Each remove method deletes one key, so the matching getter falls back to its default (0,
        // false, "", null or -1, or whatever decryptStatic makes of "" for the encrypted ones); no
        // in-memory field is touched.
        SharePreferenceHelper.getInstance().getSharedPreferences().edit().remove(currentUserId).apply();
    }

    @TargetApi(9)
    public void removeUserNick() {
        SharePreferenceHelper.getInstance().getSharedPreferences().edit().remove(userNick).apply();
    }

    @TargetApi(9)
    public void removeTbUserName() {
        SharePreferenceHelper.getInstance().getSharedPreferences().edit().remove(tbUserName).apply();
    }

    @TargetApi(9)
    public void removeTbUserId() {
        SharePreferenceHelper.getInstance().getSharedPreferences().edit().remove(tbUserId).apply();
    }

    @TargetApi(9)
    public void removeRetailMember() {
        SharePreferenceHelper.getInstance().getSharedPreferences().edit().remove(isRetailMember).apply();
    }

    @TargetApi(9)
    public void removeIsBinded() {
        SharePreferenceHelper.getInstance().getSharedPreferences().edit().remove(binded).apply();
    }

    @TargetApi(9)
    public void removeMemberCardId() {
        SharePreferenceHelper.getInstance().getSharedPreferences().edit().remove(defaultMemberCardId).apply();
    }

    @TargetApi(9)
    public void removeLogoUrl() {
        SharePreferenceHelper.getInstance().getSharedPreferences().edit().remove(logoUrl).apply();
    }

    @TargetApi(9)
    public void removeUserType() {
        SharePreferenceHelper.getInstance().getSharedPreferences().edit().remove(userType).apply();
    }

    @TargetApi(9)
    public void removeCountCreatefeed() {
        SharePreferenceHelper.getInstance().getSharedPreferences().edit().remove(countCreatefeed).apply();
    }

    @TargetApi(9)
    public void removeCountFans() {
        SharePreferenceHelper.getInstance().getSharedPreferences().edit().remove(countFans).apply();
    }

    @TargetApi(9)
    public void removeCountLikeFeed() {
        SharePreferenceHelper.getInstance().getSharedPreferences().edit().remove(countLikeFeed).apply();
    }

    @TargetApi(9)
    public void removeCountLike() {
        SharePreferenceHelper.getInstance().getSharedPreferences().edit().remove(countLike).apply();
    }

    @TargetApi(9)
    public void removeUserInfo() {
        SharePreferenceHelper.getInstance().getSharedPreferences().edit().remove(userInfo).apply();
    }

    @TargetApi(9)
    public void removeTalentTitle() {
        SharePreferenceHelper.getInstance().getSharedPreferences().edit().remove(talentTitle).apply();
    }

    @TargetApi(9)
    public void removeCityCode() {
        SharePreferenceHelper.getInstance().getSharedPreferences().edit().remove(cityCode).apply();
    }

    @TargetApi(9)
    public void removeSex() {
        SharePreferenceHelper.getInstance().getSharedPreferences().edit().remove(sex).apply();
    }
    @TargetApi(9)
    public void removeShowPackage() {
        SharePreferenceHelper.getInstance().getSharedPreferences().edit().remove(showPackage).apply();
    }
    @TargetApi(9)
    public void removeLoginIngot() {
        SharePreferenceHelper.getInstance().getSharedPreferences().edit().remove(loginIngot).apply();
    }

    @TargetApi(9)
    public void removePhone() {
        SharePreferenceHelper.getInstance().getSharedPreferences().edit().remove(phone).apply();
    }

    @TargetApi(9)
    public void removeSellerStatus() {
        SharePreferenceHelper.getInstance().getSharedPreferences().edit().remove(sellerStatus).apply();
    }

    @TargetApi(9)
    public void removeSellerUrl() {
        SharePreferenceHelper.getInstance().getSharedPreferences().edit().remove(sellerUrl).apply();
    }

    @TargetApi(9)
    public void removeSellerMessage() {
        SharePreferenceHelper.getInstance().getSharedPreferences().edit().remove(sellerMessage).apply();
    }

    @TargetApi(9)
    public void removeOpenMessage() {
        // Removes the openPush key, so getOpenPush returns false afterwards.
        SharePreferenceHelper.getInstance().getSharedPreferences().edit().remove(openPush).apply();
    }

    /**
     * Services that isMallContainService can check; each value maps to one test in
     * isMallContainsServiceInnerLoop.
     */
    public enum MallServiceType {
        NAVIGATION,
        PARK_FEE,
        INDOOR_MAP,
    }

    private static boolean isMallContainsServiceInnerLoop(String gdPoiId, MallServiceType serviceType,
                                                          MallListInfo.MallItemInfo mall) {
        // A mall counts only when its attributes exist and their gdPoiId is non-empty and equals
        // the one asked for.
        if (mall.attributes == null || TextUtils.isEmpty(mall.attributes.gdPoiId) || !mall.attributes.gdPoiId.equals(gdPoiId)) {
            return false;
        }
        // serviceTools must be non-null for every type, even NAVIGATION, which then ignores it: a
        // matching mall with disableNavi false but null serviceTools gives false.
        if (mall.attributes.serviceTools == null) {
            return false;
        }
        if (serviceType == MallServiceType.NAVIGATION) {
            if (!mall.attributes.disableNavi) {
                return true;
            }
        } else if (serviceType == MallServiceType.PARK_FEE) {
            // PARK_FEE needs "parkfee" and INDOOR_MAP needs "navin" contained in serviceTools;
            // NAVIGATION needs only that disableNavi is false.
            if (mall.attributes.serviceTools.contains("parkfee")) {
                return true;
            }
        } else if (serviceType == MallServiceType.INDOOR_MAP) {
            if (mall.attributes.serviceTools.contains("navin")) {
                return true;
            }
        }

        return false;
    }


    public static boolean isMallContainService(String gdPoiId, MallServiceType serviceType) {
        // An empty id gives false without reading any cache.
        if(TextUtils.isEmpty(gdPoiId)) return false;
        // Searches only the malls cached for the city under "CITY_CODE_KEY" (default "0571"), so a
        // mall cached only under another city is never found.
        String cityCode = SharePreferenceHelper.getInstance().getSharedPreferences().getString("CITY_CODE_KEY","0571");
        // May load and cache this city's malls from preferences as a side effect; no stored malls
        // gives null and so false.
        List<MallListInfo.MallItemInfo> cachedMalls = getInstance().getCachedMallsByCity(cityCode);
        if (cachedMalls == null) {
            return false;
        }

        for (MallListInfo.MallItemInfo mall : cachedMalls) {
            if (isMallContainsServiceInnerLoop(gdPoiId, serviceType, mall)) {
                return true;
            }
        }

        return false;

    }

    /**
     * 商场是否支持新地图
     * @param mallId 商场id
     */
    public static boolean isSupportNewMap(long mallId) {
        // Id 0 is treated as no mall and gives false; the search covers only the malls cached for
        // the city under "CITY_CODE_KEY".
        if (0 == mallId) {
            return false;
        }
        List<MallListInfo.MallItemInfo> cachedMalls = getInstance().getAllCachedMalls();

        if (null != cachedMalls) {
            for (MallListInfo.MallItemInfo mallInfo : cachedMalls) {
                if (mallInfo.id == mallId) {
                    // The first mall with this id decides the result; missing attributes mean
                    // no support.
                    return mallInfo.attributes != null && mallInfo.attributes.supportNewMap;
                }
            }
        }
        return false;
    }

    public void setUserInfoText(String userInfoText){
        this.userInfoText = userInfoText;
    }
    public String getUserInfoText(){
        return userInfoText;
    }
    public String getStoreUrl(){
        // Status 0 or 1 gives the stored seller URL, which is null when none was saved; any other
        // status, including -1 for unset, gives "". E.g. status 1 with URL "u" gives "u", status 2
        // with URL "u" gives "".
        return (getInstance().getSellerStatus() == 0 || getInstance().getSellerStatus() == 1) ? getInstance().getSellerUrl() : "";
    }
    public boolean isSeller(){
        // TextUtils.isEmpty treats the null URL as empty, so status 0 with no saved URL is not a
        // seller.
        return (!TextUtils.isEmpty(getStoreUrl()));
    }

    /**
     * Whether the user of a fresh user-info answer is a seller, by the same rule as isSeller():
     * seller status 0 or 1 with a store URL. Reads the answer only, so it holds before the answer
     * is stored; a missing user or seller info means not a seller.
     */
    public boolean isSeller(UserExtraInfo userExtraInfo) {
        if (userExtraInfo == null || userExtraInfo.user == null || userExtraInfo.user.sellerInfo == null) {
            return false;
        }
        UserInfo.SellerInfo seller = userExtraInfo.user.sellerInfo;
        Integer status = seller.status;
        return status != null && (status == 0 || status == 1) && !TextUtils.isEmpty(seller.redirectUrl);
    }

    /**
     * 新地图mall id 数组
     */
    public void saveV3MallArray(List<Long> mallIds) {
        // The same key text appears in getV3MallArray and has to stay equal to this one, or saved
        // ids are no longer found.
        String supportMallKey = "serializable.personalmodel.newMallKey";
        v3MallArray = saveSupportedMallArray(mallIds,supportMallKey);
    }
    public List<Long> getV3MallArray() {
        String supportMallKey = "serializable.personalmodel.newMallKey";
        return getSupportedMallArray(v3MallArray,supportMallKey);
    }

    /**
     * 支持新版weex的商场列表
     */
    public void saveV4MallArray(List<Long> mallIds) {
        // Matches the key in getV4MallArray, as for the v3 list.
        String supportMallKey = "serializable.personalmodel.supportWeexMallKey";
        v4MallArray = saveSupportedMallArray(mallIds,supportMallKey);
    }
    public List<Long> getV4MallArray() {
        String supportMallKey = "serializable.personalmodel.supportWeexMallKey";
        return getSupportedMallArray(v4MallArray,supportMallKey);
    }

    /**
     * Returns the list to cache: the caller's own list, kept by reference, so later changes to it
     * show through the getters. A null or empty list returns null and leaves the stored string
     * alone, so saving [1, 2] then [] makes the next get read [1, 2] back from preferences.
     */
    private List<Long> saveSupportedMallArray(List<Long> mallIds,String supportMallKey) {
        if(mallIds == null || mallIds.size() <= 0) return null ;
        String mallsString = ObjectStringConvert.object2string(mallIds);
        // When the conversion gives an empty string the write is skipped, but the list is still
        // returned and cached.
        if (!TextUtils.isEmpty(mallsString)) {
            SharePreferenceHelper.getInstance().getSharedPreferences().edit().putString(supportMallKey, mallsString).apply();
        }
        return mallIds ;
    }

    /**
     * Uses the cached list when it has entries; otherwise it reads and converts the stored string
     * on every call, since the list built here goes to a parameter, not the field. Either way the
     * caller gets a new list, so changing it leaves the cache and preferences unchanged.
     */
    private List<Long> getSupportedMallArray(List<Long> mallIds,String supportMallKey) {
        List<Long> dataArray = new ArrayList<Long>();
        if (mallIds == null || mallIds.size() == 0) {
            mallIds = new ArrayList<Long>();
            String isSupportMall = SharePreferenceHelper.getInstance().getSharedPreferences().getString(supportMallKey, "");
            if (!TextUtils.isEmpty(isSupportMall)) {
                mallIds.addAll( (List<Long>)ObjectStringConvert.string2object(isSupportMall));
            }
        }
        if(mallIds!=null)
            dataArray.addAll(mallIds);
        return dataArray;
    }

    public boolean isSaleTabClicked(){
        // false when never set.
        return SharePreferenceHelper.getInstance().getSharedPreferences().getBoolean(isSaleTabClicked,false);
    }
    public void saveSaleTabClicked(boolean isclick){
        SharePreferenceHelper.getInstance().getSharedPreferences().edit()
                .putBoolean(isSaleTabClicked, isclick).apply();
    }

    /****************** 导购、商场与分享 ********************/
    private static final String guiderIdKey = "serializable.personalmodel.guider.guiderId";
    private static final String guiderAllInfo = "serializable.personalmodel.guider.guiderAllInfo";
    private static final String guiderNotIntimeKey = "serializable.personalmodel.guider.guiderNotIntime";
    private static final String sellerAllInfo = "serializable.personalmodel.guider.sellerAllInfo";
    private static final String bindedPhone = "serializable.personalmodel.bindedPhone";
    private static final String mallIdKey = "serializable.personalmodel.mallId";
    private static final String LastSelectCityIdKey = "serializable.personalmodel.lastSelectCityId";
    private static final String LastVisitMallNameKey = "serializable.personalmodel.lastvisitmallName";
    private static final String isHomeUgcMute = "serializable.personalmodel.isHomeUgcMute";
    private static final String shareKey = "serializable.personalmodel.shareKey";
    private static final String displayName = "serializable.personalmodel.displayName";
    private static final String vvipRelation = "serializable.personalmodel.vvipRelation";
    private static final String platformMsgUrl = "serializable.personalmodel.platformMsgUrl";
    /** The bundled list of malls with their positions. */
    private static final String MALL_LOCATION_ASSET = "mallLocation.json";

    /**
     * Null until first read, like lastSelectCityCode; the "330100" fallback in the getter is
     * returned but not stored here.
     */
    private String lastSelectCityId;
    private String lastVisitMallName;
    /**
     * transient: not written by saveInstance, so both are null after restoreInstance and in a new
     * instance.
     */
    private transient List<QueryMallsByCityResponse.MallBean> cacheAssetMall;
    private transient PublishAuthorityData publishAuthority;

    /**
     * Looks the preferences up on every call instead of keeping a reference, so it follows
     * whatever SharePreferenceHelper.getInstance() returns at the time.
     */
    private static SharedPreferences prefs() {
        return SharePreferenceHelper.getInstance().getSharedPreferences();
    }

    public String getGuiderId() {
        // These guide, seller and share values are stored as plain text, without SecuritUtil.
        return prefs().getString(guiderIdKey, "");
    }

    public void setGuiderId(String guiderId) {
        prefs().edit().putString(guiderIdKey, guiderId).apply();
    }

    public String getGuiderInfo() {
        return prefs().getString(guiderAllInfo, "");
    }

    public void setGuiderInfo(String info) {
        prefs().edit().putString(guiderAllInfo, info).apply();
    }

    public boolean getNotIntimeGuider() {
        return prefs().getBoolean(guiderNotIntimeKey, false);
    }

    public void saveNotIntimeGuider(boolean notIntime) {
        prefs().edit().putBoolean(guiderNotIntimeKey, notIntime).apply();
    }

    public String getSellerInfo() {
        return prefs().getString(sellerAllInfo, "");
    }

    public void setSellerInfo(String info) {
        prefs().edit().putString(sellerAllInfo, info).apply();
    }

    /** Null when unset. */
    public String getBindedPhone() {
        return prefs().getString(bindedPhone, null);
    }

    public void setBindedPhone(String phone) {
        prefs().edit().putString(bindedPhone, phone).apply();
    }

    public String getMallId() {
        return prefs().getString(mallIdKey, "");
    }

    public void setMallId(String mallId) {
        prefs().edit().putString(mallIdKey, mallId).apply();
    }

    /** The id of the city chosen last, Hangzhou ("330100") when none was. */
    public String getLastSelectCityId() {
        if (lastSelectCityId == null) {
            lastSelectCityId = prefs().getString(LastSelectCityIdKey, "");
        }
        // The fallback is not cached, so with "" cached, saveLastSelectCityId("330100") still
        // writes, since it differs from "".
        if (TextUtils.isEmpty(lastSelectCityId)) {
            return "330100";
        }
        return lastSelectCityId;
    }

    public void saveLastSelectCityId(String cityId) {
        // Empty ids are ignored, so the stored id can't be cleared here; an id equal to the cached
        // one is not written again.
        if (!TextUtils.isEmpty(cityId) && !cityId.equals(lastSelectCityId)) {
            prefs().edit().putString(LastSelectCityIdKey, cityId).apply();
            lastSelectCityId = cityId;
        }
    }

    public String getLastVisitMallName() {
        if (lastVisitMallName == null) {
            // The default name is cached when the key is absent, like a loaded value.
            lastVisitMallName = prefs().getString(LastVisitMallNameKey, "示例商场");
        }
        return lastVisitMallName;
    }

    public void saveLastVisitMallName(String name) {
        // TextUtils.equals accepts null on either side. Saving null makes putString remove the key
        // and sets the field to null, so the next get loads the default name again.
        if (!TextUtils.equals(lastVisitMallName, name)) {
            prefs().edit().putString(LastVisitMallNameKey, name).apply();
            lastVisitMallName = name;
        }
    }

    /**
     * The malls of the bundled "mallLocation.json", read once; empty when it is missing or
     * unreadable. The cached list itself is returned.
     */
    public List<QueryMallsByCityResponse.MallBean> getMallsByCityFromAsset() {
        // The asset is read only while the cache is null, so once per instance; after a failed
        // read the empty list stays and the asset is not tried again.
        if (cacheAssetMall == null) {
            cacheAssetMall = new ArrayList<QueryMallsByCityResponse.MallBean>();
            StringBuilder sb = new StringBuilder();
            // try-with-resources closes the reader and the asset stream even when reading or
            // parsing throws.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    CommonApplication.application.getAssets().open(MALL_LOCATION_ASSET), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    // Lines are joined with no separator, which JSON parsing accepts because
                    // breaks between tokens are only whitespace.
                    sb.append(line);
                }
                List<QueryMallsByCityResponse.MallBean> malls =
                        JSON.parseArray(sb.toString(), QueryMallsByCityResponse.MallBean.class);
                // Malls are added only after the whole text parsed, so a failure leaves the cache
                // empty rather than partly filled.
                if (malls != null) {
                    cacheAssetMall.addAll(malls);
                }
            } catch (Exception e) {
                // no bundled list: empty
            }
        }
        return cacheAssetMall;
    }

    public boolean getHomeUgcMute() {
        return prefs().getBoolean(isHomeUgcMute, false);
    }

    public void saveHomeUgcMute(boolean mute) {
        prefs().edit().putBoolean(isHomeUgcMute, mute).apply();
    }

    /** The user's encrypted share key, "" when none is cached. */
    public String getShareKey() {
        return prefs().getString(shareKey, "");
    }

    public void setShareKey(String key) {
        prefs().edit().putString(shareKey, key).apply();
    }

    public void removeShareKey() {
        prefs().edit().remove(shareKey).apply();
    }

    /** What the user may publish, as the server last told this process; null clears it. */
    public PublishAuthorityData getPublishAuthority() {
        // Held in a transient field, so it is never written to preferences or by saveInstance and
        // starts as null in each new instance.
        return publishAuthority;
    }

    public void setPublishAuthority(PublishAuthorityData data) {
        publishAuthority = data;
    }

    public String getDisplayName() {
        return prefs().getString(displayName, "");
    }

    public void setDisplayName(String name) {
        prefs().edit().putString(displayName, name).apply();
    }

    /** The user's role towards VVIP customers, "" when none. */
    public String getVvipRelation() {
        return prefs().getString(vvipRelation, "");
    }

    public void setVvipRelation(String relation) {
        prefs().edit().putString(vvipRelation, relation).apply();
    }

    /** The page of the guide platform's messages, null when unknown. */
    public String getPlatformMsgUrl() {
        // Null, not "", when unset, like getBindedPhone.
        return prefs().getString(platformMsgUrl, null);
    }

    public void setPlatformMsgUrl(String url) {
        prefs().edit().putString(platformMsgUrl, url).apply();
    }
}
