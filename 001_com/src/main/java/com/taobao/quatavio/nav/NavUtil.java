/*
 * Central URL-based navigation helper around the Nav router. Each startWithUrl and
 * startWithUrlForResult call runs the same pipeline: a one-second debounce on repeated identical
 * URLs, a login gate for a fixed list of URLs, space stripping while recording the caller's page
 * SPM, then lookup of a preprocessor registered for the URL's base (text before '?'). That
 * preprocessor is registered with Nav only around the single toUri call and removed afterwards.
 * Static state is shared by all calls: the debounce fields, the last context, the last page SPM
 * and the preprocessor map. The other helpers parse and rewrite query strings and build intents.
 */
package com.taobao.quatavio.nav;

import com.quanoto.android.modular_framework.nav.Nav;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.business.datatype.UserLoginInfo;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.util.MjLoginUtil;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.staticdataencrypt.IStaticDataEncryptComponent;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class NavUtil {
    private static String TAG = "NavUtil";
    private static ArrayList<String> needLoginUrls = new ArrayList<String>();
    /**
     * Overwritten by each start call that gets past the debounce and login checks; being weak, it
     * does not keep that context from being collected.
     */
    public static WeakReference<Context> localContext;
    /**
     * Read and written only by shouldNav to drop repeated taps on the same URL.
     */
    private static String lastNavUrl = "";
    private static long lastNavTime = 0;
    private static final long NAV_INTERVAL_TIME = 1000;                 //1s内的相同点击不响应，打开不允许多次

    //navUrl 拦截处理类
    private static HashMap<String, Nav.NavPreprocessor> preprocessorMap = new HashMap<>();

    static {
        needLoginUrls.add("miaojie://feed/list");
        needLoginUrls.add("miaojie://membership/membershipCard");
        needLoginUrls.add("miaojie://live");
    }

    /**
     * Uses key as a regular expression and replaces every match, e.g. ("a?spm=1&b=2", "spm", "9")
     * gives "a?spm=9&b=2"; an empty value removes the pair and leaves its '&', giving "a?&b=2".
     */
    public static String changeParamForKey(String url, String key, String value) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(key)) {
            if (TextUtils.isEmpty(value)) {
                url = url.replaceAll("(" + key + "=[^&]*)", "");
            } else {
                url = url.replaceAll("(" + key + "=[^&]*)", key + "=" + value);
            }
        }
        return url;
    }

    public static boolean checkUrlIsExit(Context context, String url) {
        // Returns whatever toUri reports for this URL with skipStart set on the Nav instance.
        return Nav.from(context).skipStart().toUri(url);
    }

    public static boolean checkUrlIsInBlackList(String url, Set<String> blackList) {
        String urlWithRule = getBaseUrlFromUri(url);
        if (blackList.contains(urlWithRule)) {
            return true;
        }
        return false;
    }

    private static String encryptUrl(String originStr) {
        if (TextUtils.isEmpty(originStr)) {
            return null;
        }
        String encryptStr = "";
        SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(CommonApplication.application);
        if (securityGuardManager != null) {
            IStaticDataEncryptComponent comp = securityGuardManager.getStaticDataEncryptComp();
            if (comp != null) {
                encryptStr = comp.staticSafeEncrypt(16, "EXTERNAL_QR_CODE", originStr);
            }
        }
        // Maps '+', '/' and '=' to '-', '_' and '.' so the encrypted text can sit inside a URL
        // without those characters.
        encryptStr = encryptStr.replaceAll("\\+", "-");
        encryptStr = encryptStr.replaceAll("/", "_");
        encryptStr = encryptStr.replaceAll("=", ".");
        return encryptStr;
    }

    public static String getBaseUrlFromUri(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        int index = url.indexOf("?");
        String urlWithRule = url;
        if (index >= 0) {
            urlWithRule = url.substring(0, index);
        }
        return urlWithRule;
    }

    public static WeakReference<Context> getLocalContext() {
        return localContext;
    }

    public static HashMap<String, String> getParamFromUrl(String url) {
        HashMap<String, String> extraParams = new HashMap<>();
        url = url.replace("#", "%23");
        Uri uri = Uri.parse(url);
        try {
            Set<String> paramsSet = getQueryParameterNames(uri);
            for (String paramKey : paramsSet) {
                // For a repeated key, getQueryParameter returns the first value, so "a=1&a=2" maps
                // a to "1".
                String value = uri.getQueryParameter(paramKey);
                extraParams.put(paramKey, value);
            }
        } catch (Exception e) {
            MJLogUtil.logE(TAG, "getParam error");
        }
        return extraParams;
    }

    public static HashMap<String, String> getParamFromUrlIntent(Intent intent) {
        HashMap<String, String> extraParams = new HashMap<>();
        Uri uri = intent.getData();
        if (uri == null) {
            // An intent without data yields an empty map, never null.
            return extraParams;
        }
        try {
            Set<String> paramsSet = getQueryParameterNames(uri);
            for (String paramKey : paramsSet) {
                String value = uri.getQueryParameter(paramKey);
                extraParams.put(paramKey, value);
            }
        } catch (Exception e) {
            MJLogUtil.logE(TAG, "getParam error");
        }
        return extraParams;
    }

    /**
     * Splits the raw query on '&' and takes each name up to '=' or the end of its pair, decoding
     * it; the LinkedHashSet keeps first-seen order and drops duplicates, so "a=1&b&a=2" gives {a,
     * b}. A present but empty query yields one empty name, and a missing query yields the empty
     * set.
     */
    private static Set<String> getQueryParameterNames(Uri uri) {
        String query = uri.getEncodedQuery();
        if (query == null) {
            return Collections.emptySet();
        }
        Set<String> names = new LinkedHashSet<>();
        int start = 0;
        do {
            int next = query.indexOf('&', start);
            int end = (next == -1) ? query.length() : next;

            int separator = query.indexOf('=', start);
            if (separator > end || separator == -1) {
                separator = end;
            }

            String name = query.substring(start, separator);
            names.add(Uri.decode(name));

            // Move start past this parameter.
            start = end + 1;
        } while (start < query.length());
        return Collections.unmodifiableSet(names);
    }

    public static String getUrlWithExtra(String url, Map<String, String> extraParam) {
        if (extraParam != null) {
            StringBuffer buffer = null;
            Set<String> keySet = extraParam.keySet();
            for (String key : keySet) {
                String value = extraParam.get(key);
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    if (buffer == null) {
                        buffer = new StringBuffer();
                        if (!url.contains("?")) {
                            buffer.append("?");
                        } else {
                            buffer.append("&");
                        }
                    } else {
                        buffer.append("&");
                    }
                    try {
                        buffer.append(key).append("=")
                                .append(URLEncoder.encode(value, "UTF-8"));
                    } catch (UnsupportedEncodingException ex) {

                    }
                }
            }
            if (buffer != null) {
                url += buffer.toString();
            }
        }

        return url;
    }

    /**
     * 记录来源页面的Spm
     */
    public static String latestPrePageSPM = "";

    /**
     * Removes every space, not just leading and trailing ones, so "a b" becomes "ab"; other
     * whitespace is only trimmed at the ends.
     */
    public static String handleUrl(Context context, String url) {
        /**去除路由中的空格**/
        String trim_url = url.trim().replaceAll(" +", "");

        if (context instanceof BaseActivity) {
            // Stores the calling page's SPM in a static field that handleUrlSpm later reads.
            latestPrePageSPM = ((BaseActivity) context).getPageSpm();
        }

        return trim_url;

    }

    //对url中spm进行替换或添加处理
    public static String handleUrlSpm(String url) {
        String originUrl = url;
        // A URL containing any comma-separated entry of this remote config is returned untouched.
        String configSpmUrl = OrangeConfigUtil.getConfig("urlsOfIgnoreSpm",
                "app/msd/m-privacy-center/index.html,mj-game-dress");
        if (!configSpmUrl.isEmpty()) {
            String[] urls = configSpmUrl.split(",");
            for (int i = 0; i < urls.length; i++) {
                if (url.contains(urls[i])) {
                    return originUrl;
                }
            }
        }
        //最近一次记录的spm
        String spm = latestPrePageSPM;

        String priorityUseVCSpm = OrangeConfigUtil.getConfig("priorityUseVCSpm", "true");

        // The recorded SPM replaces an existing spm when priorityUseVCSpm is "true" (the default);
        // otherwise a URL that already has spm keeps it, and the SPM is only added to URLs without
        // one.
        if ("true".equalsIgnoreCase(priorityUseVCSpm) || !url.contains("spm=")) {
            if (!TextUtils.isEmpty(spm)) {
                if (url.contains("spm=")) {
                    url = changeParamForKey(url, "spm", spm);
                } else {
                    // Appending through Uri.Builder encodes the value and picks the right
                    // separator.
                    Uri parsedUri = Uri.parse(url);
                    Uri.Builder modifiedUri = parsedUri.buildUpon();
                    modifiedUri.appendQueryParameter("spm", spm);
                    url = modifiedUri.toString();
                }
            }
        }
        return url;
    }

    public static Intent parseToIntent(Context context, String url) {
        return Nav.from(context).toIntent(Uri.parse(url));
    }

    /**
     * A pending intent that opens the app URL (for a notification's content intent): the page the
     * nav finds for it, else a view of the URL inside this app.
     */
    public static PendingIntent getNavPendingIntent(Context context, String url) {
        // When Nav cannot turn the URL into an intent, the fallback view intent is limited to this
        // app's package.
        Intent intent = parseToIntent(context, url);
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setPackage(context.getPackageName());
        }
        // NEW_TASK is set because the intent may be started from outside an activity, e.g. from a
        // notification.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Using the URL's hash as request code keeps PendingIntents for different URLs apart,
        // while the same URL reuses one and UPDATE_CURRENT refreshes its extras.
        return PendingIntent.getActivity(context, url.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * 注册url处理函数
     */
    public static void registerHandler(String url, Nav.NavPreprocessor preprocessor) {
        // Keyed by the base URL, so the query is ignored and a later registration for the same
        // base replaces the earlier one.
        String baseUrl = getBaseUrlFromUri(url);
        preprocessorMap.put(baseUrl, preprocessor);
    }

    public static void registerStickPreprocessor(Nav.NavPreprocessor preprocessor) {
        // Unlike registerHandler, this goes straight to Nav and is not tied to one URL or to a
        // single navigation.
        Nav.registerStickPreprocessor(preprocessor);
    }

    public static void unRegisterHandler(String url) {
        String baseUrl = getBaseUrlFromUri(url);
        preprocessorMap.remove(baseUrl);
    }


    private static boolean shouldLogin(Context context, String navUrl) {
        // Logged-in users always pass; otherwise navigation is blocked for an empty URL or any URL
        // containing a needLoginUrls entry.
        boolean shouldHandleResult = UserLoginInfo.getInstance().isLogin();
        if (!shouldHandleResult) {
            try {
                if (TextUtils.isEmpty(navUrl)) {
                    return true;
                }
                for (String url : needLoginUrls) {
                    if (navUrl.contains(url)) {
                        //跳转到登录界面
                        if( context instanceof  Activity){
                            MjLoginUtil.openLoginPage(context);
                       }else {
                            ViewUtil.showToast("请先登录");
                        }
                        return true;
                    }
                }
            } catch (Exception ex) {
                // An exception here falls through to false, letting navigation go ahead.
                ex.printStackTrace();
            }
        }

        return false;
    }



    private static boolean shouldNav(String url) {
        // Only accepted calls update the stored URL and time, so the interval runs from the last
        // accepted tap: taps at 0 ms and 600 ms on one URL open once, another at 1200 ms opens
        // again.
        long curTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(url) || (url.equals(lastNavUrl)
                && (curTime - lastNavTime) < NAV_INTERVAL_TIME)) {
            //1s内的多次相同点击不打开
            return false;
        }
        lastNavUrl = url;
        lastNavTime = curTime;
        return true;
    }

    public static boolean startWithUrlForResult(Context context, String url, int requestCode) {
        // A flag of -1 means no flags are set on the Nav.
        return startWithUrlForResult(context, url, null, requestCode, -1);
    }

    public static boolean startWithUrlForResult(Context context, String url, int requestCode, int flag) {
        return startWithUrlForResult(context, url, null, requestCode, flag);
    }

    public static boolean startWithUrlForResult(Context context, String url, Bundle extraBundle, int requestCode, int flag) {
        // The debounce runs before the login check, so a tap blocked by login still starts the
        // one-second window.
        if (!shouldNav(url)) {
            return false;
        }

        if (shouldLogin(context, url)) {
            return false;
        }

        String nvUrl = handleUrl(context, url);

        //register对应的预处理器
        Nav.NavPreprocessor preprocessor = preprocessorMap.get(getBaseUrlFromUri(nvUrl));
        // Recorded before navigating so other code can reach the context that started this
        // navigation.
        localContext = new WeakReference<>(context);
        boolean skipPreprocess = true;
        if (preprocessor != null) {
            // The base URL's preprocessor is registered with Nav only for this call; without one,
            // preprocessing is skipped entirely.
            Nav.registerPreprocessor(preprocessor);
            skipPreprocess = false;
        }
        Nav nav = Nav.from(context).forResult(requestCode);
        if (extraBundle != null && extraBundle.size() > 0) {
            nav.withExtras(extraBundle);
        }
        if (skipPreprocess) {
            nav.skipPreprocess();
        }
        if (flag >= 0) {
            nav.withFlags(flag);
        }

        boolean ret = nav.skipHooker()
                .toUri(nvUrl);

        if (preprocessor != null) {
            // Unregistered right after toUri so the preprocessor does not run for later
            // navigations to other URLs.
            Nav.unregisterPreprocessor(preprocessor);
        }
        return ret;
    }

    public static boolean startWithUrl(Context context, String url) {
        // Goes through the Map overload with an empty map, so this call is also counted by the
        // router exposure and checks for a null context and empty URL.
        return startWithUrl(context, url, new HashMap<String, String>());
    }

    public static boolean startWithUrl(Context context, String url, Bundle extraBundle) {
        return startWithUrl(context, url, extraBundle, -1);
    }

    public static boolean startWithUrl(Context context, String url, Bundle extraBundle, int flag) {
        if (!shouldNav(url)) {
            return false;
        }

        if (shouldLogin(context, url)) {
            return false;
        }

        String nvUrl = handleUrl(context, url);

        //register对应的预处理器
        Nav.NavPreprocessor preprocessor = preprocessorMap.get(getBaseUrlFromUri(nvUrl));
        localContext = new WeakReference<>(context);
        boolean skipPreprocess = true;
        if (preprocessor != null) {
            Nav.registerPreprocessor(preprocessor);
            skipPreprocess = false;
        }
        Nav nav = Nav.from(context);
        if (extraBundle != null && extraBundle.size() > 0) {
            nav.withExtras(extraBundle);
        }
        if (flag >= 0) {
            nav.withFlags(flag);
        }
        if (skipPreprocess) {
            nav.skipPreprocess();
        }
        boolean ret = nav.skipHooker()
                .toUri(nvUrl);
        if (preprocessor != null) {
            Nav.unregisterPreprocessor(preprocessor);
        }

        // In debug builds a toast reports a URL that Nav could not open.
        if (!ret && GlobalVar.isDebug) {
            ViewUtil.showToast("此url尚未注册");
        }
        return ret;
    }


    /**
     * Exposure is counted before the debounce, so even calls that are then dropped are counted.
     */
    public static boolean startWithUrl(Context context, String url, Map<String, String> extraParamsFlatJ) {
        // 路由统计
        TBSUtil.customExpose("Page_UT", "RouterHttp", null);

        if (!shouldNav(url)) {
            return false;
        }

        if (shouldLogin(context, url)) {
            return false;
        }

        String nvUrl = handleUrl(context, url);

        // Null context is checked only after the debounce and login steps, which both run first.
        if (context == null || TextUtils.isEmpty(nvUrl)) {
            return false;
        }
        localContext = new WeakReference<>(context);

        MJLogUtil.logD("PagePath", "nav url :" + nvUrl);
        //设置一次性参数

        if (extraParamsFlatJ != null && extraParamsFlatJ.size() > 0) {
            // Extra parameters go after '?', so the base URL used for the preprocessor lookup
            // below is unchanged.
            nvUrl = getUrlWithExtra(nvUrl, extraParamsFlatJ);
        }

        //register对应的预处理器
        Nav.NavPreprocessor preprocessor = preprocessorMap.get(getBaseUrlFromUri(nvUrl));
        boolean skipPreprocess = true;
        if (preprocessor != null) {
            Nav.registerPreprocessor(preprocessor);
            skipPreprocess = false;
        }
        Nav nav = Nav.from(context);
        if (skipPreprocess) {
            nav.skipPreprocess();
        }

        // This overload never sets flags or extras on the Nav; extra values travel only in the
        // URL's query.
        boolean ret = nav.skipHooker().toUri(nvUrl);
        if (preprocessor != null) {
            Nav.unregisterPreprocessor(preprocessor);
        }
        return ret;

    }

}
