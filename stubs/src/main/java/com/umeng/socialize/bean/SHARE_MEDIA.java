/* Stand-in for the Umeng share SDK (com.umeng.socialize.*): no platform SDK is on board, so a share reports failure when the platform app is missing and cancel otherwise; each share is kept in ShareAction.shared. */
package com.umeng.socialize.bean;

/** Share platforms, with the package of each one's app. */
public enum SHARE_MEDIA {
    WEIXIN("com.tencent.mm"),
    WEIXIN_CIRCLE("com.tencent.mm"),
    QQ("com.tencent.mobileqq"),
    QZONE("com.tencent.mobileqq"),
    SINA("com.sina.weibo"),
    DINGTALK("com.alibaba.android.rimet");

    private final String appPackage;

    SHARE_MEDIA(String appPackage) {
        this.appPackage = appPackage;
    }

    public String getAppPackage() {
        return appPackage;
    }
}
