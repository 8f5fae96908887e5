/*
 * Turns share requests, given as JSON from a page, into actions: a share popup or a direct channel
 * share, a multi-picture share page, a WeChat mini-program message, or a clipboard copy of a link
 * or a generated password. doShare builds an MShare and a ShareView from the JSON, copies the
 * parsed ShareItem fields onto the MShare, and picks the action from the item's platform code.
 * Popup outcomes go back to the page as H5MsgEvent posts on EventBus, tagged with the caller's
 * objectId. The copy and media paths also report through ShareReportDataManager.
 */
package com.taobao.quatavio.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.quatavio.MShare;
import com.taobao.quatavio.MShareTool;
import com.taobao.quatavio.aliweex.Constants;
import com.taobao.quatavio.aliweex.activity.WXPageActivity;
import com.taobao.quatavio.aliweex.bundle.WXPageFragment;
import com.taobao.quatavio.aliweex.model.ShareItem;
import com.taobao.shoppingstreets.base.CommonUtils;
import com.taobao.shoppingstreets.base.MjSharePasswordManager;
import com.taobao.shoppingstreets.base.ShareReportDataManager;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.model.H5MsgEvent;
import com.taobao.quatavio.model.MiaoCodeParams;
import com.taobao.quatavio.model.ShareH5Event;
import com.taobao.quatavio.model.ShareMediaMode;
import com.taobao.quatavio.model.ShareResultH5Event;
import com.taobao.quatavio.utils.AliThreadPool;
import com.taobao.quatavio.utils.Base64Util;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.MJClipboardManager;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.taobao.quatavio.utils.PhenixUtils;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.shoppingstreets.view.ShareView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

public class ShareUtil {
    private static final String TAG = "ShareUtil";

    /**
     * Builds a WeChat request transaction id by appending the current time in milliseconds to the
     * type. A null type yields the bare millisecond string, so "miniProgram" at millis 123 gives
     * "miniProgram123".
     */
    private static String buildTransaction(final String type) {

        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();

    }

    /**
     * Does nothing for a null share or for one without a URL. The copied text is getUrlForCopy
     * trimmed, not getUrl. The toast shows only when the clipboard reports success, while both
     * report calls run either way.
     */
    public static void copyLink(MShare share){
        if(share != null && !TextUtils.isEmpty(share.getUrl())) {
            if(MJClipboardManager.copy(share.getUrlForCopy().trim())) {
                ViewUtil.showToast("已复制链接");
            }
            ShareReportDataManager.reportCopyShareData(share.getImageContent(), share.getUrl());
            ShareReportDataManager.reportShare(share, 9);
        }
    }

    /**
     * Overload that supplies the default success toast text; the three-argument version holds the
     * rules.
     */
    public static boolean copyMjPassword(MShare share, MiaoCodeParams params){
        return copyMjPassword(share, params, "喵口令已复制，快去粘贴给小伙伴吧～");
    }

    /**
     * Empty JSON is ignored. The same JSON is read twice: once by the MShare constructor and once
     * into a ShareItem, whose fields are then pushed onto the MShare through its builder chain.
     * The listener is attached before any share action starts, so every callback carries objectId.
     */
    public static void doShare(Activity activity, String shareJson, String objectId){
        if (!TextUtils.isEmpty(shareJson)) {
            MShare shareSdk = new MShare(activity, shareJson);
            MShareTool mtool = new MShareTool();
            final ShareView sharePopView = new ShareView(activity, shareSdk, mtool);
            initShareListener(sharePopView, objectId);

            ShareItem item = JSON.parseObject(shareJson, ShareItem.class);
            String shareType = item.shareType;
            // Share type "2" carries the image as encoded text in imgData, which is decoded to a
            // Bitmap here. Every other type passes item.pic as the image instead; the rest of the
            // chain is the same in both branches.
            if (shareType != null && shareType.equals("2")){
                Bitmap bitmap = CommonUtils.stringToBitmap(item.imgData);
                shareSdk.content(item.content).description(item.text).setShareContentType(item.shareContentType).image(bitmap).copyUrl(item.urlForCopy).url(item.url).showHeader(item.showHeader).modifyPriceUrl(item.modifyPriceUrl).modiifyPriceItemId(item.itemId).
                        shareAttributesBean(item.shareAttributes).title(item.title).imageContent(item.imgContent).wxMiniProgram(item.wxMiniProgram).wxMiniProgramImageContent(item.wxMiniProgramImageContent).
                        customer(item.customer).options(item.options).openAppName(item.openAppName).extendInfo(item.extendInfo).images(item.images);
            }else {
                shareSdk.content(item.content).description(item.text).setShareContentType(item.shareContentType).image(item.pic).copyUrl(item.urlForCopy).url(item.url).showHeader(item.showHeader).modifyPriceUrl(item.modifyPriceUrl).modiifyPriceItemId(item.itemId).
                        shareAttributesBean(item.shareAttributes).title(item.title).imageContent(item.imgContent).wxMiniProgram(item.wxMiniProgram).wxMiniProgramImageContent(item.wxMiniProgramImageContent).
                        customer(item.customer).options(item.options).openAppName(item.openAppName).extendInfo(item.extendInfo).images(item.images);
            }
            // Platform 0 opens the channel menu and 9 hands the original share data to the
            // multi-picture page. 8 saves all images, 7 shares the image alone, and 1 to 6 go
            // straight to that channel. Any other value does nothing.
            switch (item.platform){
                case 0:
                    sharePopView.showBottomMenu();
                    break;
                case 9:
                    shareMutilPics(activity,shareSdk.getOriginalData());
                    break;
                case 8:
                    sharePopView.oneKeySaveAllImage();
                    break;
                case 7:
                    sharePopView.justShareImage();
                    break;
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                    sharePopView.justShare(item.platform);
                    break;
            }

        }
    }


    /**
     * Turns popup callbacks into H5MsgEvent posts on the default EventBus, each tagged with
     * objectID so the receiving page can match the event to its request. Start events carry the
     * channel as shareType; cancel and finish events carry the channel and a result code.
     */
    private static void initShareListener(ShareView shareView, final String objectID) {
        shareView.setShareListener(new ShareView.OnShareListener() {
            @Override
            public void onShare(String channel) {
                MJLogUtil.logD(TAG, "onShare :" + channel);

                ShareH5Event event = new ShareH5Event();
                event.data.shareType = channel;
                H5MsgEvent msgEvent = new H5MsgEvent(JSON.toJSONString(event));
                msgEvent.setObjectID(objectID);
                EventBus.getDefault().post(msgEvent);
            }

            @Override
            public void onShareCancel(String channel) {
                MJLogUtil.logD(TAG, "onShareCancel :" + channel);

                ShareResultH5Event event = new ShareResultH5Event();
                event.data.result = 2;//0 success, 1 fail, 2 cancel
                event.data.channel = channel;
                H5MsgEvent msgEvent = new H5MsgEvent(JSON.toJSONString(event));
                msgEvent.setObjectID(objectID);
                EventBus.getDefault().post(msgEvent);
            }

            @Override
            public void onShareFinish(String channel, boolean success) {
                MJLogUtil.logD(TAG, "onShareFinish :" + channel);

                ShareResultH5Event event = new ShareResultH5Event();
                if (success){
                    event.data.result = 0;//0 success, 1 fail, 2 cancel
                }else {
                    event.data.result = 1;//0 success, 1 fail, 2 cancel
                }
                event.data.channel = channel;
                H5MsgEvent msgEvent = new H5MsgEvent(JSON.toJSONString(event));
                msgEvent.setObjectID(objectID);
                EventBus.getDefault().post(msgEvent);
            }

        });
    }

    /**
     * Opens WXPageActivity on a page URL read from the Orange config key SHARE_MUTIL_PICS, falling
     * back to the environment value for MUTIL_PIC_SHARE_URL. It passes params as the fragment's
     * initial data. Empty params start nothing.
     */
    public static void shareMutilPics(Activity activity,String params){
        if(TextUtils.isEmpty(params))return;
        String url = OrangeConfigUtil.getConfig("SHARE_MUTIL_PICS", CommonUtil.getEnvValue(ApiEnvEnum.MUTIL_PIC_SHARE_URL,null)) ;
        Intent intent = new Intent(activity, WXPageActivity.class);
        intent.putExtra(Constants.WEEX_BUNDLE_URL, url);
        intent.putExtra(WXPageFragment.FRAGMENT_ARG_INIT_DATA,params);
        activity.startActivity(intent);
    }

    /**
     * An unknown media code returns before any reporting, and a known code with a null shareSdk
     * also does nothing. Reporting happens before the share itself, so it is recorded even if the
     * share later fails.
     */
    public static void shareToMedia(MShare shareSdk, int media){
        ShareMediaMode mode = ShareMediaMode.getShareMedia(media);
        if(mode == null) return ;
        if(shareSdk != null) {
            ShareReportDataManager.reportCopyShareData(shareSdk.getImageContent(), shareSdk.getUrl());
            ShareReportDataManager.reportShare(shareSdk, media);
            shareSdk.media(mode.channel);
            shareSdk.share();
        }
    }

    /**
     * Parses the JSON fields and loads the thumbnail from hdImageData through PhenixUtils. Only
     * the success callback continues: it encodes the bitmap and sends the mini-program message on
     * AliThreadPool, so no message is sent unless the image loads. The private overload does the
     * actual send.
     */
    public static void shareWxMinProgram(final Context context, String params) {
        JSONObject jsonObject = JSON.parseObject(params);
        final String path = jsonObject.getString("path");
        String hdImageData = jsonObject.getString("hdImageData");
        final String userName = jsonObject.getString("userName");
        final String title = jsonObject.getString("title");
        final String content = jsonObject.getString("content");
        final String webpageUrl = jsonObject.getString("webpageUrl");
        final int type = jsonObject.getInteger("type");//miniprogramType表示正式版:0，测试版:1，体验版:2
        PhenixUtils.getBitmap(hdImageData, new PhenixUtils.IPhenixUtilsListener() {
            @Override
            public void onSuccess(final Bitmap bitmap) {
                AliThreadPool.runNow(new Runnable() {
                    @Override
                    public void run() {
                        shareWxMinProgram(context, userName, type, title, content, Base64Util.bitmaptoString(bitmap, 120), webpageUrl, path);
                    }
                });

            }
        });
    }

    /**
     * Starts password generation only when params exist, have a URL and their options contain "8".
     * The return value says whether that request was started, not whether the copy worked. On
     * success the code is copied, and only a non-empty, successfully copied code triggers the
     * toast and both reports; an empty toastStr skips just the toast. Every toast is posted
     * through runMainOnUI.
     */
    public static boolean copyMjPassword(MShare shareSdk, MiaoCodeParams params, final String toastStr){
        if(params != null && !TextUtils.isEmpty(params.getUrl()) && params.getOptions().contains("8")){

            MjSharePasswordManager.genMjPassword(params, new MjSharePasswordManager.MyMtopFinishListener() {
                @Override
                public void onSuccess(final String mjCode) {
                    if(!TextUtils.isEmpty(mjCode) && MJClipboardManager.copy(mjCode)){
                        if(!TextUtils.isEmpty(toastStr)) {
                            CommonUtils.runMainOnUI(new Runnable() {
                                @Override
                                public void run() {
                                    ViewUtil.showToast(toastStr);
                                }
                            });
                        }
                        ShareReportDataManager.reportMiaoCodeData(mjCode, shareSdk.getImageContent(), shareSdk.getUrl());
                        ShareReportDataManager.reportShare(shareSdk, 10);
                    }else {
                        CommonUtils.runMainOnUI(new Runnable() {
                            @Override
                            public void run() {
                                ViewUtil.showToast("喵口令复制失败，请重试");
                            }
                        });
                    }
                }

                @Override
                public void onFailure(final String msg) {
                    CommonUtils.runMainOnUI(new Runnable() {
                        @Override
                        public void run() {
                            ViewUtil.showToast(msg);
                        }
                    });
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Wraps the mini-program target in a WXMediaMessage with a title, a description and a
     * thumbnail, and sends it to a chat session. The result is whether sendReq accepted the
     * request, and the only caller ignores it.
     */
    private static boolean shareWxMinProgram(Context context, String username, int miniprogramType, String title, String description, byte[] thumbData, String webpageUrl, String path) {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = webpageUrl;
        miniProgramObj.miniprogramType = miniprogramType;// 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = username;     // 小程序原始id
        miniProgramObj.path = path;            //小程序页面路径

        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = title;                   // 小程序消息title
        msg.description = description;           // 小程序消息desc
        msg.thumbData = thumbData;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("miniProgram");
        req.message = msg;
        req.scene = 0;//微信的scene 分别为0：session 会话  1：timeline 朋友圈   2：favorite 收藏夹，目前只实现了会话
        return msgApi.sendReq(req);
    }

}
