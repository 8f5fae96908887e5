/*
 * Holds the app's link constants and prepares the launch intent for routing.
 * handleFirstActivityIntent works only when NavUtil.getParamFromUrlIntent returns at least one
 * parameter. If the intent's data string starts with one of two known redirect prefixes, it
 * URL-decodes the whole string and strips that prefix to get the target link. Otherwise it uses
 * the "url" parameter. A non-empty result is stored in the intent's extras under "dispatchUrl", so
 * later code can read it from the same intent.
 */
package com.quanoto.android.miaojie_compat.navhook.nav;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.quatavio.nav.NavUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

/**
 * 根据链接进行页面跳转所会用到的常量字段
 */
public class NavUrls {

    public static final String URL_WECHAT_OUT_JUMP = "miaojie://wechat/startminiprogram";

    public static final String URL_ALIPAY = "alipays://platformapi/startapp";

    /**
     * 分享
     */
    public static final String URL_SHARE = "miaojie://share";

    //用于代码内部维护数据吊起导流
    public static final String URL_SHARE_WX = "miaojie://share/startwcmp";
    public static final String URL_SHARE_ALIPAY = "miaojie://share/startapmp";

    /**
     * 主页
     */
    public static final String URL_HOMEPAGE = "miaojie://homepage";

    /**
     * 登录页
     */
    public static final String URL_LOGIN = "miaojie://login";

    /**
     * 三级页面
     */
    public static final String URL_UGC_SECONDARY = "miaojie://commonDetail/user/product";
    /**
     * 种草三级页面
     */
    public static final String URL_RECOMMEND_SECONDARY = "miaojie://commonDetail/user/recommendProducts";
    /**
     * feed流
     */
    public static final String URL_FEED_LIST = "miaojie://feed/list";

    /**
     * 卡卷包入口
     */
    public static final String URL_CARD_PACKAGE = "miaojie://cardPackage/newMain";

    //旧版本会员卡入口,兼容
    public static final String URL_CARD_PACKAGE1 = "miaojie://cardPackage/main";


    public static final String URL_MY_CARD_PACKAGE = "miaojie://cardPackage/mycard";

    /**
     * 首页
     */
    public static final String URL_FRAGMENT_HOME_1 = "miaojie://fragment/home";

    /**
     * 首页
     */
    public static final String URL_FRAGMENT_HOME_2 = "miaojie://poi/mall";

    /**
     * 结算提交
     */
    public static final String URL_CHANGE_GOTO_WHICH_TRADEBUY = "miaojie://settlement/submit";

    /**
     * 现场页面
     */
    public static final String URL_CHANGE_TAB_TO_LIVESQUARE = "miaojie://guide/liveSquare";

    public static final String URL_NEWRETAIL_VIPCARD = "miaojie://newsalevip/cardqrcod";

    public static final String URL_DEV = "miaojie://dev";

    /**
     * 直播
     */
    public static final String URL_LIVE = "miaojie://live";

    /**
     * 会员卡
     */
    public static final String URL_SCANA_MEMbER_CODE = "miaojie://membership/membershipCard";

    /**
     * 室内地图
     */
    public static final String URL_SCANA_IndoorMap = "miaojie://tool/indoormap";

    /**
     * 搜索
     */
    public static final String URL_SEARCH = "miaojie://common/search";

    /**
     * 视频聊天
     */
    public static final String URL_VIDEO_CHAT = "miaojie://videoChat";


    /**
     * 空实现
     */
    public static void jump2Poi(Context context, String aimPageUrl) {

    }

    public static final String URL_JUMP2MAP = "miaojie://mapNavi";
    public static final String BASIC_PRIVILEGE_SEND = "miaojie://privilege";

    public static final String URL_SCAN = "miaojie://common/scan";


    public static final String URL_KALULI = "miaojie://calorie/home4city";
    //共享停车
    public static final String URL_ParkManager = "miaojie://parkManager";


    /**
     * 排队买单
     */
    public static final String URL_QUEUE_SHOP = "miaojie://queue/shop";

    /**
     * POI店铺详情页
     */
    public static final String URL_POI_STORE = "miaojie://poi/store";

    /**
     * 处理首次启动activity的相关操作
     *
     * @param intent 打开首个activity的intent
     */
    public static void handleFirstActivityIntent(Intent intent) {
        // Any exception from parsing or from the extras calls is swallowed, and the intent is then
        // left as it was or only partly updated.
        try {
            HashMap<String, String> params = NavUtil.getParamFromUrlIntent(intent);
            // Both prefix branches sit inside this check. A data string with a matching prefix is
            // still ignored if NavUtil yields no parameters.
            if (params != null && params.size() > 0) {

                //深度链接
                String dataStr = intent.getDataString();
                String realDataStr = null;

                if (dataStr != null && dataStr.startsWith("miaojie://init?url=")) {
                    try {
                        // UTF-8 is a charset every Java runtime must support, so this catch is not
                        // reached in practice. If it were, realDataStr would stay null and the
                        // "url" fallback below would apply.
                        realDataStr = URLDecoder.decode(dataStr, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(realDataStr)) {
                        // replace removes every occurrence of the prefix, not only the leading
                        // one.
                        realDataStr = realDataStr.replace("miaojie://init?url=", "");
                    }
                } else if (dataStr != null && dataStr.startsWith("miaojie://backfromalipay?url=")) {
                    // Same decode-then-strip handling as above, for the second redirect prefix.
                    try {
                        realDataStr = URLDecoder.decode(dataStr, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(realDataStr)) {
                        realDataStr = realDataStr.replace("miaojie://backfromalipay?url=", "");
                    }
                }

                TextUtils.isEmpty(dataStr);

                //强导流链接还是路由表导流
                if (TextUtils.isEmpty(realDataStr)) {
                    // This fallback covers data strings with neither prefix and a prefix that
                    // leaves an empty string. The value may still be null or empty, and then
                    // nothing is stored.
                    realDataStr = (String) params.get("url");
                }
                if (!TextUtils.isEmpty(realDataStr)) {
                    // Existing extras are reused so that other keys already on the intent are kept
                    // next to the new one.
                    Bundle bundle = intent.getExtras();
                    if (bundle == null) {
                        bundle = new Bundle();
                    }
                    // This overwrites any earlier "dispatchUrl" value. putExtras then merges the
                    // bundle's keys back into the intent.
                    bundle.putString("dispatchUrl", realDataStr);
                    intent.putExtras(bundle);

                }
            }
        } catch (Exception e) {
        }
    }
}
