/*
 * Opens mini programs in external apps. The Alipay path builds an alipays URI from optional appId,
 * page and query values and fires an ACTION_VIEW intent, offering an install dialog when the
 * launch throws. The WeChat path sends a WXLaunchMiniProgram request through the WeChat open SDK.
 */
package com.taobao.quatavio.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.taobao.quatavio.nav.NavUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class NavMiniProgram {
    /**
     * Blank arguments are left out. For example, appId "123", an empty page and query "a=1" give
     * scheme alipays, authority platformapi and path /startapp, with only appId and query
     * parameters; appendQueryParameter encodes the values.
     */
    public static boolean jump2Alipay(Context context, String appId, String page, String query) {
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
        return jump2Alipay(context, builder.build());
    }

    /**
     * Returns false only for a null context or URI. It returns true otherwise, including when the
     * launch failed and the install dialog was shown.
     */
    public static boolean jump2Alipay(final Context context, Uri uri) {
        if (uri == null || context == null) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } catch (Exception e) {
            // The dialog is built on the context from NavUtil.getLocalContext(), while the install
            // button opens the download page with the passed context.
            new AlertDialog.Builder((Context) NavUtil.getLocalContext().get())
                    .setMessage("未检测到支付宝客户端，请安装后重试。")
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

    public static void jump2Wechat(Context context,String path,String userName,String type) {
        // The return value of sendReq is discarded, so callers learn nothing about whether the
        // request went out.
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        // Type strings are translated, not passed through: "1" becomes miniprogramType 2, "2"
        // becomes 1, and any other value, null included, becomes 0.
        if("1".equals(type)){
            req.miniprogramType = 2;
        }else if("2".equals(type)){
            req.miniprogramType = 1;
        }else {
            req.miniprogramType = 0;
        }
        api.sendReq(req);
    }
}
