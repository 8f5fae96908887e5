/*
 * Moves login and profile data into the shared PersonalModel singleton and into the app's shared
 * preferences. A login answer or a full user-info answer sets the current user id and profile
 * fields, and clearUserInfo removes most of those fields again. Guider data is blanked rather than
 * removed when absent. The weex bundle hash is kept apart, under its own preference key. One
 * eagerly made instance is reached through getInstance.
 */
package com.taobao.shoppingstreets.service;

import android.annotation.SuppressLint;

import com.taobao.login4android.Login;
import com.taobao.quatavio.business.datatype.LoginInfo;
import com.taobao.quatavio.business.datatype.UserInfo;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.shoppingstreets.business.datatype.GuiderDTO;

import java.util.List;

@SuppressLint("NewApi")
public class LoginService {
    
    private final static String TAG=LoginService.class.getSimpleName();
    /** Preference key of the weex bundle hash the server last gave with the user's extra info. */
    private static final String WEEX_BUNDLE_HASH_KEY = "weex_bundle_hash";
    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static LoginService loginService=new LoginService();
    
    public static LoginService getInstance() {
        return loginService;
    }
    
    public void saveLoginInfo(LoginInfo mLoginInfo) {
        // Unlike saveUserExtraInfo, nothing here catches an exception from the id conversion, so
        // it reaches the caller.
        PersonalModel.getInstance().setCurrentUserId(Long.valueOf(mLoginInfo.userId));
    }
    
    /**
     * The current user id is the answer's tbUserId. Everything sits in one try
     * block, so an exception partway through keeps the fields already written and skips the rest.
     */
    public void saveUserExtraInfo(UserInfo userInfo) {
        try {
            PersonalModel.getInstance().setCurrentUserId(Long.valueOf(userInfo.tbUserId));
            PersonalModel.getInstance().setUserNick(userInfo.tjNick);
            PersonalModel.getInstance().setTbUserName(userInfo.getTbUserName());
            PersonalModel.getInstance().setTbUserId(userInfo.tbUserId);
            PersonalModel.getInstance().setLogoUrl(userInfo.logoUrl);
            PersonalModel.getInstance().setUserType(userInfo.userType);
            PersonalModel.getInstance().setCountCreatefeed(userInfo.countCreateFeed);
            PersonalModel.getInstance().setCountFans(userInfo.countFans);
            PersonalModel.getInstance().setCountLikeFeed(userInfo.countLikeFeed);
            PersonalModel.getInstance().setCountCreateFangle(userInfo.countCreateFresh);
            PersonalModel.getInstance().setCountLike(userInfo.countFollowed);
            PersonalModel.getInstance().setUserInfo(userInfo.userInfo);
            PersonalModel.getInstance().setTalentTitle(userInfo.talentTitle);
            PersonalModel.getInstance().setCityCode(userInfo.cityCode);
            PersonalModel.getInstance().setSex(userInfo.sex);
            PersonalModel.getInstance().setShowPackage(userInfo.showPackage);
            PersonalModel.getInstance().setLoginIngot(userInfo.loginIngot);
            PersonalModel.getInstance().setPhone(userInfo.phone);
            PersonalModel.getInstance().setStoreId(userInfo.storeId);
            PersonalModel.getInstance().setStoreName(userInfo.storeName);
            PersonalModel.getInstance().setRetailMember(userInfo.retailMember);
            PersonalModel.getInstance().setDefaultMember(userInfo.defaultMemberCardId);
            PersonalModel.getInstance().setIsBinded(userInfo.binded);
            // Seller fields are written only when sellerInfo exists; otherwise the stored seller
            // values are removed, so values from an earlier save don't remain beside a user
            // without seller info.
            if(userInfo.sellerInfo!=null){
                PersonalModel.getInstance().setSellerStatus(userInfo.sellerInfo.status);
                PersonalModel.getInstance().setSellerUrl(userInfo.sellerInfo.redirectUrl);
                PersonalModel.getInstance().setSellerMessage(userInfo.sellerInfo.statusMessage);
                PersonalModel.getInstance().setOpenPush(userInfo.sellerInfo.openPush);
            }else{
                PersonalModel.getInstance().removeSellerStatus();
                PersonalModel.getInstance().removeSellerUrl();
                PersonalModel.getInstance().removeSellerMessage();
                PersonalModel.getInstance().removeOpenMessage();
            }
        }catch (Exception e){
            // Failures are only printed, so the caller gets no sign that the save stopped early.
            e.printStackTrace();
        }
    }

    /**
     * Hands the list straight to PersonalModel; nothing here checks it for null or duplicate ids.
     */
    public void saveV3Mall(List<Long> idList) {
        PersonalModel.getInstance().saveV3MallArray(idList);
    }

    public void saveV4Mall(List<Long> idList) {
        PersonalModel.getInstance().saveV4MallArray(idList);
    }

    /**
     * Not every field that saveUserExtraInfo writes has a matching remove here: store id, store
     * name and the guider data, for example, stay as they were after a clear.
     */
    public void clearUserInfo() {
        PersonalModel.getInstance().removeCurrentUserId();
        PersonalModel.getInstance().removeTbUserName();
        PersonalModel.getInstance().removeTbUserId();
        PersonalModel.getInstance().removeUserNick();
        PersonalModel.getInstance().removeLogoUrl();
        PersonalModel.getInstance().removeUserType();
        PersonalModel.getInstance().removeCountCreatefeed();
        PersonalModel.getInstance().removeCountFans();
        PersonalModel.getInstance().removeCountLikeFeed();
        PersonalModel.getInstance().removeCountLike();
        PersonalModel.getInstance().removeUserInfo();
        PersonalModel.getInstance().removeTalentTitle();
        PersonalModel.getInstance().removeCityCode();
        PersonalModel.getInstance().removeSex();
        PersonalModel.getInstance().removeShowPackage();
        PersonalModel.getInstance().removeLoginIngot();
        PersonalModel.getInstance().removePhone();
        PersonalModel.getInstance().removeSellerStatus();
        PersonalModel.getInstance().removeSellerUrl();
        PersonalModel.getInstance().removeSellerMessage();
        PersonalModel.getInstance().removeRetailMember();
        PersonalModel.getInstance().removeIsBinded();
        PersonalModel.getInstance().removeMemberCardId();
    }
    
    /** The weex bundle hash saved last, or "" when none was saved. */
    public String getWEEXBundleHash() {
        return SharePreferenceHelper.getInstance().getSharedPreferences().getString(WEEX_BUNDLE_HASH_KEY, "");
    }

    public void saveWEEXBundleHash(String hash) {
        SharePreferenceHelper.getInstance().getSharedPreferences().edit()
                .putString(WEEX_BUNDLE_HASH_KEY, hash == null ? "" : hash).apply();
    }

    /**
     * Keeps the signed-in user's guider profile (id, the whole profile as JSON, and whether the
     * guider is a temporary one); null clears them.
     */
    public void saveGuider(GuiderDTO guider) {
        PersonalModel model = PersonalModel.getInstance();
        // Blank values stand for "no guider" instead of removed keys, so later reads see "" and
        // false.
        if (guider == null) {
            model.setGuiderId("");
            model.setGuiderInfo("");
            model.saveNotIntimeGuider(false);
            return;
        }
        // A null guiderId is stored as "" to match the cleared state.
        model.setGuiderId(guider.guiderId == null ? "" : guider.guiderId);
        model.setGuiderInfo(guider.toJsonString());
        model.saveNotIntimeGuider(guider.notIntimeGuider);
    }
}
