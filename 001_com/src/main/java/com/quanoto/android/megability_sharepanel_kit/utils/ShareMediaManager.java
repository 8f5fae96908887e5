/*
 * Works out which share channels can be offered on this device. A fixed list pairs each SDK media
 * type with a numeric channel type. getSupportPlatforms keeps the entries whose check passes and
 * returns their channel types in list order. The check differs per channel: QZONE uses the QQ
 * check, DingTalk uses its own SDK, Weibo is found through an intent query, and the rest use the
 * UMShareAPI install and support checks.
 */
package com.quanoto.android.megability_sharepanel_kit.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.android.dingtalk.share.ddsharemodule.DDShareApiV2;
import com.quanoto.android.megability_sharepanel_kit.model.ShareMediaModel;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享SDK管理类
 */
public class ShareMediaManager {

    /**
     * 分享模式
     */
    private static ArrayList<ShareMediaModel> shareMediaList = new ArrayList<>();

    static {
        // List order is output order, and the second value is the channelType returned to callers;
        // for example, with only WeChat and DingTalk available the result is [1, 27].
        shareMediaList.add(new ShareMediaModel(SHARE_MEDIA.WEIXIN, 1));
        shareMediaList.add(new ShareMediaModel(SHARE_MEDIA.WEIXIN_CIRCLE, 2));
        shareMediaList.add(new ShareMediaModel(SHARE_MEDIA.QQ, 4));
        shareMediaList.add(new ShareMediaModel(SHARE_MEDIA.QZONE, 5));
        shareMediaList.add(new ShareMediaModel(SHARE_MEDIA.SINA, 0));
        shareMediaList.add(new ShareMediaModel(SHARE_MEDIA.DINGTALK, 27));
    }

    /**
     * 获取当前支持分享的媒体
     */
    public static List<Integer> getSupportPlatforms(Activity activity) {
        List<Integer> result = new ArrayList<>();
        for (ShareMediaModel item : shareMediaList) {
            if (isSupport(activity, item.getShareMedia())) {
                result.add(item.channelType);
            }
        }
        return result;
    }

    /**
     * 是否支持当前媒介分享
     */
    private static boolean isSupport(Activity activity, SHARE_MEDIA shareMedia) {
        // A null activity makes every channel unsupported, so getSupportPlatforms then returns an
        // empty list.
        if (activity == null) {
            return false;
        }
        UMShareAPI api = UMShareAPI.get(activity);
        // QZONE shares through the QQ app, so its availability is judged by QQ.
        if (shareMedia.equals(SHARE_MEDIA.QZONE)) {
            return isInstall(api, activity, SHARE_MEDIA.QQ)
                    && api.isSupport(activity, SHARE_MEDIA.QQ);
        } else if (shareMedia.equals(SHARE_MEDIA.DINGTALK)) {
            // DingTalk is checked through its own SDK client, which requires both the app to be
            // installed and the SDK's API support check to pass.
            DDShareApiV2 ddApi = new DDShareApiV2(activity, "YOUR_DINGTALK_APP_ID", false);
            return ddApi.isDDAppInstalled() && ddApi.isDDSupportAPI();
        }else if (shareMedia.equals(SHARE_MEDIA.SINA)) {
            return isInstalSina(activity);
        } else {
            return isInstall(api, activity, shareMedia)
                    && api.isSupport(activity, shareMedia);
        }
    }

    /**
     * Null arguments and an exception from the SDK both count as not installed.
     */
    private static boolean isInstall(UMShareAPI api, Activity activity, SHARE_MEDIA item) {
        if (api != null && activity != null && item != null) {
            try {
                return api.isInstall(activity, item);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }
    private static boolean isInstalSina(Context context){  //判断是否安装了weibo
        // Weibo is detected by whether any service answers this SDK identity action, without going
        // through UMShareAPI; a null context returns false.
        final Intent intent = new Intent("com.sina.weibo.action.sdkidentity");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        boolean installed = false;
        if (context != null) {
            List<ResolveInfo> resolveInfos = context
                    .getPackageManager().queryIntentServices(intent, 0);
            if (resolveInfos != null && !resolveInfos.isEmpty()) {
                installed = true;
            }
        }
        return installed;
    }

}
