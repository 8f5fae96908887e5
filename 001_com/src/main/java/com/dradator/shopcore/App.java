package com.dradator.shopcore;

import app.context.AppContextHolder2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dradator.shopcore.manager.PagesManager;
import com.dradator.shopcore.manager.SkinManager;
import com.dradator.shopcore.model.AppConfig;
import com.dradator.shopcore.model.ConfigModel;
import com.dradator.shopcore.utils.GsonUtil;
import com.dradator.shopcore.utils.PageConfig;
import com.dradator.shopcore.utils.AppUtil;
import com.dradator.shopcore.utils.SpUtil;

/**
 * Process-wide singleton. Setters write static AppConfig fields and return this for chaining.
 * setAppMchId must run before build(), because build() falls back to APP_MCH_ID when no merchant
 * id has been stored.
 */
public class App {

    private static App _instance = new App();

    public static App getInstance() {
        return _instance;
    }

    private App() {
    }

    private AppConfig appConfig = null;

    /**
     * SDK 初始化
     */
    public void build() {
        // A saved debug config is applied with isInInit=true, so it changes APP_MCH_ID and the
        // domains but never persists a merchant id itself.
        String config = SpUtil.getString2("DEBUGDATA", "");
        if (!TextUtils.isEmpty(config)) {
            ConfigModel configModel = GsonUtil.fromJson(config, ConfigModel.class);
            if (configModel != null)
                setConstants(configModel, true);
        }

        loadAppConfig();
        PagesManager.getInstance();


        // A stored MCHID always wins. The default applies only on first run, and it may already
        // have been replaced by the debug config's mchId in setConstants above.
        int mchId = AppContextHolder2.appContext.getSharedPreferences("buyer_sp", Context.MODE_PRIVATE).getInt("MCHID", AppConfig.APP_MCH_ID);
        AppConfig.CURRENT_MCH_ID = mchId;
    }

    private void loadAppConfig() {
    }

    /**
     * 获取商家对象
     *
     * @return {@link AppConfig}
     */
    public AppConfig getAppConfig() {
        return this.appConfig;
    }

    /**
     * 切换 mchid
     *
     * @param mchId 商户 ID
     * @return {@link App}
     */
    public App setMchId(int mchId) {
        // Non-positive ids and platform or SDK mode leave CURRENT_MCH_ID untouched.
        if (mchId <= 0) return this;
        if (AppConfig.IS_PLATFORM == 1 || AppConfig.IS_SDK == 1)
            return  this;

        // The skin is reloaded and the id persisted only when it actually changes. commit() writes
        // synchronously, so the next build() reads the new id.
        if (AppConfig.getCurrentMchId() != mchId) {
            SkinManager.InstanceHolder.INSTANCE.loadSkinFromServer();

            SharedPreferences sharedPreferences = AppContextHolder2.appContext.getSharedPreferences("buyer_sp", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("MCHID", mchId);
            editor.commit();
        }

        AppConfig.CURRENT_MCH_ID = mchId;
        return this;
    }

    /**
     * 设置主域名
     *
     * @param domain xxx.com
     * @return {@link App}
     */
    public App setDomain(String domain) {
        AppConfig.WWW_DOMAIN = domain;
        return this;
    }

    /**
     * 设置H5域名
     *
     * @param h5Domain xxx.com
     * @return {@link App}
     */
    public App setH5Domain(String h5Domain) {
        AppConfig.WWW_H5_DOMAIN = h5Domain;
        return this;
    }

    /**
     * 设置 S1 域名
     *
     * @param s1Domain xxx.com
     * @return {@link App}
     */
    public App setS1Domain(String s1Domain) {
        AppConfig.WWW_S1_DOMAIN = s1Domain;
        return this;
    }

    /**
     * 设置 YLog 域名
     *
     * @param ylogDomain xxx.com
     * @return {@link App}
     */
    public App setYLogDomain(String ylogDomain) {
        AppConfig.WWW_YLOG_DOMAIN = ylogDomain;
        return this;
    }

    /**
     * 设置 微信 APP ID
     *
     * @param wechatAppId 微信 APP ID
     * @return {@link App}
     */
    public App setWechatAppId(String wechatAppId) {
        // For the package checked in isCdfgkhmGoogle, the WeChat id is forced empty whatever is
        // passed.
        if (isCdfgkhmGoogle()) {
            AppConfig.WECHAT_APP_ID = "";
        } else {
            AppConfig.WECHAT_APP_ID = wechatAppId;
        }
        return this;
    }

    /**
     * 设置 English Name
     *
     * @param enName English Name
     * @return {@link App}
     */
    public App setEnName(String enName) {
        AppConfig.EN_NAME = enName;
        return this;
    }

    /**
     * 设置 商户 ID
     *
     * @param mchId 商户 ID
     * @return {@link App}
     */
    public App setAppMchId( int mchId) {
        AppConfig.APP_MCH_ID = mchId;
        return this;
    }

    /**
     * 设置 Android Deeplink Scheme
     *
     * @param deeplinkScheme Deeplink Scheme
     * @return {@link App}
     */
    public App setDeeplinkScheme(String deeplinkScheme) {
        AppConfig.DEEPLINK_SCHEME = deeplinkScheme;
        return this;
    }

    /**
     * 设置 会员模式
     *
     * @param isMemberMode 会员模式
     * @return {@link App}
     */
    public App setMemberMode( int isMemberMode) {
        AppConfig.IS_MEMBER_MODE = isMemberMode;
        return this;
    }

    /**
     * 设置 是否启用神策数据
     *
     * @param enable 0: 关闭 1:开启
     * @return {@link App}
     */
    public App setEnableSA( int enable) {
        AppConfig.ENABLE_SA = enable;
        return this;
    }

    /**
     * 设置 Scheme
     *
     * @param scheme Scheme
     * @return {@link App}
     */
    public App setScheme(String scheme) {
        AppConfig.SCHEME = scheme;
        return this;
    }

    /**
     * 设置 ICPCODE
     *
     * @param icpCode ICPCODE
     * @return {@link App}
     */
    public App setICPCode(String icpCode) {
        AppConfig.ICPCODE = icpCode;
        return this;
    }

    /**
     * 设置 ICPName
     *
     * @param icpName ICPName
     * @return {@link App}
     */
    public App setICPName(String icpName) {
        AppConfig.ICPNAME = icpName;
        return this;
    }

    /**
     * SDK 模式
     *
     * @param isSDK 0: 非SDK模式  1: SDK 模式
     * @return {@link App}
     */
    public App setSDK( int isSDK) {
        AppConfig.IS_SDK = isSDK;
        return this;
    }

    /**
     * 是否 CDFI 市场
     *
     * @param isCdfi 0: 不是  1: CDFI
     * @return {@link App}
     */
    public App setCdfi( int isCdfi) {
        AppConfig.IS_CDFI = isCdfi;
        return this;
    }

    public void setConstants(ConfigModel configModel, boolean isInInit) {
        // A zero or negative id falls back to the current APP_MCH_ID. This mutates the caller's
        // model.
        if (configModel.getMchId() <= 0)
            configModel.setMchId(AppConfig.APP_MCH_ID);
        AppConfig.APP_MCH_ID = configModel.getMchId();

        // During init, build() reads the stored id itself afterwards, so switching here is
        // skipped.
        if (!isInInit)
            setMchId(configModel.getMchId());

        // The four domains are replaced together only when the main domain is non-empty. The other
        // three are copied even if empty.
        if (!TextUtils.isEmpty(configModel.getDomain())) {
            AppConfig.WWW_DOMAIN = configModel.getDomain();
            AppConfig.WWW_H5_DOMAIN = configModel.getH5Domain();
            AppConfig.WWW_S1_DOMAIN = configModel.getS1Domain();
            AppConfig.WWW_YLOG_DOMAIN = configModel.getYlogDomain();
        }

        if (!TextUtils.isEmpty(configModel.getH5BaseUrl()))
            PageConfig.PageConfigAccessor.INSTANCE.setPageBasePath(configModel.getH5BaseUrl());

        AppConfig.IS_CDFI = configModel.isCdfi();

        // IS_PLATFORM is written after the setMchId call above, so that call still sees the
        // previous platform flag.
        AppConfig.IS_PLATFORM = configModel.isPlatform();
    }

    /**
     * Returns true only for that package name when the signature matches neither listed value.
     */
    private boolean isCdfgkhmGoogle() {
        if (AppContextHolder2.appContext.getPackageName().equals("com.cdfgkhm.shopcambodia")) {
            String signature = AppUtil.getSignatureString(AppContextHolder2.appContext);
            if (!signature.equals("fbbe502993b9977e4f705635dcf5b153") && !signature.equals("-1")) {
                return true;
            }
        }
        return false;
    }
}
