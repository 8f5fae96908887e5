/*
 * Builds the full addresses of the Weex and H5 pages that the IM screens open. Each address is a
 * host from CommonUtil plus a fixed path and query string. Caller arguments are appended as given.
 * The passenger and seller values are first passed through DESEncrypt with its default key. The
 * goods-picker address also reads the guider account from UserManager so it can add a store id.
 */
package com.quanoto.android.miaojie_im_bundle.etc;

import android.text.TextUtils;

import com.quanoto.android.abilityidl.ability.UserAccountGuider;
import com.quanoto.android.miaojie_im_bundle.utils.UserManager;
import com.quanoto.android.runtime.environment.EnvironmentSwitcher;
import com.quanoto.android.runtime.utils.DESEncrypt;

/**
 * im相关weex,h5页面地址
 */
public class WeexAndH5UrlUtils {

    /**
     * Query order is targetId, then storeId when the guider has a non-empty one, then bizType. For
     * example, targetId "a", bizType "b" and no guider give host + path + "?targetId=a&bizType=b".
     */
    public static String getImGoodUrl(String targetId, String bizType){
        StringBuilder imGoodUrl = new StringBuilder();
        imGoodUrl.append(getImGoodUrl());
        imGoodUrl.append("?targetId=").append(targetId);
        UserAccountGuider userAccountGuider = UserManager.getGuider();
        // A null guider is treated like an empty store id, so the storeId parameter is left out
        // rather than sent empty.
        String storeId = userAccountGuider != null ? userAccountGuider.storeId : "";
        if (!TextUtils.isEmpty(storeId)){
            imGoodUrl.append("&storeId=").append(storeId);
        }
        imGoodUrl.append("&bizType=").append(bizType);
        return imGoodUrl.toString();
    }
    private static String getImGoodUrl(){
        return CommonUtil.getNodeHostName() + "/app/o2o/mj-guider-common/guiderchoosegoods";
    }

    public static String getTakeTaxiUrl(String user){
        // The encrypted passenger value comes last, after the fixed flags, so the whole query
        // string depends on the current trip host.
        return CommonUtil.getTakeTaxiNodeHostName() + "/trip/tripGuider?fullscreen=4&hideFrame=true&from=mos&orderSource=imInvite&passenger=" + DESEncrypt.encrypt(user, DESEncrypt.DEFAULT_SECRET_KEY);
    }

    public static String getChargeUrl(String seller){
        // The activity id follows the environment: one value in PRE and the other in every other
        // environment.
        String activityId = EnvironmentSwitcher.EnvType.PRE == EnvironmentSwitcher.getCurrentEnv() ? "100076" : "100139";
        return CommonUtil.getNodeHostName() + "/app/o2o/mj-store-card/homepromotion?channelViewFlag=1&channel=miaojie&activityId=" + activityId +
                "&subChannel=babyTips&shareFrom=" + DESEncrypt.encrypt(seller, DESEncrypt.DEFAULT_SECRET_KEY);
    }

    public static String getWeexGuiderSharePage(String guiderId){
        return CommonUtil.getNodeHostName() + "/app/kapi/bara-shopping-guide/profile?wh_weex=true&weex_mode=dom&wx_navbar_hidden=true&userId=" + guiderId;
    }

    public static String getPoiUri(String shopId){
        return CommonUtil.getNodeHostName() + "/clmj/hybrid/miaojieWeex?pageName=store-poi&wh_weex=true&wx_navbar_hidden=true&shopId="+shopId;
    }

    /**
     * The int is appended in decimal. For example, 6 gives "...&type=6".
     */
    public static String getSystemMsgUri(int type){
        return CommonUtil.getNodeHostName()+"/app/o2o/mj-weex-basic/systemMsgList?wh_weex=true&wx_navbar_hidden=true&weex_mode=dom&type="+type;
    }

    /**
     * This address is fixed and does not follow the environment host the other builders use.
     */
    public static  String guideWorkingHintUrl(){
        return "https://pages.shop-app.example/wow/z/mjact/s2/p2dxTAZ3bG5BeRErCQWn";
    }
}
