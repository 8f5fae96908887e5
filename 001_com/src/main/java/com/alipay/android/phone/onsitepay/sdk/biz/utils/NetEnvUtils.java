package com.alipay.android.phone.onsitepay.sdk.biz.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.mobile.common.rpc.RpcInvokeContext;

/** 定向环境工具类 */
public class NetEnvUtils {

    public static final String TAG = "NetEnvUtils";

    /**
     * Content URI of the settings provider whose current_server row holds the gateway override.
     */
    public static final String SETTING_PROVIDER =
            "content://com.alipay.android.app.settings.data.ServerProvider/current_server";

    /**
     * Uses the url from the first row. With no provider, a provider of an app not signed like this
     * one, no rows or an empty url, rpcContext is left unchanged. Every failure is swallowed,
     * including a missing url column.
     */
    public static void switchEnvironment(Context context, RpcInvokeContext rpcContext) {
        // 根据定向切换具体调用地址
        Cursor cur = null;
        try {
            PackageManager pm = context.getPackageManager();
            ProviderInfo provider = pm.resolveContentProvider(Uri.parse(SETTING_PROVIDER).getAuthority(), 0);
            if (provider == null
                    || pm.checkSignatures(context.getPackageName(), provider.packageName) != PackageManager.SIGNATURE_MATCH) {
                return;
            }
            cur =
                    context.getContentResolver().query(Uri.parse(SETTING_PROVIDER), null, null, null, null);
            String host = null;
            if (cur != null && cur.getCount() > 0) {
                if (cur.moveToFirst()) {
                    int urlColumnIndex = cur.getColumnIndexOrThrow("url");
                    String url = cur.getString(urlColumnIndex);
                    if (!TextUtils.isEmpty(url)) {
                        host = url;
                    }
                }
            }
            LogUtils.info(TAG, "switchEnvironment: url=" + host);
            if (!TextUtils.isEmpty(host)) {
                // The whole url string is set as the gateway, not just a host name.
                rpcContext.setGwUrl(host);
            }
        } catch (Throwable throwable) {
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
    }

}
