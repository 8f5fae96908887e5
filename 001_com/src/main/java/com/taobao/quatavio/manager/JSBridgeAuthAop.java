/*
 * Grants a JS bridge call to about:blank and WindVane-trusted pages for any action, and to pages
 * matching the local domain pattern only for actions listed in OUTER_JS_API.
 */
package com.taobao.quatavio.manager;

import android.taobao.windvane.jsbridge.WVJSAPIAuthCheck;

public class JSBridgeAuthAop implements WVJSAPIAuthCheck {
    @Override
    public boolean apiAuthCheck(String url, String plugin, String action, String param) {
        boolean nativePage = H5UrlHelper.isNativePage(url);
        boolean windwaneTrust = H5UrlHelper.isWindwaneTrustUrl(url);
        boolean isOutSide = H5UrlHelper.isOutSideUrl(url);
        boolean isJsApi = H5UrlHelper.isJsApiAllow(action);
        return nativePage || windwaneTrust || (isOutSide && isJsApi);
    }
}
