/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.permission.util;

import com.alibaba.ariver.app.api.App;

import java.util.HashMap;
import java.util.Map;

public class AppAuthUtils {

    /** The default scope types ("device" or account) by scope; the stand-in kernel knows no scope, so none is typed. */
    public static Map<String, String> getScopeTypeMap() {
        return new HashMap<>();
    }

    /** Notes that the app went through an authorization check; the stand-in kernel keeps no such list. */
    public static void addAuthApp(App app) {
    }
}
