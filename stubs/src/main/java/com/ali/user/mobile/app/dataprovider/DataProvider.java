/* Stand-in for the Ali user login SDK (com.ali.user.*): nobody is signed in until a setting or a test signs in; its login screens report cancel. See README. */
package com.ali.user.mobile.app.dataprovider;

/** The app's settings for the login SDK. Device identifiers are not read: they answer null. */
public class DataProvider {

    protected boolean needTaobaoSsoGuide;
    protected boolean needPwdGuide;
    protected boolean needAlipaySsoGuide;
    protected String alipaySsoDesKey;
    protected boolean needWindVaneInit;
    protected boolean isTaobaoApp;
    protected boolean alipayLogin;
    protected String ttid;
    protected String appkey;
    protected int envType = 3;
    protected int site;

    public String getTTID() {
        return ttid;
    }

    public void setTTID(String ttid) {
        this.ttid = ttid;
    }

    public String getAppkey() {
        return appkey;
    }

    public String getAlipaySsoDesKey() {
        return alipaySsoDesKey;
    }

    public boolean isNeedTaobaoSsoGuide() {
        return needTaobaoSsoGuide;
    }

    public boolean isNeedAlipaySsoGuide() {
        return needAlipaySsoGuide;
    }

    public boolean isNeedPwdGuide() {
        return needPwdGuide;
    }

    public boolean isTaobaoApp() {
        return isTaobaoApp;
    }

    public void setAlipayLogin(boolean alipayLogin) {
        this.alipayLogin = alipayLogin;
    }

    public int getSite() {
        return site;
    }

    /** 1 daily, 2 pre-release, 3 online. */
    public int getEnvType() {
        return envType;
    }

    public String getImei() {
        return null;
    }

    public String getImsi() {
        return null;
    }

    public String getDeviceId() {
        return null;
    }

    public String getTID() {
        return null;
    }
}
