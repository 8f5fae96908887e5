/*
 * Helpers for a live-show screen: a configurable hint icon URL, the system status bar height, and
 * a tracking call. reportMiniProgram turns a target type and id into a page name, an event name
 * and a parameter map for TBSUtil.ctrlClickedN, and uses PersonalModel's current user id to flag
 * whether the target is the signed-in user's own.
 */
package com.alibaba.ariver.util;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.HashMap;
import java.util.Map;

public class MJLiveUtils {

    /**
     * Codes passed as openType to reportMiniProgram; each selects the event name that is reported.
     */
    public static final int MINIPROGRAM_SHOW = 1;
    public static final int MINIPROGRAM_CLOSE = 2;
    public static final int MINIPROGRAM_CLICK = 3;

    /**
     * The built-in URL is passed to the config lookup as its default value.
     */
    public static String getAliveStartingHintIcon(){
        return OrangeConfigUtil.getConfig("mj_alive_starting_hint_icon","https://img.alicdn.com/tfs/TB1.wXZYFP7gK0jSZFjXXc5aXXa-40-40.gif");
    }

    public static int getStatusBarHeight(Context context) {
        // The status bar height is looked up by name among the platform's own dimensions;
        // getIdentifier gives 0 when it is absent, and the method then returns 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
    /**
     * 上报小程序埋点
     *
     * @param targetType
     * @param target
     * @param liveId
     * @param accountId
     * @param mjpvid
     * @param openType
     */
    public static void reportMiniProgram(String targetType, String target, String liveId, String accountId, String mjpvid, int openType) {
        try {
            // Without a target type nothing is reported.
            if (TextUtils.isEmpty(targetType)) {
                return;
            }
            Map<String, String> maps = new HashMap<>();
            maps.put("liveId", orNull(liveId));
            maps.put("accountId", orNull(accountId));
            maps.put("mjPvId", orNull(mjpvid));
            // Page_Item is the default; a type other than the three below keeps it and adds no id
            // key, but the remaining keys are still sent.
            String pageName = "Page_Item";
            if (targetType.equalsIgnoreCase("ITEMID")) {
                maps.put("itemId", orNull(target));
            } else if (targetType.equalsIgnoreCase("COUNTERID")) {
                maps.put("shopId", orNull(target));
                pageName = "Page_Shop";
            } else if (targetType.equalsIgnoreCase("USER")) {
                maps.put("ownerId", orNull(target));
                pageName = "Page_User";
            }
            // The signed-in user's id as text is compared with target whatever the target type;
            // user id 123 and target "123" give isOwner 1.
            if (String.valueOf(PersonalModel.getInstance().getTbUserId()).equalsIgnoreCase(target)) {
                maps.put("isOwner", "1");
            } else {
                maps.put("isOwner", "0");
            }
            // An openType outside 1 to 3 matches no case and keeps LiveShow.
            String eventName = "LiveShow";
            switch (openType) {
                case MJLiveUtils.MINIPROGRAM_SHOW:
                    eventName = "LiveShow";
                    break;
                case MJLiveUtils.MINIPROGRAM_CLOSE:
                    eventName = "LiveClose";
                    break;
                case MJLiveUtils.MINIPROGRAM_CLICK:
                    eventName = "LiveEnter";
                    break;
            }
            TBSUtil.ctrlClickedN(pageName, eventName, maps);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns null or empty input into an empty string, so every map value is non-null.
     */
    private static String orNull(String data) {
        return TextUtils.isEmpty(data) ? "" : data;
    }
}
