/*
 * Launches WeChat mini programs through the WeChat OpenSDK and Alipay mini programs through an
 * alipays URI. The parameter overload of jump2Alipay builds that URI and hands it to the Uri
 * overload, which shows an install prompt when no app can open it.
 */
package com.quanoto.android.miaojie_compat.navhook;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 跳转到小程序
 */
public class NavMiniProgram {

    public static final String WX_APP_ID = "WX_APP_ID_PLACEHOLDER";

    public static void jump2Wechat(Context context, String path, String userName, String type) {
        // A new API object is created for each launch with the fixed app id.
        IWXAPI api = WXAPIFactory.createWXAPI(context, WX_APP_ID);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        // "1" selects the preview build and "2" the test build; any other value, including null,
        // selects release.
        if("1".equals(type)) {
            //体验版
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW;
        } else if ("2".equals(type)) {
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_TEST;
        } else {
            //正式版
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        }
        api.sendReq(req);
    }

    /**
     * Returns false only when uri or context is null. It still returns true when starting the
     * activity failed and the install dialog was shown instead.
     */
    public static boolean jump2Alipay(Context context, Uri uri) {
        if(uri != null && context != null) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            } catch (Exception e) {
                // Starting the activity throws when no installed app handles the scheme; the
                // positive button then opens a download page and reports the click to the
                // analytics tracker.
                new AlertDialog.Builder(context).setMessage("未检测到支付宝客户端，请安装后重试。")
                        .setPositiveButton("立即安装", new DialogInterface.OnClickListener() { //设置确定按钮

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://d.alipay.com"));
                                context.startActivity(intent);
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }

                        }).setNegativeButton("取消", null).show();
            }
        } else {
            return false;
        }
        return true;
    }

    public static boolean jump2Alipay(Context context, String appId, String page, String query) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("alipays").authority("platformapi").path("/startapp");
        if(!TextUtils.isEmpty(appId))
            builder.appendQueryParameter("appId", appId);
        if(!TextUtils.isEmpty(page))
            builder.appendQueryParameter("page", page);
        if(!TextUtils.isEmpty(query))
            builder.appendQueryParameter("query", query);
        return jump2Alipay(context,builder.build());
    }
}
