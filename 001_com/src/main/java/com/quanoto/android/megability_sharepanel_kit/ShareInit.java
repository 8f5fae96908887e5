/*
 * Configures the share and analytics SDKs once per process from manifest meta-data. init reads an
 * app id and secret for each share platform through MetaDataUtils, then registers them and a
 * file-provider authority with PlatformConfig. Next it creates the UMShareAPI instance and runs
 * UMConfigure.preInit and then UMConfigure.init with the push key pair. Last, it sets the target
 * package on the shared DDShareConfiguration.
 */
package com.quanoto.android.megability_sharepanel_kit;

import android.content.Context;

import com.android.dingtalk.share.ddsharemodule.DDShareConfiguration;
import com.quanoto.android.megability_sharepanel_kit.utils.MetaDataUtils;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

public class ShareInit {

    /**
     * Set only as the last step of init, so a call that throws partway leaves it false and the
     * next call repeats the whole setup. It has no lock of its own; SharePanelAbility serializes
     * its calls to init.
     */
    private static boolean isInit = false;

    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    public static final String WX_MIN_PROGRAM_ORIGINAL_ID = "YOUR_WX_MINI_PROGRAM_ORIGINAL_ID";

    public static final String DING_TALK_APP_ID = "YOUR_DING_TALK_APP_ID";

    public static void init(Context context) {
        if (isInit) {
            return;
        }
        //微信权限获取
        String wxAppId = MetaDataUtils.getMetaDataByName(context, "com.quanoto.android.share.wx_app_id");
        String wxAppSecret = MetaDataUtils.getMetaDataByName(context, "com.quanoto.android.share.wx_app_secret");
        //QQ权限获取
        String qQAppId = MetaDataUtils.getMetaDataByName(context, "com.quanoto.android.share.qq_app_id");
        String qQAppSecret = MetaDataUtils.getMetaDataByName(context, "com.quanoto.android.share.qq_app_secret");
        //微博权限获取
        String weiboAppId = MetaDataUtils.getMetaDataByName(context, "com.quanoto.android.share.weibo_app_id");
        String weiboAppSecret = MetaDataUtils.getMetaDataByName(context, "com.quanoto.android.share.weibo_app_secret");

        /* 设置微信平台的appID和appKey */
        PlatformConfig.setWeixin(wxAppId, wxAppSecret);
        PlatformConfig.setWXFileProvider("com.taobao.quatavio.fileprovider");
        /* 设置QQ 的appID和appKey */
        PlatformConfig.setQQZone(qQAppId, qQAppSecret);
        PlatformConfig.setQQFileProvider("com.taobao.quatavio.fileprovider");
        /* 设置新浪平台的appID 和appKey*/
        PlatformConfig.setSinaWeibo(weiboAppId, weiboAppSecret, "http://sns.whalecloud.com");
        PlatformConfig.setDing(MetaDataUtils.getMetaDataByName(context, "com.quanoto.android.share.ding_talk_app_id"));
        PlatformConfig.setDingFileProvider("com.taobao.quatavio.fileprovider");
        // Called for its effect of creating the SDK instance with this context; the returned
        // object is not kept.
        UMShareAPI.get(context);
        //推送权限获取
        String pushAppId = MetaDataUtils.getMetaDataByName(context, "com.umeng.message.push.app_id");
        String pushAppKey = MetaDataUtils.getMetaDataByName(context, "com.umeng.message.push.message_secret");

        // preInit runs before init, and both receive the same app key and channel string. init
        // also takes the device type and the push secret.
        UMConfigure.preInit(context, pushAppId,"com.taobao.quatavio");
        UMConfigure.init(context, pushAppId, "com.taobao.quatavio", UMConfigure.DEVICE_TYPE_PHONE, pushAppKey);
        // Chained setters on the configuration singleton set the target package and turn forced
        // targeting off.
        DDShareConfiguration.get().setTargetPackageName("com.alibaba.android.rimet.aliding").setForceTarget(false);
        isInit = true;

    }
}
