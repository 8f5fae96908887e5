/*
 * WEIXIN share action with an extra mini program path. When param.wxMiniProgram holds JSON and no
 * bitmap is given, doAction loads the cover image with Phenix, encodes it and sends a mini program
 * message through the WeChat open SDK. Otherwise it defers to BaseSocializationAction. getBitmap
 * and IPhenixUtilsListener carry the asynchronous image back to the sender.
 */
package com.quanoto.android.megability_sharepanel_kit.share.action.social;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.android.abilityidl.ability.SharePannelOpenParams;
import com.quanoto.android.megability_sharepanel_kit.BitmapUtil;
import com.quanoto.android.megability_sharepanel_kit.R;
import com.quanoto.android.megability_sharepanel_kit.share.IActionListener;
import com.quanoto.android.megability_sharepanel_kit.share.report.ShareReportDataManager;
import com.quanoto.android.runtime.UIPoster;
import com.quanoto.android.runtime.environment.Debuggable;
import com.taobao.phenix.cache.memory.ReleasableBitmapDrawable;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class WechatAction extends BaseSocializationAction {

    @Override
    protected SHARE_MEDIA provideUMShareMedia() {
        return SHARE_MEDIA.WEIXIN;
    }

    @Override
    protected int provideActionNameRes() {
        return R.string.sp_share_weixin;
    }

    @Override
    protected int provideActionIconRes() {
        return R.drawable.sp_share_wechat;
    }

    @Override
    protected String provideActionEnum() {
        return "1";
    }

    @Override
    public void doAction(final Activity activity, SharePannelOpenParams param, Bitmap bitmap, final IActionListener shareListener) {
        // A supplied bitmap always takes the base image share, even when mini program JSON is
        // present.
        boolean isShareMiniProgram = !TextUtils.isEmpty(param.wxMiniProgram)&&bitmap == null;
        if (isShareMiniProgram) {
            JSONObject jsonObject = JSON.parseObject(param.wxMiniProgram);
            final String path = jsonObject.getString("path");
            final String hdImageData = jsonObject.getString("hdImageData");
            final String userName = jsonObject.getString("userName");
            final String title = jsonObject.getString("title");
            final String content = jsonObject.getString("content");
            final String webpageUrl = jsonObject.getString("webpageUrl");
            // getInteger returns an Integer, so a missing "type" key makes the unboxing to int
            // throw.
            final int type = jsonObject.getInteger("type");
            // The message is sent later, from the image callback. A failed load still fires it
            // with a null bitmap.
            getBitmap(activity, hdImageData, new IPhenixUtilsListener() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    // The bytes from BitmapUtil.bitmaptoString(bitmap, 120) become thumbData. The
                    // boolean the send returns is not used.
                    shareWxMinProgram(activity,userName,type,title,content, BitmapUtil.bitmaptoString(bitmap,120),webpageUrl,path);
                }
            });
            // Report type 1 and success go out at once, before the image loads or the send runs.
            // Unlike the base path, this makes no platform report and no QTLogLoader entry.
            ShareReportDataManager.reportShare(param, 1);
            if (shareListener != null) {
                shareListener.onActionSuccess();
            }
        } else {
            super.doAction(activity, param, bitmap, shareListener);
        }
    }

    /**
     * Builds a mini program message for the chat scene and returns what IWXAPI.sendReq reports.
     */
    private static boolean shareWxMinProgram(Context context, String userName, int type, String title, String content, byte[] bytes, String webpage, String path) {

        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = webpage; // 兼容低版本的网页链接
        // 调试包分享体验版(2)，否则分享正式版(0)
        if (Debuggable.isDebug()) {
            miniProgramObj.miniprogramType = 2;
        } else {
            miniProgramObj.miniprogramType = 0;
        }
        miniProgramObj.userName = userName;     // 小程序原始id
        miniProgramObj.path = path;            // 小程序页面路径


        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = title;
        msg.description = content;
        msg.thumbData = bytes;  // 小程序消息封面图片

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("miniProgram");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;  // 发送到会话
        return api.sendReq(req);
    }

    /**
     * Appends the current millis to the type; for example, "miniProgram" and 12345 give
     * "miniProgram12345". A null type leaves only the number.
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Fetches an image by URI string and calls onFinish at most once: with the bitmap on success,
     * or with null on failure.
     */
    public static void getBitmap(final Context context, String miniProgramObj, final IPhenixUtilsListener onFinish) {
        Phenix.instance().with(context).load(miniProgramObj).failListener(new IPhenixListener<FailPhenixEvent>() {
            @Override
            public boolean onHappen(FailPhenixEvent event) {
                if (onFinish != null) {
                    onFinish.onSuccess(null);
                }
                return true;
            }
        }).succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(final SuccPhenixEvent event) {
                // A success event without a drawable ends without calling onFinish.
                if (event.getDrawable() != null) {
                    if (event.getDrawable() instanceof ReleasableBitmapDrawable) {
                        // 把 Drawable 退化到 Passable 状态
                        ((ReleasableBitmapDrawable) event.getDrawable()).downgrade2Passable();
                    }
                    Bitmap bitmap = event.getDrawable().getBitmap();
                    if (bitmap != null) {
                        if (onFinish != null) {
                            onFinish.onSuccess(bitmap);
                        }
                        return true;
                    } else {
                        // A drawable without a bitmap only gets a toast, posted through UIPoster;
                        // onFinish is not called, so nothing is sent.
                        UIPoster.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, "图片生成失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
                return true;
            }
        }).fetch();
    }

    /**
     * Single callback for getBitmap. onSuccess also receives null when the load fails.
     */
    public interface IPhenixUtilsListener {
        void onSuccess(Bitmap bitmap);
    }

}
