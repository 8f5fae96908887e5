/*
 * Opens WeChat mini programs and the Alipay app, shares WeChat mini-program cards, and requests a
 * shareable code word from the server. The WeChat paths create an IWXAPI with WECHAT_APPID and
 * send a request object. The JSON overload of shareWXMinProgram first loads the cover image
 * through PhenixUtils, then hands encoding and sending to AliThreadPool, which calls the typed
 * overload. copyMJPassword sends an asynchronous Mtop request; when it finishes, it either passes
 * the code to a caller callback or copies it to the clipboard and posts a toast to the main thread
 * through runMainOnUI, with MiaoCodeParams carrying the request inputs.
 */
package com.taobao.quatavio.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.quatavio.application.CommonApplication;
import com.quanoto.android.megability_sharepanel_kit.model.mtop.MtopTaobaoSharepasswordGenpasswordRequest;
import com.quanoto.android.megability_sharepanel_kit.model.mtop.MtopTaobaoSharepasswordGenpasswordResponse;
import com.quanoto.android.megability_sharepanel_kit.model.mtop.MtopTaobaoSharepasswordGenpasswordResponseData;
import com.taobao.quatavio.etc.Constant;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.utils.AliThreadPool;
import com.taobao.quatavio.utils.Base64Util;
import com.taobao.quatavio.utils.MJClipboardManager;
import com.taobao.quatavio.utils.PhenixUtils;
import com.taobao.quatavio.utils.ViewUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.Serializable;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.MtopConvert;

public class ShareUtil {
    private static final String WECHAT_APPID = "YOUR_WECHAT_APP_ID";

    /**
     * Launches a mini program and remaps the string type: "1" becomes 2, "2" becomes 1, and null
     * or any other value becomes 0. By the typed share method's own comments, 0 is the release
     * build, 1 the test build and 2 the preview build.
     */
    public static void jump2Wechat(Context context, String path, String userName, String miniprogramType) {

        IWXAPI api = WXAPIFactory.createWXAPI(context, WECHAT_APPID);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        if("1".equals(miniprogramType)){
            req.miniprogramType = 2;
        } else if("2".equals(miniprogramType)){
            req.miniprogramType = 1;
        } else {
            req.miniprogramType = 0;
        }
        api.sendReq(req);
    }

    public static boolean jump2Alipay(final Context context, String appId, String page, String query) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("alipays").authority("platformapi").path("/startapp");
        if (!TextUtils.isEmpty(appId)) {
            builder.appendQueryParameter("appId", appId);
        }
        if (!TextUtils.isEmpty(page)) {
            builder.appendQueryParameter("page", page);
        }
        if (!TextUtils.isEmpty(query)) {
            builder.appendQueryParameter("query", query);
        }
        Uri mRedirectUrl = builder.build();
        return jump2Alipay(context, mRedirectUrl);
    }

    /**
     * Returns false only for a null context or URI. Otherwise it returns true once the launch has
     * been attempted, including when the launch throws and the install prompt is shown instead.
     */
    public static boolean jump2Alipay(final Context context, Uri mRedirectUrl) {
        if (mRedirectUrl == null || context == null) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, mRedirectUrl);
            context.startActivity(intent);

        } catch (Exception e) {
            // The dialog is built on the context from NavUtil.getLocalContext(), not on the passed
            // context, while the positive button starts the download page with the passed context.
            new AlertDialog.Builder((Context) NavUtil.getLocalContext().get()).setMessage("未检测到支付宝客户端，请安装后重试。")
                    .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Uri alipayUrl = Uri.parse("https://d.alipay.com");
                            context.startActivity(new Intent(Intent.ACTION_VIEW, alipayUrl));
                        }
                    }).setNegativeButton("取消", null).show();

        }
        return true;
    }

    /**
     * Reads the share fields from the JSON; getInteger returns an Integer, so a missing "type"
     * throws NullPointerException on unboxing before any image load starts. hdImageData is handed
     * to PhenixUtils as the image source, and the share runs only from onSuccess.
     */
    public static void shareWXMinProgram(final Context context, String jsonParams) {
        JSONObject jsonObject = JSON.parseObject(jsonParams);
        final String path = jsonObject.getString("path");
        final String hdImageData = jsonObject.getString("hdImageData");
        final String userName = jsonObject.getString("userName");
        final String title = jsonObject.getString("title");
        final String content = jsonObject.getString("content");
        final String webpageUrl = jsonObject.getString("webpageUrl");
        final int type = jsonObject.getInteger("type");
        PhenixUtils.getBitmap(hdImageData, new PhenixUtils.IPhenixUtilsListener() {
            @Override
            public void onSuccess(final Bitmap bitmap) {
                // Encoding the bitmap to bytes and sending are handed to AliThreadPool.runNow, and
                // the boolean result of the send is dropped.
                AliThreadPool.runNow(new Runnable() {
                    @Override
                    public void run() {
                        shareWXMinProgram(context, userName, type, title, content, Base64Util.bitmaptoString(bitmap), webpageUrl, path);
                    }
                });
            }
        });
    }

    /**
     * Sends the card to a WeChat chat with the given bytes as its thumbnail and returns the result
     * of sendReq.
     */
    public static boolean shareWXMinProgram(Context context, String userName, int miniprogramType, String title, String description, byte[] bitmap, String webpageUrl, String path) {
        // 通过appId得到IWXAPI这个对象
        IWXAPI wxApi = WXAPIFactory.createWXAPI(context, WECHAT_APPID);
        // 初始化一个WXMiniProgramObject，填充appId,path等信息
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        // 兼容低版本的网页链接
        miniProgramObj.webpageUrl = webpageUrl;
        // 正式版:0，测试版:1，体验版:2
        miniProgramObj.miniprogramType = miniprogramType;
        // 小程序原始id
        miniProgramObj.userName = userName;
        // 小程序页面路径
        miniProgramObj.path = path;

        // 用WXMiniProgramObject对象初始化一个WXMediaMessage对象，填写标题、描述
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        // 小程序消息title
        msg.title = title;
        // 小程序消息desc
        msg.description = description;
        // 小程序消息封面图片
        msg.thumbData = bitmap;

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("miniProgram"); // transaction字段用于唯一标识一个请求
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;  // 发送到会话
        // 调用api接口，发送数据到微信
        return wxApi.sendReq(req);
    }

    /**
     * Appends the current time in milliseconds to the type; for example, "miniProgram" at 1000 ms
     * gives "miniProgram1000", and a null type gives only the digits. Two calls in the same
     * millisecond produce the same value.
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Receives the generated code, or an empty string when the request or the parsing of its
     * response fails.
     */
    public interface IMJGetCodeCall {
        void call(String password);
    }

    /**
     * Business id sent with every code-generation request.
     */
    public static final String MJPasswordBizId = "ytmj";

    /**
     * With no callback, a successful request copies the code and shows a toast.
     */
    public static boolean copyMJPassword(ShareUtil.MiaoCodeParams params) {
        return copyMJPassword(params, null);
    }

    public static boolean copyMJPassword(ShareUtil.MiaoCodeParams params, final IMJGetCodeCall call) {
        // Requires params, a non-empty URL and an options string that contains "8"; null options
        // makes contains throw NullPointerException.
        if (params == null || TextUtils.isEmpty(params.getUrl()) || !params.getOptions().contains("8")) {
            return false;
        }
        MtopTaobaoSharepasswordGenpasswordRequest request = new MtopTaobaoSharepasswordGenpasswordRequest();
        String url = params.getUrl();
        String title = params.getTitle();
        // An empty or null openAppName falls back to the default app name given here.
        String openAppName = TextUtils.isEmpty(params.getOpenAppName()) ? "喵街" : params.getOpenAppName();
        String bizId = MJPasswordBizId;
        request.setBizId(bizId);
        request.setTargetUrl(url);
        request.setTitle(title);
        request.setOpenAppName(openAppName);
        request.setExtendInfo(params.getExtendInfo());
        // The listener runs when the request finishes and is the only place the result is handled.
        Mtop.instance("INNER", CommonApplication.sApp, Constant.TTID).build(request, Constant.TTID).addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {
                MtopResponse response = mtopFinishEvent.getMtopResponse();
                if (response.isApiSuccess()) {
                    // A conversion error is logged and the callback, if any, gets an empty
                    // password; no toast is shown.
                    try {
                        BaseOutDo mtop = MtopConvert.convertJsonToOutputDO(response.getBytedata(), MtopTaobaoSharepasswordGenpasswordResponse.class);
                        MtopTaobaoSharepasswordGenpasswordResponseData data = (MtopTaobaoSharepasswordGenpasswordResponseData) mtop.getData();
                        // A callback takes precedence: it receives the code even when the code is
                        // empty, and nothing is copied or toasted.
                        if (call != null) {
                            call.call(data.content);
                        } else if (!TextUtils.isEmpty(data.content) && MJClipboardManager.copy(data.content)) {
                            runMainOnUI(new Runnable() {
                                @Override
                                public void run() {
                                    ViewUtil.showToast("喵口令已复制，快去粘贴给小伙伴吧～");
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (call != null) {
                            call.call("");
                        }
                    }
                } else {
                    // On API failure the callback receives an empty string; with no callback, a
                    // failure toast is posted instead.
                    if (call != null) {
                        call.call("");
                    } else {
                        runMainOnUI(new Runnable() {
                            @Override
                            public void run() {
                                ViewUtil.showToast("喵口令复制失败,接口请求失败");
                            }
                        });
                    }
                }
            }
        }).asyncRequest();
        // true only means the request was sent, and the outcome arrives later through the
        // listener.
        return true;
    }

    /**
     * Posts the runnable to the main looper so that toasts raised in the network callback run on
     * the UI thread; the runnable runs later, not inside this call.
     */
    public static void runMainOnUI(Runnable runnable) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }

    /**
     * Input for copyMJPassword, serialized through Java Serializable; only wxMiniProgramQrImage
     * can change after construction.
     */
    public static class MiaoCodeParams implements Serializable {
        String options;
        String url;
        String title;
        String openAppName;
        String extendInfo;
        String wxMiniProgramQrImage;
        String wxMiniProgramImageContent;

        public MiaoCodeParams(String options, String url, String title, String openAppName, String extendInfo, String wxMiniProgramQrImage, String wxMiniProgramImageContent) {
            super();
            this.options = options;
            this.url = url;
            this.title = title;
            this.openAppName = openAppName;
            this.extendInfo = extendInfo;
            this.wxMiniProgramQrImage = wxMiniProgramQrImage;
            this.wxMiniProgramImageContent = wxMiniProgramImageContent;
        }

        public String getOptions() {
            return options;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getOpenAppName() {
            return openAppName;
        }

        public String getExtendInfo() {
            return extendInfo;
        }

        public String getWxMiniProgramQrImage() {
            return wxMiniProgramQrImage;
        }

        public void setWxMiniProgramQrImage(String image) {
            wxMiniProgramQrImage = image;
        }

        public String getWxMiniProgramImageContent() {
            return wxMiniProgramImageContent;
        }
    }
}
