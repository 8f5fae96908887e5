/*
 * Classifies a chat link. getRealUrl unwraps a universal link to the native link carried in its
 * nativeurl parameter, and decideViewType returns STORE when that link passes StoreViewType's
 * checks, otherwise UNKNOWN.
 */
package com.taobao.quatavio.im.util.viewtype;

import android.text.TextUtils;

import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.utils.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ViewTypeDecider {

    private static final String TAG = "ViewType";
    public static final int UNKNOWN = -1;
    public static final int STORE = 1;

    /**
     *
     * @param url 不管是nativeurl=scheme还是nativeurl=universallink都返回正常数据
     * @return
     */
    public static int decideViewType(String url) {
        String newUrl = getRealUrl(url);
        LogUtil.logD(TAG, "decideViewType, realUrl: " + url);
        if (!TextUtils.isEmpty(newUrl) && new StoreViewType(newUrl).isValidViewType()) {
            return STORE;
        }
        return UNKNOWN;
    }

    public static String getRealUrl(String url) {
        String newUrl = null;
        if (TextUtils.isEmpty(url)) {
            newUrl = null;
        } else {
            String baseUrl = NavUtil.getBaseUrlFromUri(url);
            if (baseUrl.endsWith("/clmj/hybrid/universallink")) {
                if (NavUtil.getParamFromUrl(url).containsKey("nativeurl")) {
                    newUrl = url.substring(url.indexOf("nativeurl=") + "nativeurl=".length());
                    try {
                        newUrl = URLDecoder.decode(newUrl, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        newUrl = null;
                    }
                } else {
                    // A universal link without nativeurl is returned unchanged, the same as any
                    // other link.
                    newUrl = url;
                }
            } else {
                newUrl = url;
            }
        }
        return newUrl;
    }
}
