/*
 * Holds user profile, seller and location preferences behind one shared instance from
 * getInstance(), backed by the key-value store returned by
 * PromotionPopupSPUtil.Companion.getSPFUtil(). Most accessors map one key to one value with a
 * fixed default and read the store on every call. The last visited mall, last selected city and
 * the city and mall lists are also kept in instance fields, which load from the store on first
 * read and are updated alongside it on save. City lists and per-city mall lists are stored as
 * strings through ObjectStringConvert. Mall lists use one key per city. The whole instance can
 * also be serialized to Base64 under one key by saveInstance and read back by restoreInstance.
 */
package com.quanoto.android.startup.promotionpopup.model;

import com.taobao.quatavio.business.datatype.QueryMallsByCityResponse;
import com.taobao.quatavio.business.datatype.QueryCityListResponse;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.quanoto.android.megability_localpush_kit.ObjectStringConvert;
import com.quanoto.android.runtime.environment.IntimeRuntime;
import com.quanoto.android.startup.promotionpopup.util.CommonUtil;
import com.quanoto.android.startup.promotionpopup.util.PromotionPopupSPUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Serializable so saveInstance can write the whole instance as one Base64 string, including the
 * cached lists and the fields that never reach the preference store.
 */
public class PersonalModel implements Serializable {
    /**
     * A fixed id lets restoreInstance read blobs written earlier while the class stays compatible;
     * changing it makes those blobs fail to read, and restoreInstance then returns null.
     */
    private static final long serialVersionUID = 6977402643848374753L;

    /**
     * volatile is required for the double-checked locking in getInstance, so no thread can see a
     * partly built instance; being static, it is not part of the serialized form.
     */
    private transient static volatile PersonalModel personalModel = null;

    /**
     * The first null check skips the lock once the instance exists; the second, inside the lock,
     * makes two racing threads build only one instance. It never returns null and always builds a
     * new object rather than calling restoreInstance.
     */
    public static PersonalModel getInstance() {
        if (null == personalModel) {
            synchronized (PersonalModel.class) {
                if (null == personalModel)
                    personalModel = new PersonalModel();
            }
        }

        return personalModel;
    }

    /**
     * Holds the same class lock as getInstance and saveInstance. Returns null when nothing is
     * stored or when reading fails; otherwise it returns a separate object and does not replace
     * the singleton.
     */
    private static synchronized PersonalModel restoreInstance() {
        Serializable serializable = null;
        // The empty default means "nothing saved", which skips decoding and leads to a null
        // return.
        String objBase64 = PromotionPopupSPUtil.Companion.getSPFUtil().getString("Serializable.PersonModel", "");
        if (!TextUtils.isEmpty(objBase64)) {
            byte[] base64Bytes = Base64.decode(objBase64, Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
            ObjectInputStream ois = null;
            try {
                ois = new ObjectInputStream(bais);
                serializable = (Serializable) ois.readObject();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (ois != null) {
                    try {
                        ois.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    bais.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (serializable != null) {
            return (PersonalModel) serializable;
        }
        return null;
    }

    /**
     * Serializes the current singleton, creating it if needed, and stores it under the key
     * restoreInstance reads. Returns true only after putString returns; any exception, such as a
     * NotSerializableException from a field's contents, gives false.
     */
    private static boolean saveInstance() {
        synchronized (PersonalModel.class) {
            PersonalModel pm = PersonalModel.getInstance();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = null;
            try {
                oos = new ObjectOutputStream(baos);
                oos.writeObject(pm);
                // flush pushes buffered object data into baos before toByteArray; without it the
                // encoded bytes could be cut short.
                oos.flush();

                // Base64.DEFAULT matches the flag restoreInstance decodes with, so the round trip
                // yields the same bytes.
                String objBase64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                PromotionPopupSPUtil.Companion.getSPFUtil().putString("Serializable.PersonModel", objBase64);

                return true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (oos != null) {
                    try {
                        oos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return false;
        }
    }

    /**
     * 上次保存
     */

    private static final String LastVisitMallNameKey = "serializable.personalmodel.lastvisitmallName";
    private static final String LastVisitMallIdKey = "serializable.personalmodel.lastvisitmallid";

    private String lastVisitMallName = null;
    /**
     * -1 is the "not loaded yet" sentinel that getLastVisitMallId checks before it reads the
     * store.
     */
    private long lastVisitMallId = -1;
    private long lastVisitMallType = -1;

    /**
     * Loads once, then serves the field. For example, with nothing stored, the first call caches
     * and returns the fixed default, and later calls skip the store.
     */
    public long getLastVisitMallId() {
        if (lastVisitMallId == -1) {
            lastVisitMallId = PromotionPopupSPUtil.Companion.getSPFUtil().getLong(LastVisitMallIdKey, 66177122L);
        }

        return lastVisitMallId;
    }

    /**
     * Compares with the field, which is -1 until the first read, so after startup any id other
     * than -1 is written even if the store already holds it.
     */
    public void saveLastVisitMallId(long id) {
        if (lastVisitMallId != id) {

            PromotionPopupSPUtil.Companion.getSPFUtil().putLong(LastVisitMallIdKey, id);
            lastVisitMallId = id;
        }

    }

    /**
     * null means "not loaded". With nothing stored, the fixed default name is cached and returned.
     */
    public String getLastVisitMallName() {
        if (lastVisitMallName == null) {
            lastVisitMallName = PromotionPopupSPUtil.Companion.getSPFUtil().getString(LastVisitMallNameKey, "示例商场");
        }
        return lastVisitMallName;
    }

    /**
     * TextUtils.equals treats two nulls as equal, so saving null while the field is null writes
     * nothing.
     */
    public void saveLastVisitMallName(String name) {
        if (!TextUtils.equals(lastVisitMallName, name)) {
            PromotionPopupSPUtil.Companion.getSPFUtil().putString(LastVisitMallNameKey, name);
            lastVisitMallName = name;
        }
    }

    /**
     * Resetting the sentinel makes the next getLastVisitMallId read the store again instead of
     * returning the old id.
     */
    public void removeLastVisitMallId() {
        lastVisitMallId = -1;
        PromotionPopupSPUtil.Companion.getSPFUtil().putString(LastVisitMallIdKey, "");
    }

    /**
     * 保持数据
     * currentUserId          保存账号信息
     * userType               保存用户角色
     * talentTitle            保存达人角色
     * userInfo               用户基本信息
     * phone                 手机号
     * sex                  性别
     * countFans            粉丝数量
     * countLike            点赞数量
     * storeId              店铺ID
     * storeName            店铺名称
     */

    private static final String currentUserId = "serializable.personalmodel.currentUserId";
    /**
     * Each constant is a preference key. Several share a name with a setter parameter, which is
     * why those setters write the key as PersonalModel.name.
     */
    private static final String touchTime = "serializable.personalmodel.touchTime";
    private static final String userType = "serializable.personalmodel.userType";
    private static final String countCreateFangle = "serializable.personalmodel.countCreateFangle";
    private static final String isRetailMember = "serializable.personalmodel.isRetailMember";
    private static final String defaultMemberCardId = "serializable.personalmodel.defaultMemberCardId";
    private static final String binded = "serializable.personalmodel.isBinded";
    private static final String bindedPhone = "serializable.personalmodel.bindedPhone";
    private static final String countFans = "serializable.personalmodel.countFans";
    private static final String countLike = "serializable.personalmodel.countLike";
    private static final String talentTitle = "serializable.personalmodel.talentTitle";
    private static final String cityCode = "serializable.personalmodel.cityCode";
    private static final String sex = "serializable.personalmodel.sex";
    private static final String phone = "serializable.personalmodel.phone";
    private static final String userInfo = "serializable.personalmodel.userInfo";
    private static final String showPackage = "serializable.personalmodel.showPackage";
    private static final String loginIngot = "serializable.personalmodel.loginIngot";
    private static final String storeId = "serializable.personalmodel.storeId";
    private static final String storeName = "serializable.personalmodel.storeName";
    private static final String unReadLifeCircleMsgCount = "serializable.personalmodel.lifecirclemsgcount";//  这个是生活圈的信息数
    private static final String unReadFangleMsgCount = "serializable.personalmodel.fanglemsgcount";
    private static final String tbUserName = "serializable.personalmodel.tbUserName";
    private static final String tbUserId = "serializable.personalmodel.tbUserId";
    private static final String sellerUrl = "serializable.personalmodel.seller.sellerUrl";
    private static final String sellerStatus = "serializable.personalmodel.seller.status";
    private static final String sellerMessage = "serializable.personalmodel.seller.sellerMessage";
    private static final String userNick = "serializable.personalmodel.userNick";
    private static final String logoUrl = "serializable.personalmodel.logoUrl";
    private static final String displayName = "serializable.personalmodel.displayName";
    private static final String userExtraInfo = "serializable.personalmodel.userExtraInfo";
    private static final String vvip = "serializable.personalmodel.vvip";
    private static final String countLikeFeed = "serializable.personalmodel.countLikeFeed";
    private static final String hasUnreadMsg = "serializable.personalmodel.hasUnreadMsg";
    private static final String ssoLoginAuth = "serializable.personalmodel.ssoLoginAuth";
    private static final String newPrivilegeCount = "serializable.personalmodel.newPrivilegeCount";
    private static final String mallName = "serializable.personalmodel.mallName";
    private static final String mallId = "serializable.personalmodel.mallId";
    private static final String openPush = "serializable.personalmodel.seller.openPush";
    private static final String showModifyPrice = "serializable.personalmodel.seller.showModifyPrice";
    private static final String guiderAllInfo = "serializable.personalmodel.guider.guiderAllInfo";
    private static final String guiderNotIntimeKey = "serializable.personalmodel.guider.guiderNotIntime";
    private static final String sellerAllInfo = "serializable.personalmodel.guider.sellerAllInfo";
    private static final String guiderIdKey = "serializable.personalmodel.guider.guiderId";


    //用户ID
    public long getCurrentUserId() {

        // Like the other plain accessors below, this reads straight through to the store with no
        // in-memory copy; it returns 0 when no id was ever saved.
        return PromotionPopupSPUtil.Companion.getSPFUtil().getLong(currentUserId, 0);
    }

    public void setCurrentUserId(long cid) {

        PromotionPopupSPUtil.Companion.getSPFUtil().putLong(currentUserId, cid);
    }


    public long getTouchTime() {

        return PromotionPopupSPUtil.Companion.getSPFUtil().getLong(touchTime, 0);
    }

    public void setTouchTime(long tt) {

        PromotionPopupSPUtil.Companion.getSPFUtil().putLong(touchTime, tt);
    }

    //用户级别
    public int getUserType() {

        // Returns 0 when unset, so callers cannot tell a stored 0 from a missing value.
        return PromotionPopupSPUtil.Companion.getSPFUtil().getInt(userType, 0);
    }

    public void setUserType(int ut) {

        PromotionPopupSPUtil.Companion.getSPFUtil().putInt(userType, ut);
    }

    //房乐创建数量
    public void setCountCreateFangle(int i) {

        PromotionPopupSPUtil.Companion.getSPFUtil().putInt(countCreateFangle, i);
    }

    public int getCountCreateFangle() {
        return PromotionPopupSPUtil.Companion.getSPFUtil().getInt(countCreateFangle, 0);
    }

    //是否零售会员
    public boolean isRetailMember() {
        return PromotionPopupSPUtil.Companion.getSPFUtil().getBoolean(isRetailMember, false);
    }

    public void setRetailMember(boolean isRetailmember) {
        PromotionPopupSPUtil.Companion.getSPFUtil().putBoolean(isRetailMember, isRetailmember);
    }

    //默认会员卡
    public long getDefaultMember() {
        return PromotionPopupSPUtil.Companion.getSPFUtil().getLong(defaultMemberCardId, 0);
    }

    public void setDefaultMember(long defautMember) {
        PromotionPopupSPUtil.Companion.getSPFUtil().putLong(defaultMemberCardId, defautMember);
    }

    //   是否绑定
    public void setIsBinded(boolean isbinded) {
        PromotionPopupSPUtil.Companion.getSPFUtil().putBoolean(binded, isbinded);
    }

    public boolean getIsBinded() {
        return PromotionPopupSPUtil.Companion.getSPFUtil().getBoolean(binded, false);
    }

    /**
     * 设置绑定手机号
     */
    public void setBindedPhone(String bindedNumber) {
        PromotionPopupSPUtil.Companion.getSPFUtil().putString(bindedPhone, bindedNumber);
    }

    public String getBindedPhone() {
        // Unlike getPhone, which defaults to an empty string, this defaults to null, so callers
        // must check for null.
        return PromotionPopupSPUtil.Companion.getSPFUtil().getString(bindedPhone, null);
    }

    //设置点赞+1
    public void countLikePlus() {
        // Read, add one, write back. Starting from the default 0, one call stores 1.
        int currentCount = getCountLike();
        setCountLike(++currentCount);
    }

    //设置点赞-1
    public void countLikeMinus() {
        // Has no floor: from the default 0, one call stores -1.
        int currentCount = getCountLike();
        setCountLike(--currentCount);
    }

    //粉丝数
    public int getCountFans() {
        return PromotionPopupSPUtil.Companion.getSPFUtil().getInt(countFans, 0);
    }

    public void setCountFans(int fans) {
        PromotionPopupSPUtil.Companion.getSPFUtil().putInt(countFans, fans);
    }

    //被点赞数
    public int getCountLike() {
        return PromotionPopupSPUtil.Companion.getSPFUtil().getInt(countLike, 0);
    }

    public void setCountLike(int like) {
        PromotionPopupSPUtil.Companion.getSPFUtil().putInt(countLike, like);
    }

    // 达人称号
    public String getTalentTitle() {
        return PromotionPopupSPUtil.Companion.getSPFUtil().getString(talentTitle, "");
    }

    // 手机号码
    public String getPhone() {
        return PromotionPopupSPUtil.Companion.getSPFUtil().getString(phone, "");
    }

    public void setLifeCircleMsgCount(int lifeCircleMsgCount) {
        PromotionPopupSPUtil.Companion.getSPFUtil().putInt(unReadLifeCircleMsgCount, lifeCircleMsgCount);
    }

    public void setUnReadFangleMsgCount(int unReadFangleCount) {
        // Negative counts are dropped and leave the stored value as it was; zero is stored.
        if (unReadFangleCount < 0) {
            return;
        }
        PromotionPopupSPUtil.Companion.getSPFUtil().putInt(unReadFangleMsgCount, unReadFangleCount);
    }

    public int getLifeCircleMsgCount() {
        return PromotionPopupSPUtil.Companion.getSPFUtil().getInt(unReadLifeCircleMsgCount, 0);
    }

    //设置达人称号
    public void setTalentTitle(String title) {
        PromotionPopupSPUtil.Companion.getSPFUtil().putString(talentTitle, title);
    }

    //获取cityCode
    public String getCityCode() {
        return PromotionPopupSPUtil.Companion.getSPFUtil().getString(cityCode, "");
    }

    public void setCityCode(String cCode) {
        PromotionPopupSPUtil.Companion.getSPFUtil().putString(cityCode, cCode);
    }

    //性别
    public int getSex() {
        return PromotionPopupSPUtil.Companion.getSPFUtil().getInt(sex, 0);
    }

    public void setSex(int sex) {
        // The parameter sex hides the key constant, so the class-qualified name is needed to pass
        // the String key rather than the int.
        PromotionPopupSPUtil.Companion.getSPFUtil().putInt(PersonalModel.sex, sex);
    }

    public String getUserInfo() {
        return PromotionPopupSPUtil.Companion.getSPFUtil().getString(userInfo, "");
    }

    public void setUserInfo(String usInfo) {
        PromotionPopupSPUtil.Companion.getSPFUtil().putString(userInfo, usInfo);
    }

    public boolean isShowPackage() {
        return PromotionPopupSPUtil.Companion.getSPFUtil().getBoolean(showPackage, false);
    }

    public void setShowPackage(boolean showPackage) {
        PromotionPopupSPUtil.Companion.getSPFUtil().putBoolean(PersonalModel.showPackage, showPackage);
    }

    public void setLoginIngot(int ingot) {
        PromotionPopupSPUtil.Companion.getSPFUtil().putInt(loginIngot, ingot);
    }

    public void setPhone(String tel) {

        PromotionPopupSPUtil.Companion.getSPFUtil().putString(phone, tel);
    }

    public void setSellerStatus(int status) {
        PromotionPopupSPUtil.Companion.getSPFUtil().putInt(sellerStatus, status);
    }

    public void setSellerUrl(String url) {
        PromotionPopupSPUtil.Companion.getSPFUtil().putString(sellerUrl, url);
    }

    public void saveGuiderId(String guiderId) {
        PromotionPopupSPUtil.Companion.getSPFUtil().putString(guiderIdKey, guiderId);
    }

    public String getGuiderInfo() {
        return PromotionPopupSPUtil.Companion.getSPFUtil().getString(guiderAllInfo, "");
    }

    public void saveNotIntimeGuider(boolean isNotIntime) {
        PromotionPopupSPUtil.Companion.getSPFUtil().putBoolean(guiderNotIntimeKey, isNotIntime);
    }

    public void setSellerMessage(String message) {
        PromotionPopupSPUtil.Companion.getSPFUtil().putString(sellerMessage, message);
    }

    public String getSellerInfo() {
        return PromotionPopupSPUtil.Companion.getSPFUtil().getString(sellerAllInfo, "");
    }

    public int getSellerStatus() {
        // The default of -1 tells a status that was never set apart from a stored 0.
        return PromotionPopupSPUtil.Companion.getSPFUtil().getInt(sellerStatus, -1);
    }

    public String getSellerUrl() {
        // Defaults to null rather than an empty string, like getSellerMessage.
        return PromotionPopupSPUtil.Companion.getSPFUtil().getString(sellerUrl, null);
    }

    public String getGuiderId() {
        return PromotionPopupSPUtil.Companion.getSPFUtil().getString(guiderIdKey, "");
    }

    public void setShowShareModifyPrice(boolean isShow) {

        PromotionPopupSPUtil.Companion.getSPFUtil().putBoolean(showModifyPrice, isShow);
    }

    public boolean getShowShareModifyPrice() {

        return PromotionPopupSPUtil.Companion.getSPFUtil().getBoolean(showModifyPrice, false);
    }

    public boolean getNotIntimeGuider() {
        return PromotionPopupSPUtil.Companion.getSPFUtil().getBoolean(guiderNotIntimeKey, false);
    }

    public String getSellerMessage() {
        return PromotionPopupSPUtil.Companion.getSPFUtil().getString(sellerMessage, null);
    }

    public void setOpenPush(boolean open) {
        PromotionPopupSPUtil.Companion.getSPFUtil().putBoolean(openPush, open);
    }

    public boolean getOpenPush() {
        return PromotionPopupSPUtil.Companion.getSPFUtil().getBoolean(openPush, false);
    }

    public boolean isHasUnreadMsg() {
        return PromotionPopupSPUtil.Companion.getSPFUtil().getBoolean(hasUnreadMsg, false);
    }

    public void setHasUnreadMsg(boolean hasUnreadMsg) {
        PromotionPopupSPUtil.Companion.getSPFUtil().putBoolean(PersonalModel.hasUnreadMsg, hasUnreadMsg);
    }


    public void setNewPrivilegeCount(int count) {
        PromotionPopupSPUtil.Companion.getSPFUtil().putInt(newPrivilegeCount, count);
    }

    public long getStoreId() {
        return PromotionPopupSPUtil.Companion.getSPFUtil().getLong(PersonalModel.storeId, 0L);
    }

    public void setStoreId(long storeId) {
        PromotionPopupSPUtil.Companion.getSPFUtil().putLong(PersonalModel.storeId, storeId);
    }

    public String getStoreName() {
        return PromotionPopupSPUtil.Companion.getSPFUtil().getString(PersonalModel.storeName, "");
    }

    public String getMallId() {
        // A string key of its own, separate from the long value kept under LastVisitMallIdKey.
        return PromotionPopupSPUtil.Companion.getSPFUtil().getString(PersonalModel.mallId, "");
    }


    public void setMallId(String mallId) {
        PromotionPopupSPUtil.Companion.getSPFUtil().putString(PersonalModel.mallId, mallId);
    }

    public String getMallName() {
        return PromotionPopupSPUtil.Companion.getSPFUtil().getString(PersonalModel.mallName, "");
    }

    public void setMallName(String mallName) {
        PromotionPopupSPUtil.Companion.getSPFUtil().putString(PersonalModel.mallName, mallName);
    }

    public void setStoreName(String storeName) {
        PromotionPopupSPUtil.Companion.getSPFUtil().putString(PersonalModel.storeName, storeName);
    }


    /**
     * Keeps a comma-separated list of codes. A code is appended only when no stored entry equals
     * it; an empty code is never appended.
     * With nothing stored, no leading comma is written, e.g. "" + "a" gives "a", then "a,b".
     */
    public void setSsoLoginAuth(String code) {
        String currentCode = PromotionPopupSPUtil.Companion.getSPFUtil().getString(ssoLoginAuth, "");
        StringBuilder sb = new StringBuilder(currentCode);
        // For example, with "a,b" stored, code "b" leaves sb as "a,b", while code "c" makes it
        // "a,b,c".
        boolean stored = TextUtils.isEmpty(code) || containsSsoCode(currentCode, code);
        if (!stored) {
            if (!TextUtils.isEmpty(sb)) {
                sb.append(",");
            }
            sb.append(code);
        }

        // The list is written back even when nothing was appended.
        PromotionPopupSPUtil.Companion.getSPFUtil().putString(ssoLoginAuth, sb.toString());
    }

    /**
     * Compares whole entries of the stored list. An empty or null code always answers false.
     */
    public boolean isSsoLoginAuthed(String code) {
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        String currentCode = PromotionPopupSPUtil.Companion.getSPFUtil().getString(ssoLoginAuth, "");
        if (containsSsoCode(currentCode, code)) {
            return true;
        }
        return false;
    }

    /**
     * Splits on commas and compares each entry exactly. For example, "ab,c" holds "c" but not "a".
     * An empty list answers false before splitting.
     */
    private static boolean containsSsoCode(String codes, String code) {
        if (TextUtils.isEmpty(codes)) {
            return false;
        }
        for (String c : codes.split(",")) {
            if (c.equals(code)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 最近打开城市
     */

    private static final String LastCacheCityListInfosKey = "serializable.personalmodel.lastCacheCityBeanListInfos";
    private static final String LastCacheMallListInfosKey = "serializable.personalmodel.lastCacheMallBeanListInfos";
    private static final String LastSelectCityIdKey = "serializable.personalmodel.lastSelectCityId";
    private static final String LastSelectCityNameKey = "serializable.personalmodel.lastSelectCityName";

    /**
     * Scans a copy of the cached open cities and returns the first bean whose normalized name
     * matches, or null if there is none or the cache is empty.
     */
    public QueryCityListResponse.CityBean getCityBeanByCityName(String name) {

        List<QueryCityListResponse.CityBean> beans = getOpenCachedCities();
        if (CommonUtil.isNotEmpty(beans)) {
            for (QueryCityListResponse.CityBean cityBean : beans) {
                // Both sides are normalized, so "杭州" matches a bean named "杭州市". A null name
                // matches only a bean whose name is also null.
                if (Objects.equals(correctCityName(name), correctCityName(cityBean.getCityName()))) {
                    return cityBean;
                }
            }
        }

        return null;
    }

    /**
     * Appends the suffix 市 when it is missing. Null and empty names come back unchanged.
     */
    private String correctCityName(String cityName) {
        if (!TextUtils.isEmpty(cityName) && !cityName.endsWith("市")) {
            return cityName + "市";
        }
        return cityName;
    }

    /**
     * null means "not loaded yet"; after the first read it holds the stored value, which may be
     * empty.
     */
    private String lastSelectCityName;

    public String getLastSelectCityName() {
        if (lastSelectCityName == null) {
            lastSelectCityName = PromotionPopupSPUtil.Companion.getSPFUtil().getString(LastSelectCityNameKey, "");
        }
        // An empty stored value stays in the field as "", so the default is returned again on each
        // call and is never written to the store.
        if (TextUtils.isEmpty(lastSelectCityName)) {
            return "杭州市"; // 默认杭州
        }
        return lastSelectCityName;

    }

    public void saveLastSelectCityName(String cityName) {
        if (TextUtils.isEmpty(cityName)) {
            return;
        }

        // Before any getter call, the field is null, so isEmpty is true and the name is written
        // even if the store already holds it.
        if (TextUtils.isEmpty(lastSelectCityName) || !cityName.equals(lastSelectCityName)) {
            PromotionPopupSPUtil.Companion.getSPFUtil().putString(LastSelectCityNameKey, cityName);
            lastSelectCityName = cityName;
        }
    }

    /**
     * Same lazy-load scheme as lastSelectCityName: null until the first read, then the raw stored
     * id.
     */
    private String lastSelectCityId;

    public String getLastSelectCityId() {
        if (lastSelectCityId == null) {
            lastSelectCityId = PromotionPopupSPUtil.Companion.getSPFUtil().getString(LastSelectCityIdKey, "");
        }

        // As with the city name, an empty stored id is not replaced in the field or the store; the
        // fixed default id is returned each time.
        if (TextUtils.isEmpty(lastSelectCityId)) {
            return "330100"; // 默认杭州市
        }
        return lastSelectCityId;
    }

    /**
     * Kept only in memory (and in saveInstance's blob); setShowedSelectMallView is the only
     * writer.
     */
    private boolean isShowedSelectMallView = false;

    /**
     * Tests the raw stored id, not the fallback from getLastSelectCityId, so a user who never
     * chose a city counts as having no selection.
     */
    private boolean isHasSelectMall() {
        if (lastSelectCityId == null) {
            lastSelectCityId = PromotionPopupSPUtil.Companion.getSPFUtil().getString(LastSelectCityIdKey, "");
        }

        return !TextUtils.isEmpty(lastSelectCityId) ? true : false;
    }

    /**
     * Not shown yet and no stored city id gives true; once setShowedSelectMallView(true) is
     * called, or once any city id is stored, it gives false.
     */
    public boolean isForceShowSelectMall() {
        if (isShowedSelectMallView) {
            return false;
        }

        return !isHasSelectMall();
    }

    public void setShowedSelectMallView(boolean showed) {
        isShowedSelectMallView = showed;
    }

    /**
     * Empty ids are ignored, so this cannot clear the stored id. The write is skipped only when
     * the id equals the already loaded field.
     */
    public void saveLastSelectCityId(String cityId) {
        if (TextUtils.isEmpty(cityId)) {
            return;
        }

        if (TextUtils.isEmpty(lastSelectCityId) || !cityId.equals(lastSelectCityId)) {
            PromotionPopupSPUtil.Companion.getSPFUtil().putString(LastSelectCityIdKey, cityId);
            lastSelectCityId = cityId;
        }
    }

    /**
     * null until the first getOpenCachedCities or saveOpenCachedCities. After that it is never
     * null, even if the store held nothing.
     */
    private List<QueryCityListResponse.CityBean> lastOpenCities;

    /**
     * Loads from the store once. Each call returns a new ArrayList, so callers can change the
     * result without touching the cache.
     */
    public List<QueryCityListResponse.CityBean> getOpenCachedCities() {
        List<QueryCityListResponse.CityBean> cities = new ArrayList<QueryCityListResponse.CityBean>();

        if (lastOpenCities == null) {
            lastOpenCities = new ArrayList<QueryCityListResponse.CityBean>();

            String cachedBeans = PromotionPopupSPUtil.Companion.getSPFUtil().getString(LastCacheCityListInfosKey, "");
            if (!TextUtils.isEmpty(cachedBeans)) {
                Object decoded = ObjectStringConvert.string2object(cachedBeans);
                if (decoded != null) {
                    // Unchecked cast: the decoded object is assumed to be a list of CityBean; a
                    // null decode leaves the cache empty.
                    lastOpenCities.addAll((List<QueryCityListResponse.CityBean>) decoded);
                }
            }
        }
        // By this point lastOpenCities is always non-null, so this check always passes.
        if (lastOpenCities != null) {
            cities.addAll(lastOpenCities);
        }

        return cities;
    }

    /**
     * A null or empty list is ignored, so this cannot clear cached cities. The store is written
     * first, then the in-memory list is refilled.
     */
    public void saveOpenCachedCities(List<QueryCityListResponse.CityBean> cities) {
        if (cities == null || cities.size() <= 0) {
            return;
        }

        String citiesStr = ObjectStringConvert.object2string(cities);
        PromotionPopupSPUtil.Companion.getSPFUtil().putString(LastCacheCityListInfosKey, citiesStr);
        if (lastOpenCities == null) {
            lastOpenCities = new ArrayList<QueryCityListResponse.CityBean>();
        }
        // clear plus addAll keeps the same list object and copies the caller's elements, so later
        // changes to the argument list do not reach the cache.
        lastOpenCities.clear();
        lastOpenCities.addAll(cities);
    }

    /**
     * Maps a city id to that city's malls. Entries are added lazily by getCachedMallsByCity and
     * saveCachedMallsByCity.
     */
    private HashMap<String, List<QueryMallsByCityResponse.MallBean>> lastMallMapInfos;

    /**
     * There are three outcomes. An empty city id gives an empty list. A memory hit gives a copy.
     * Otherwise the result comes from the store, which can be null when nothing is stored for that
     * city.
     */
    public List<QueryMallsByCityResponse.MallBean> getCachedMallsByCity(String cityId) {
        List<QueryMallsByCityResponse.MallBean> cities = new ArrayList<QueryMallsByCityResponse.MallBean>();
        if (TextUtils.isEmpty(cityId)) {
            return cities;
        }

        if (lastMallMapInfos == null) {
            lastMallMapInfos = new HashMap<String, List<QueryMallsByCityResponse.MallBean>>();
        }
        if (lastMallMapInfos.get(cityId) != null) {
            cities.addAll(lastMallMapInfos.get(cityId));
        } else {
            // Each city has its own key, formed as the list key followed by the city id.
            String cachedMall = PromotionPopupSPUtil.Companion.getSPFUtil().getString(LastCacheMallListInfosKey + cityId, "");
            if (TextUtils.isEmpty(cachedMall)) {
                // Returns null here, not an empty list, so callers such as getAllCachedMalls must
                // check for null.
                return null;
            } else {
                // The decoded list itself is returned, not a copy, unlike the memory-hit branch.
                cities = (List<QueryMallsByCityResponse.MallBean>) ObjectStringConvert.string2object(cachedMall);
                if (cities != null && cities.size() > 0) {
                    // Only a non-empty decoded list is cached in memory. An empty or null result
                    // is looked up in the store again on the next call.
                    lastMallMapInfos.put(cityId, new ArrayList<QueryMallsByCityResponse.MallBean>());
                    lastMallMapInfos.get(cityId).addAll(cities);
                }
            }
        }

        return cities;
    }

    /**
     * null until the first asset read; after that it stays non-null for the life of the instance.
     */
    private List<QueryMallsByCityResponse.MallBean> cacheAssetMall;

    /**
     * Reads and parses the bundled mallLocation.json once and returns the same cached list on
     * every later call.
     */
    public List<QueryMallsByCityResponse.MallBean> getMallsByCityFromAsset() {
        if (cacheAssetMall == null) {
            cacheAssetMall = new ArrayList<>();
            try {
                StringBuilder sb = new StringBuilder();

                InputStream is = IntimeRuntime.getApplication().getAssets().open("mallLocation.json");
                BufferedReader bf = new BufferedReader(new InputStreamReader(is, Charset.forName("UTF-8"))
                );
                String line;

                // Lines are joined with no separator, which keeps JSON valid because its line
                // breaks are only whitespace.
                while ((line = bf.readLine()) != null) {
                    sb.append(line);
                }
                bf.close();

                List<QueryMallsByCityResponse.MallBean> cityInfo =
                        JSON.parseArray(sb.toString(), QueryMallsByCityResponse.MallBean.class);
                // If opening, reading or parsing throws, the exception is swallowed and
                // cacheAssetMall stays as an empty non-null list, so later calls return it without
                // retrying.
                cacheAssetMall.addAll(cityInfo);
            } catch (Exception e) {
            }
        }


        return cacheAssetMall;
    }

    /**
     * Null or empty malls and an empty city id are ignored. The store is written before the memory
     * map, so if serialization throws, neither is updated.
     */
    public void saveCachedMallsByCity(String cityId, List<QueryMallsByCityResponse.MallBean> malls) {
        try {
            if (malls == null || malls.size() <= 0 || TextUtils.isEmpty(cityId)) {
                return;
            }

            String mallsStr = ObjectStringConvert.object2string(malls);
            PromotionPopupSPUtil.Companion.getSPFUtil().putString(LastCacheMallListInfosKey + cityId, mallsStr);

            if (lastMallMapInfos == null) {
                lastMallMapInfos = new HashMap<String, List<QueryMallsByCityResponse.MallBean>>();
            }
            if (lastMallMapInfos.get(cityId) == null) {
                lastMallMapInfos.put(cityId, new ArrayList<QueryMallsByCityResponse.MallBean>());
            }
            // The per-city list object is reused and refilled with a copy of the caller's
            // elements.
            lastMallMapInfos.get(cityId).clear();
            lastMallMapInfos.get(cityId).addAll(malls);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public List<QueryMallsByCityResponse.MallBean> getAllCachedMalls() {
        // Reads the city id from the "CITY_ID_KEY" key, not from LastSelectCityIdKey, falling back
        // to the same fixed id getLastSelectCityId uses.
        String cid = PromotionPopupSPUtil.Companion.getSPFUtil().getString("CITY_ID_KEY", "330100");
        List<QueryMallsByCityResponse.MallBean> mallBeans = new ArrayList<QueryMallsByCityResponse.MallBean>();
        List<QueryMallsByCityResponse.MallBean> beans = getCachedMallsByCity(cid);
        // A null from getCachedMallsByCity becomes an empty list, so this method never returns
        // null.
        if (beans != null) {
            mallBeans.addAll(beans);
        }
        return mallBeans;
    }

    /**
     * Kept only in memory, never in the preference store, so it is lost with the instance unless
     * written through saveInstance.
     */
    private String userInfoText;

    public void setUserInfoText(String userInfoText) {
        this.userInfoText = userInfoText;
    }

    public String getUserInfoText() {
        return userInfoText;
    }

    private static final String isSaleTabClicked = "serializable.personalmodel.isSaleTabClicked";

    /**
     * Defaults to false until saveSaleTabClicked stores a value.
     */
    public boolean isSaleTabClicked() {
        return PromotionPopupSPUtil.Companion.getSPFUtil().getBoolean(isSaleTabClicked, false);
    }

    public void saveSaleTabClicked(boolean isSaleTabClicked) {
        PromotionPopupSPUtil.Companion.getSPFUtil().putBoolean(PersonalModel.isSaleTabClicked, isSaleTabClicked);
    }

    private static final String isHomeUgcMute = "serializable.personalmodel.isHomeUgcMute";

    /**
     * Defaults to false until saveHomeUgcMute stores a value; like the others, it reads the store
     * on every call.
     */
    public boolean isHomeUgcMute() {
        return PromotionPopupSPUtil.Companion.getSPFUtil().getBoolean(isHomeUgcMute, false);
    }

    public void saveHomeUgcMute(boolean isHomeUgcMute) {
        PromotionPopupSPUtil.Companion.getSPFUtil().putBoolean(PersonalModel.isHomeUgcMute, isHomeUgcMute);
    }
}
