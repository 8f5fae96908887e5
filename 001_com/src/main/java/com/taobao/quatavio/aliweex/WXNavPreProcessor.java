/*
 * Adjusts navigation intents before a page is started. An intent with no data URI is rejected. A
 * devtool query on a debuggable build switches Weex into remote-debug mode instead of navigating.
 * For a URI with an allowed host, or the custom scheme, that yields a bundle URL, the bundle URL
 * is stored as extras for WXPageActivity. The data URI is then rewritten to the container page
 * address for the current GlobalVar.mode.
 */
package com.taobao.quatavio.aliweex;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.taobao.quatavio.aliweex.utils.URLUtil;
import com.taobao.quatavio.etc.GlobalVar;
import com.quanoto.android.modular_framework.nav.Nav;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.utils.WXLogUtils;

/**
 * 导航流程拦截
 */
public class WXNavPreProcessor implements Nav.NavPreprocessor {

    private static final String TAG = "WXNavPreProcessor";

    @Override
    public boolean beforeNavTo(Intent intent) {
        // A null data URI returns false before any of the checks below.
        Uri uri = intent.getData();
        if (uri == null) {
            return false;
        }
        // Every check below uses the URI returned by URLUtil.addScheme rather than the raw intent
        // data. The intent's own data is only replaced at the end.
        uri = URLUtil.addScheme(uri);

        // This needs all three conditions: a debuggable APK, a hierarchical URI, and a devtool
        // query key. The key's value becomes the remote debug proxy URL, the SDK is reloaded, and
        // false is returned with the intent unchanged.
        if (WXEnvironment.isApkDebugable() && uri.isHierarchical() && uri.getQueryParameterNames().contains(Constants.WX_DEVTOOL)) {
            WXEnvironment.sRemoteDebugMode = true;
            WXEnvironment.sDebugServerConnectable = true;
            WXEnvironment.sRemoteDebugProxyUrl = uri.getQueryParameter(Constants.WX_DEVTOOL);
            WXSDKEngine.reload();
            Toast.makeText(WXEnvironment.getApplication(), "已经开启devtool功能!", Toast.LENGTH_SHORT).show();
            return false;
        }

        // 只处理合法host的http(s)/层级链接，或miaojie协议
        if (!((uri.isHierarchical() || "http".equals(uri.getScheme()) || uri.getScheme().equals("https"))
                && URLUtil.isValidHost(uri)) && !uri.getScheme().equalsIgnoreCase("miaojie")) {
            // URIs that fail both the host test and the custom-scheme test return true with the
            // intent untouched.
            return true;
        }

        //获取bundleUrl
        String bundleUrlStr;
        // When this is null, the result is only logged, and the method still returns true without
        // changing the intent.
        String bundleUrl = URLUtil.getBundleUri(uri);
        if (bundleUrl == null){
            bundleUrlStr = "bundleUri is null!";
        }else {
            bundleUrlStr = "bundleUrl:" + bundleUrl;
        }

        WXLogUtils.d(TAG, bundleUrlStr);

        if (bundleUrl != null) {
            // The same URL goes in as both bundle and render URL. WXPageActivity.handleIntent
            // reads the bundle one first.
            intent.putExtra(Constants.WEEX_BUNDLE_URL, bundleUrl);
            intent.putExtra(Constants.WEEX_RENDER_URL, bundleUrl);
            intent.addCategory(Constants.WEEX_CATEGORY);

            //页面名字
            String pageName = URLUtil.getPageName(bundleUrl);
            // The page name from URLUtil.getPageName is prefixed with "WXPage:".
            String activityName = String.format("WXPage:%s", pageName);
            intent.putExtra(Constants.WEEX_ACTIVITY_NAME, activityName);
            // buildUpon keeps the query and fragment of the original URI. Only the scheme,
            // authority and path are replaced below.
            Uri.Builder builder = uri.buildUpon();
            // Only the exact strings "prod" and "dev" pick the first two hosts. Any other mode
            // value falls to the last branch.
            if (GlobalVar.mode.equals("prod")) {//线上环境
                builder.scheme("https");
                builder.authority("m.mall.example");
            } else if (GlobalVar.mode.equals("dev")) {//仿真环境
                builder.scheme("http");
                builder.authority("pre.mall.example");
            } else { //日常环境
                builder.scheme("http");
                builder.authority("daily.mall.example");
            }

            // The path is fixed, so every rewritten intent points at the same container page and
            // differs only in its query.
            builder.path("/clmj/hybrid/miaojieWeex");
            intent.setData(builder.build());
            WXLogUtils.d(TAG, "intent:" + intent.toString());
        }

        return true;

    }

}
