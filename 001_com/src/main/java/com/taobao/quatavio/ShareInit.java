/*
 * Registers app credentials for several share platforms with the UMShareAPI sharing SDK, creates
 * its instance for the given context, and ties the SDK's debug logging to the app's debug flag.
 */
package com.taobao.quatavio;

import android.content.Context;

import com.taobao.quatavio.etc.GlobalVar;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

public class ShareInit {

    public static void init(Context context) {

        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET",
                "http://sns.whalecloud.com");
        PlatformConfig.setDing("YOUR_DING_APP_ID");
        UMShareAPI.get(context);
        // 开启debug模式，方便定位错误
        Config.DEBUG = GlobalVar.isDebug;
    }

}
