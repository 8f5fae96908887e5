/*
 * Decides whether a share channel can be used on this device. isSupport dispatches on the channel:
 * QZONE is judged by QQ's install and support checks, DINGTALK by its own share SDK, SINA by an
 * intent query for a service, and every other channel by the Umeng install and support checks
 * through isInstall. The methods return false when the context, activity, API or mode passed in is
 * null.
 */
package com.taobao.shoppingstreets.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.android.dingtalk.share.ddsharemodule.DDShareApiV2;
import com.taobao.quatavio.model.ShareMediaMode;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

public class ShareMediaManager {

    /**
     * True only when at least one service answers the SDK identity action in the DEFAULT category;
     * a null context or a null or empty query result gives false.
     */
    public static boolean isInstalSina(Context context){
        boolean result = false;
        Intent intent = new Intent("com.sina.weibo.action.sdkidentity");
        intent.addCategory("android.intent.category.DEFAULT");
        if (context != null) {
            List<ResolveInfo> infos = context.getPackageManager()
                    .queryIntentServices(intent, 0);
            result = null != infos && !infos.isEmpty();
        }
        return result;
    }

    /**
     * Wraps the Umeng install check so that a null argument or any exception from the SDK yields
     * false instead of propagating.
     */
    private static boolean isInstall(UMShareAPI api,Activity activity,SHARE_MEDIA share_media){
        try {
            if (api != null && activity != null && share_media != null) {
                return api.isInstall(activity,share_media);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isSupport(Activity activity,UMShareAPI api, ShareMediaMode shareMediaMode){
        boolean result = false;
        if (api != null && activity != null && shareMediaMode != null) {
            SHARE_MEDIA share_media = shareMediaMode.channel;
            // QZONE has no separate check here; it counts as available when QQ is both installed
            // and supported.
            if (share_media.equals(SHARE_MEDIA.QZONE)){
                if (isInstall(api,activity,SHARE_MEDIA.QQ) && api.isSupport(activity,SHARE_MEDIA.QQ)){
                    result = true;
                }
            } else if (share_media.equals(SHARE_MEDIA.DINGTALK)) {
                DDShareApiV2 api2 = new DDShareApiV2(activity, "YOUR_DINGTALK_APP_ID",false);
                if (api2.isDDAppInstalled() && api2.isDDSupportAPI()){
                    result = true;
                }
            } else if (share_media.equals(SHARE_MEDIA.SINA)) {
                result = isInstalSina(activity);
            } else if (isInstall(api,activity,share_media) && api.isSupport(activity,share_media)){
                result = true;
            }
        }
        return result;
    }
}
