/*
 * Opens mini-programs in two outside apps: one through a request sent with the WeChat open SDK,
 * the other by launching a custom-scheme URI with ACTION_VIEW. The string overload builds that URI
 * from optional parameters and hands it to the Uri overload. When no app can handle the URI, the
 * Uri overload shows an install prompt.
 */
package com.quanoto.android.miaojie_compat.util;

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

public class NavMiniProgram {
    private final static String WX_APP_ID = "YOUR_WX_APP_ID";
    public static void jump2Wechat(Context context, String path, String userName, String type) {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, WX_APP_ID);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        // Types 1 and 2 both select the preview build; any other value, null included, selects the
        // release build.
        if ("1".equals(type)) {
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW;
        } else if ("2".equals(type)) {
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW;
        } else {
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        }
        // The send result is not returned, so callers get no sign of whether the app opened.
        msgApi.sendReq(req);
    }

    public static boolean jump2Alipay(Context context, Uri uri) {
        // Returns false only for null arguments; a failed launch still returns true after the
        // install dialog is shown.
        if (uri == null || context == null) {
            return false;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            // Any exception from startActivity, such as ActivityNotFoundException when no app
            // handles the URI, shows a dialog whose positive button opens a download page and
            // reports the click to the analytics helper.
            new AlertDialog.Builder(context)
                    .setMessage("未检测到支付宝客户端，请安装后重试。")
                    .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Uri alipayUrl = Uri.parse("https://d.alipay.com");
                            context.startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }).setNegativeButton("取消", null).show();
        }
        return true;
    }

    public static boolean jump2Alipay(Context context, String appId, String page, String query) {
        // Example: appId 123, empty page and query a=1 give the startapp URI with query string
        // appId=123&query=a%3D1, since empty parts are left out and values are percent-encoded.
        Uri.Builder builder = new Uri.Builder()
                .scheme("alipays")
                .authority("platformapi")
                .path("/startapp");
        if (!TextUtils.isEmpty(appId)) {
            builder.appendQueryParameter("appId", appId);
        }
        if (!TextUtils.isEmpty(page)) {
            builder.appendQueryParameter("page", page);
        }
        if (!TextUtils.isEmpty(query)) {
            builder.appendQueryParameter("query", query);
        }
        Uri uri = builder.build();

        return jump2Alipay(context, uri);
    }

}
