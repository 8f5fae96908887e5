/*
 * Shared share logic for the social platforms, built on the ShareAction API. canIShowInPanel
 * checks, per SHARE_MEDIA, that the target app is installed and usable. doAction first parses the
 * copy JSON in param.imgContent into instance fields. It then builds and fires a ShareAction whose
 * media is a bitmap, a web card, an image or plain text, and finally reports and logs the share.
 * Subclasses supply the platform and may override getContent, isSupportShareWeb and
 * supportLocalIconRes to change what is sent.
 */
package com.quanoto.android.megability_sharepanel_kit.share.action.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.android.dingtalk.share.ddsharemodule.DDShareApiV2;
import com.quanoto.android.abilityidl.ability.SharePannelOpenParams;
import com.quanoto.android.megability_qt.QTLogLoader;
import com.quanoto.android.megability_sharepanel_kit.BitmapUtil;
import com.quanoto.android.megability_sharepanel_kit.R;
import com.quanoto.android.megability_sharepanel_kit.share.IActionListener;
import com.quanoto.android.megability_sharepanel_kit.share.action.BaseAction;
import com.quanoto.android.megability_sharepanel_kit.share.report.ShareReportDataManager;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseSocializationAction extends BaseAction {


    /**
     * Set by initShareData from content.shareText. It keeps the value from an earlier call when
     * new JSON lacks the key or fails to parse.
     */
    protected String shareText = null;
    /**
     * Follows the same rule as shareText, for content.shareWeiboText. SinaAction reads it when
     * shareType is 0.
     */
    protected String shareWeiboText = null;

    @Override
    public boolean canIShowInPanel(Activity activity, SharePannelOpenParams param) {
        return isSupport(activity, provideUMShareMedia());
    }

    @Override
    public void doAction(Activity activity, SharePannelOpenParams param, Bitmap bitmap, IActionListener shareListener) {
        // Must run before generateUmShareAction, because an overridden getContent (SinaAction)
        // reads the fields this sets.
        initShareData(param);
        ShareAction action = generateUmShareAction(activity, param, bitmap, shareListener);
        action.share();
        ShareReportDataManager.reportSharePlatFormData(ShareReportDataManager.getReportChannel(provideUMShareMedia()),param.imgContent,param.url);

        // Maps the platform to the same number its subclass returns from provideActionEnum; for
        // example, SINA gives 6, matching SinaAction's "6". Any other media reports 0.
        int type;
        switch (provideUMShareMedia()){
            case WEIXIN:
                type = 1;
                break;
            case WEIXIN_CIRCLE:
                type = 2;
                break;
            case DINGTALK:
                type = 3;
                break;
            case QZONE:
                type = 4;
                break;
            case QQ:
                type = 5;
                break;
            case SINA:
                type = 6;
                break;
            default:
                type = 0;
        }
        ShareReportDataManager.reportShare(param, type);
        // QQ, QZONE and SINA are told of success here, synchronously after share(). WEIXIN,
        // WEIXIN_CIRCLE and DINGTALK hear only through the callback below, and other media are
        // never notified.
        if(provideUMShareMedia() == SHARE_MEDIA.QQ
                || provideUMShareMedia() == SHARE_MEDIA.QZONE
                || provideUMShareMedia() == SHARE_MEDIA.SINA){
            if (shareListener != null) {
                shareListener.onActionSuccess();
            }
        }

        QTLogLoader.load("Share", "BaseSocializationAction", provideUMShareMedia()+"");
    }

    /**
     * Top-level "type" from the imgContent JSON, default 0. Like the text fields, it outlives one
     * doAction call.
     */
    protected int shareType = 0;

    /**
     * Expects URL-encoded JSON such as {"type":1,"content":{"shareText":"a"}}. A missing "content"
     * throws before type is read, so all fields keep their old values. Empty imgContent skips
     * parsing.
     */
    private void initShareData(SharePannelOpenParams param) {
        String content = param.imgContent;
        if (!TextUtils.isEmpty(content)) {

            try {
                content = Uri.decode(content);
                JSONObject jsonObject = new JSONObject(content);
                JSONObject copyObject = jsonObject.getJSONObject("content");
                shareType = jsonObject.getInt("type");

                if (copyObject != null && !copyObject.isNull("shareText")) {
                    shareText = copyObject.getString("shareText");
                }
                if (copyObject != null && !copyObject.isNull("shareWeiboText")) {
                    shareWeiboText = copyObject.getString("shareWeiboText");
                }
            } catch (JSONException ignore) {

            }
        }
    }

    /**
     * Link card with the url, the title, a thumbnail from generateUmImage and a description from
     * the overridable getContent.
     */
    private UMWeb generateUmWeb(Activity activity, SharePannelOpenParams param) {
        UMWeb web = new UMWeb(param.url);
        web.setTitle(param.title);
        web.setThumb(generateUmImage(activity, param));
        web.setDescription(getContent(param, provideUMShareMedia()));
        return web;
    }

    private UMImage generateUmImage(Activity activity, SharePannelOpenParams param) {
        UMImage image = null;
        // shareType "2" with non-null imgData means imgData is an encoded bitmap for
        // BitmapUtil.stringToBitmap. Otherwise pic is used, or the bundled logo when pic is empty
        // and supportLocalIconRes allows it.
        boolean isUseLocalHeadImage = (param.shareType != null && param.shareType.equals("2") && param.imgData != null);
        if (isUseLocalHeadImage) {
            Bitmap head = BitmapUtil.stringToBitmap(param.imgData);
            image = new UMImage(activity, head);
        } else {
            if (TextUtils.isEmpty(param.pic) && supportLocalIconRes()) {
                image = new UMImage(activity, R.drawable.sp_miaojie_logo);
            } else {
                image = new UMImage(activity, param.pic);
            }
        }

        return image;
    }

    /**
     * Default text is description when non-empty, else content. The share_media argument is not
     * read here.
     */
    protected String getContent(SharePannelOpenParams param, SHARE_MEDIA share_media) {
        if (!TextUtils.isEmpty(param.description)) {
            return param.description;
        } else {
            return param.content;
        }

    }


    /**
     * Builds the ShareAction for provideUMShareMedia() with one callback and one payload. The
     * caller fires it with share().
     */
    private ShareAction generateUmShareAction(final Activity activity, SharePannelOpenParams param,
                                              Bitmap bitmap, final IActionListener shareListener) {

        ShareAction umShareAction = new ShareAction(activity);
        umShareAction.setPlatform(provideUMShareMedia());
        umShareAction.setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Log.v("example_share","ShareAction Start");
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                // Only WEIXIN, WEIXIN_CIRCLE and DINGTALK results reach the listener. Error and
                // cancel both map to onActionFail.
                if (share_media == SHARE_MEDIA.WEIXIN || share_media == SHARE_MEDIA.WEIXIN_CIRCLE ||
                        share_media == SHARE_MEDIA.DINGTALK) {
                    if (shareListener != null) {
                        shareListener.onActionSuccess();
                    }
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                if (share_media == SHARE_MEDIA.WEIXIN || share_media == SHARE_MEDIA.WEIXIN_CIRCLE ||
                        share_media == SHARE_MEDIA.DINGTALK) {
                    if (shareListener != null) {
                        shareListener.onActionFail();
                    }
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                if (share_media == SHARE_MEDIA.WEIXIN || share_media == SHARE_MEDIA.WEIXIN_CIRCLE ||
                        share_media == SHARE_MEDIA.DINGTALK) {
                    if (shareListener != null) {
                        shareListener.onActionFail();
                    }
                }
            }
        });
        // A supplied bitmap wins. Without one, a web card is sent when isSupportShareWeb is true
        // and url is set, an image when url is empty, and text from getContent when web sharing is
        // off.
        if (bitmap != null) {
            UMImage umImage;
            // SINA receives the bitmap alone; other platforms also get the same bitmap as
            // thumbnail.
            if (provideUMShareMedia().equals(SHARE_MEDIA.SINA)){
                umImage = new UMImage(activity, bitmap);
            }else{
                umImage = new UMImage(activity, bitmap);
                umImage.setThumb(new UMImage(activity, bitmap));
            }
            umShareAction.withMedia(umImage);
        } else if (isSupportShareWeb()) {
            if (!TextUtils.isEmpty(param.url)) {
                umShareAction.withMedia(generateUmWeb(activity, param));
            } else {
                umShareAction.withMedia(generateUmImage(activity, param));
            }
        } else {
            String messagestr = getContent(param, provideUMShareMedia());
            umShareAction.withText(messagestr);
        }
        return umShareAction;
    }

    /**
     * Defaults to true; SinaAction returns false, so without a bitmap it shares text.
     */
    protected boolean isSupportShareWeb() {
        return true;
    }

    @Override
    protected String provideActionLine() {
        return "2";
    }

    /**
     * When true, an empty pic falls back to the bundled logo in generateUmImage.
     */
    protected boolean supportLocalIconRes() {
        return true;
    }

    protected abstract SHARE_MEDIA provideUMShareMedia();

    /**
     * Null activity or media gives false. QZONE is judged by the QQ app, DINGTALK by its SDK
     * install and API checks, SINA by a service lookup, and the rest by UMShareAPI.
     */
    protected static boolean isSupport(Activity activity, SHARE_MEDIA shareMedia) {
        if (activity == null || shareMedia == null) {
            return false;
        }
        UMShareAPI shareAPI = UMShareAPI.get(activity);
        boolean isSupport = false;
        if (shareMedia.equals(SHARE_MEDIA.QZONE)) {
            isSupport = isInstall(shareAPI, activity, SHARE_MEDIA.QQ)
                    && shareAPI.isSupport(activity, SHARE_MEDIA.QQ);
        } else if (shareMedia.equals(SHARE_MEDIA.DINGTALK)) {
            DDShareApiV2 dingTalkAPI = new DDShareApiV2(activity, "YOUR_DINGTALK_APP_ID", false);
            isSupport = dingTalkAPI.isDDAppInstalled() && dingTalkAPI.isDDSupportAPI();
        } else if (shareMedia.equals(SHARE_MEDIA.SINA)) {
            isSupport = isInstalSina(activity);
        } else {
            isSupport = isInstall(shareAPI, activity, shareMedia)
                    && shareAPI.isSupport(activity, shareMedia);
        }
        return isSupport;
    }

    /**
     * Null arguments or any exception from UMShareAPI.isInstall count as not installed.
     */
    private static boolean isInstall(UMShareAPI shareAPI, Activity activity, SHARE_MEDIA platform) {
        boolean isInstall = false;
        if (shareAPI == null || activity == null || platform == null) {
            return isInstall;
        }
        try {
            isInstall = shareAPI.isInstall(activity, platform);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isInstall;
    }


    /**
     * True only if some installed service answers this action in the default category. A null
     * context gives false.
     */
    private static boolean isInstalSina(Context context) {
        Intent intent = new Intent("com.sina.weibo.action.sdkidentity");
        intent.addCategory("android.intent.category.DEFAULT");
        List<ResolveInfo> resolveInfos = null;
        if (context != null) {
            PackageManager pkgManager = context.getPackageManager();
            resolveInfos = pkgManager.queryIntentServices(intent, 0);
            return resolveInfos != null && !resolveInfos.isEmpty();
        }
        return false;
    }

}
