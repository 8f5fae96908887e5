package com.quanoto.android.modular_framework.processors;

import android.content.Intent;
import android.net.Uri;

import com.quanoto.android.modular_framework.nav.NavContext;
import com.quanoto.android.modular_framework.nav.NavProcessor;
import com.taobao.quatavio.business.datatype.UserLoginInfo;
import com.taobao.quatavio.util.MjLoginUtil;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Holds a navigation to a page that needs a signed-in user while nobody is signed in, and opens
 * the login page instead. Pages are named by their URL without query (scheme, host and path);
 * the first registration puts this processor into {@link CustomerProcessor}.
 */
public class LoginCheckerProcessor implements NavProcessor {

    private static final Set<String> PAGES = new CopyOnWriteArraySet<>();
    private static final LoginCheckerProcessor INSTANCE = new LoginCheckerProcessor();

    /** Marks the page at this URL as one that opens only for a signed-in user. */
    public static void registerLoginRequiredPage(String url) {
        String key = pageKey(url == null ? null : Uri.parse(url));
        if (key == null) {
            return;
        }
        PAGES.add(key);
        CustomerProcessor.register(INSTANCE);
    }

    /** Whether the page at this URL needs a signed-in user. */
    public static boolean isLoginRequired(Uri uri) {
        String key = pageKey(uri);
        return key != null && PAGES.contains(key);
    }

    private static String pageKey(Uri uri) {
        if (uri == null || uri.getScheme() == null || uri.getHost() == null) {
            return null;
        }
        String path = uri.getPath() == null ? "" : uri.getPath();
        while (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        return uri.getScheme() + "://" + uri.getHost() + path;
    }

    @Override
    public boolean skip() {
        return PAGES.isEmpty();
    }

    @Override
    public boolean process(Intent intent, NavContext navContext) {
        if (intent == null || !isLoginRequired(intent.getData())) {
            return true;
        }
        if (UserLoginInfo.getInstance().isLogin()) {
            return true;
        }
        if (navContext != null && navContext.getContext() != null) {
            MjLoginUtil.openLoginPage(navContext.getContext());
        }
        return false;
    }

    @Override
    public String name() {
        return "LoginCheckerProcessor";
    }
}
