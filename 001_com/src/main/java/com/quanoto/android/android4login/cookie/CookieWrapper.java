/*
 * Writes a user token into WebView cookies and reads cookies back through a cookie manager class
 * that is looked up by reflection on first use and then cached in a static field. The one-argument
 * setCookie takes its domain list from a config lookup, or from a built-in pair of domains when
 * that lookup is empty, and passes it to the two-argument form. That form splits a "|"-separated
 * list and calls the reflected setCookie once per domain. For a single domain it also writes
 * "x-user-token=<token>" directly to the platform CookieManager. If the class cannot be loaded,
 * the set calls do nothing and getCookie returns an empty string.
 */
package com.quanoto.android.android4login.cookie;

import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;

import com.quanoto.android.abilityidl.abilitynative.MegaOrange;

import java.lang.reflect.Method;

public class CookieWrapper {

    /**
     * Cached result of obtainClass; null means either not looked up yet or not found, so a failed
     * lookup is retried on every call.
     */
    private static Class<?> cookieCls;

    /**
     * 向cookie中加入泰集token
     */
    public static void setCookie(String userToken) {
        String domainDeft = MegaOrange.createInstance().get("android_miaojie","MOS_HOST_FOR_COOKIE").getData();
        // A null or empty config value selects the built-in "|"-separated pair, which then goes
        // down the multi-domain path.
        setCookie(TextUtils.isEmpty(domainDeft) ? ".linkheer.com|.miaostreet.com" : domainDeft, userToken);
    }

    /**
     * 向指定域名的Cookie中加入泰集token，多个域名以"|"分隔
     */
    public static void setCookie(String domain, String userToken) {
        try {
            Class cls = obtainClass();
            if (cls != null) {
                // Only the single-domain branch also writes to the platform CookieManager. For
                // "a|b" the reflected setCookie runs for "a" and then "b", and an empty segment
                // such as the middle of "a||b" is skipped.
                if (!TextUtils.isEmpty(domain) && domain.contains("|")) {
                    String[] domains = domain.split("\\|");
                    for (String domainItem : domains) {
                        if (TextUtils.isEmpty(domainItem))
                            continue;
                        Method method = cls.getDeclaredMethod("setCookie", new Class[]{String.class, String.class});
                        invokeMethod(method, domainItem, userToken);
                    }
                }else {
                    // A null or empty domain makes the whole call a no-op.
                    if (!TextUtils.isEmpty(domain)) {
                        CookieManager.getInstance().setCookie(domain, "x-user-token=" + userToken);
                        Method method = cls.getDeclaredMethod("setCookie", new Class[]{String.class, String.class});
                        invokeMethod(method, domain, userToken);
                    }
                }
            }
        } catch (NoSuchMethodException t) {

        }
    }

    /**
     * 清除WebView所有cookie
     */
    public static void clearCookie() {
        CookieManager.getInstance().removeAllCookies(new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean aBoolean) {

            }
        });
    }

    /**
     * 根据指定域名获取相应的Cookie
     */
    public static String getCookie(String domain) {
        try {
            Class cls = obtainClass();
            if (cls != null) {
                Method method = cls.getDeclaredMethod("getCookie", new Class[]{String.class});
                // invokeMethod returns null when the call throws, so the result can be null as
                // well as the empty string below.
                return invokeMethod(method, domain);
            }
        } catch (NoSuchMethodException t) {

        }
        // Reached when the class could not be loaded or has no getCookie(String) method.
        return "";
    }

    private static Class obtainClass() {

        if (null == cookieCls) {
            try {
                cookieCls = Class.forName("android.taobao.windvane.WVCookieManager");
            } catch (ClassNotFoundException e) {
                cookieCls = null;
            }
        }
        return cookieCls;
    }

    /**
     * Swallows any exception thrown by invoke and returns null. The cast is unchecked, so a wrong
     * return type surfaces at the caller's assignment instead of here.
     */
    private static <T> T invokeMethod(Method method, Object... args) {

        if (method != null) {
            try {
                // The Class object is passed as the receiver, which Method.invoke ignores only for
                // static methods.
                return (T) method.invoke(cookieCls, args);
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }
}
