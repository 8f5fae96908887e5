/*
 * Static helpers that turn incoming links into the URL a weex container loads, and that read query
 * data out of URLs. getBundleUri picks one of four routes, one of which rebuilds the link through
 * getWeexPageUrl with an environment-specific prefix. The other methods add a missing scheme,
 * match a host against a configured domain list, or pull pageName, the part before '?', or a
 * parameter map from a URL. No state is kept between calls.
 */
package com.taobao.quatavio.aliweex.utils;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.quatavio.aliweex.Constants;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.OrangeConfigUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class URLUtil {
    private static final String TAG = "WXNavPreProcessor";
    /**
     * Null yields null; otherwise the first matching rule wins: a non-empty WX_TPL keeps the URI
     * as is, a non-weex link becomes a weex URL only if it is a listed miaojie link and is
     * otherwise null, a UNIVERSALLINK value replaces the URI, and anything else is returned
     * unchanged.
     */
    public static String getBundleUri(@NonNull Uri originUri) {
        if (originUri == null) {
            return null;
        }
        String temp = null;

        // In the second branch the empty-path test comes before getPath().contains, so a null path
        // is never dereferenced.
        if (!TextUtils.isEmpty(originUri.getQueryParameter(Constants.WX_TPL))) {
            temp = originUri.toString();
        }else if(!TextUtils.equals("true", originUri.getQueryParameter(Constants.WH_WX))
                && (TextUtils.isEmpty(originUri.getPath()) || TextUtils.equals(originUri.getScheme(), "miaojie")
                || originUri.getPath().contains(Constants.RAX)
                || TextUtils.isEmpty(originUri.getQueryParameter(Constants.WH_PAGENAME)))){
            // not a weex page: map known miaojie links to their weex page
            if(Constants.MIAOJIESCHEMA.equalsIgnoreCase(originUri.getScheme())){
                StringBuilder builder = new StringBuilder();
                builder.append(originUri.getScheme());
                if (!TextUtils.isEmpty(originUri.getHost())) {
                    builder.append("://");
                    builder.append(originUri.getHost());
                }

                if (!TextUtils.isEmpty(originUri.getPath())) {
                    builder.append(originUri.getPath());
                }
                if(Constants.TO_WEEX_MIAOJIE_URL.containsKey(builder.toString())){
                    // A repeated key keeps only its first value; params stays null when there is
                    // no query, which getWeexPageUrl accepts.
                    Set<String> queryKeys = originUri.getQueryParameterNames();
                    Map<String,String> params = null;
                    if (queryKeys != null && queryKeys.size() > 0) {
                        Iterator<String> iterator = queryKeys.iterator();
                        String key;
                        params = new HashMap<>();
                        while (iterator.hasNext()) {
                            key = iterator.next();
                            params.put(key,originUri.getQueryParameter(key));
                        }
                    }
                    temp = getWeexPageUrl(Constants.TO_WEEX_MIAOJIE_URL.get(builder.toString()), params);
                }
            }
        }else if (!TextUtils.isEmpty(originUri.getQueryParameter(Constants.UNIVERSALLINK))) {
            Uri universalUri = Uri.parse(originUri.getQueryParameter(Constants.UNIVERSALLINK));
            Uri.Builder buider = universalUri.buildUpon();
            Set<String> queryKeys = originUri.getQueryParameterNames();
            if (queryKeys != null && queryKeys.size() > 0) {
                Iterator<String> iterator = queryKeys.iterator();
                String key;
                while (iterator.hasNext()) {
                    key = iterator.next();
                    if (!Constants.UNIVERSALLINK.equalsIgnoreCase(key)) {
                        buider.appendQueryParameter(key, originUri.getQueryParameter(key));
                    }
                }
            }
            temp = buider.toString();
        }else {
            temp = originUri.toString();
        }

        return temp;
    }

    /**
     * Builds the environment prefix plus pageName, then "&key=value" for each parameter, then
     * "&wh_weex=true". For example pageName "p" with {a=1} gives prefix + "p&a=1&wh_weex=true".
     * Values are URL-encoded and pairs are appended in HashMap order. An empty pageName returns null.
     */
    public static String getWeexPageUrl(String pageName,Map<String,String> params){
        StringBuilder builder = new StringBuilder();
        if(TextUtils.isEmpty(pageName)){
            return null;
        }
        builder.append(CommonUtil.getEnvValue(ApiEnvEnum.JS_WEEX_PAGE_URL, ""));
        builder.append(pageName);
        if(params!=null&&params.size()>0){
            Iterator<String> iterator = params.keySet().iterator();
            while (iterator.hasNext()){
                String key = iterator.next();
                builder.append("&");
                // Keys are appended as given; only values pass through Uri.encode.
                builder.append(key);
                builder.append("=");
                builder.append(Uri.encode(params.get(key)));
            }
        }
        builder.append("&wh_weex=true");
        return builder.toString();
    }

    public static Uri addScheme(Uri uri) {
        if (uri == null) {
            return uri;
        } else {
            if (uri != null && uri.getScheme() == null) {
                String url = uri.toString();
                if (url.startsWith("//")) {
                    uri = Uri.parse("http:" + url);
                } else {
                    uri = Uri.parse("http://" + url);
                }
            }

            return uri;
        }
    }

    /**
     * True only when the host equals one WEEX_DOMAIN entry, ignoring case; the value is split on
     * each run of characters other than letters, digits, '.', '_' and '-', so "a.com, b.org"
     * yields a.com and b.org. An empty config, missing host or null Uri gives false.
     */
    public static boolean isValidHost(Uri originUrl){
        if(originUrl == null){
            return false;
        }
        String configDomain = OrangeConfigUtil.getConfig("WEEX_DOMAIN","");
        String host = originUrl.getHost();
        if(!TextUtils.isEmpty(configDomain) && !TextUtils.isEmpty(host)){
            for(String domain : configDomain.split("[^A-Za-z0-9._\\-]+")){
                if(domain.equalsIgnoreCase(host)){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * "x?pageName=home" gives "home" and "x?a=1" gives the whole input; empty input gives "", and
     * a parse failure falls back to the input.
     */
    public static String getPageName(String withOnlyUrl){
        if(TextUtils.isEmpty(withOnlyUrl)){
            return "";
        }
        try{
            Uri uri = Uri.parse(withOnlyUrl);
            String pageName;
            if (!TextUtils.isEmpty(uri.getQueryParameter("pageName"))) {
                pageName = uri.getQueryParameter("pageName");
            } else {
                pageName = withOnlyUrl;
            }
            return pageName;
        }catch (Exception e){
            e.printStackTrace();
            return withOnlyUrl;
        }

    }

    /**
     * Cuts at the first '?': "a/b?x=1" gives "a/b", and a string without '?' is returned whole.
     */
    public static String getBaseUrlFromUri(String uri){
        int firstQuestionMark = uri.indexOf("?");
        if(firstQuestionMark < 0){
            return uri;
        }
        return uri.substring(0, firstQuestionMark);
    }

    /**
     * 从url中解析param
     */
    public static HashMap<String, String> getParamFromUrl(String url) {
        HashMap<String, String> options = new HashMap<String, String>();
        Uri uri = Uri.parse(url);
        try {
            Set<String> queryKeys = getQueryParameterNames(uri);
            if (queryKeys != null && queryKeys.size() > 0) {
                Iterator<String> iterator = queryKeys.iterator();
                String key;
                while (iterator.hasNext()) {
                    key = iterator.next();

                    options.put(key, uri.getQueryParameter(key));
                }
            }
        }catch (Exception e){
            MJLogUtil.logE(TAG,"getParam error");
        }
        return options;
    }


    /**
     * Returns decoded names read-only, in order of first appearance and without duplicates, or an
     * empty set for a null query. Each segment ends at the next character 38 or the query end; its
     * name stops at character 61 if that lies inside the segment, otherwise the whole segment is
     * the name.
     */
    private static Set<String> getQueryParameterNames(Uri uri) {
        String query = uri.getEncodedQuery();
        if (query == null) {
            return Collections.emptySet();
        } else {
            LinkedHashSet names = new LinkedHashSet();
            int start = 0;

            do {
                int next = query.indexOf(38, start);
                int end = next == -1?query.length():next;
                int separator = query.indexOf(61, start);
                if(separator > end || separator == -1) {
                    separator = end;
                }

                String name = query.substring(start, separator);
                names.add(Uri.decode(name));
                // Since start moves past the segment end, a query ending in that character adds no
                // trailing empty name.
                start = end + 1;
            } while(start < query.length());

            return Collections.unmodifiableSet(names);
        }
    }

    /**
     * True only when the part before '?' ends with the miaojieWeex hybrid path and pageName equals
     * targetPage exactly.
     */
    public static boolean isTargetWeexPage(String url,String targetPage){
        String baseUrl = getBaseUrlFromUri(url);
        if(baseUrl.endsWith("/clmj/hybrid/miaojieWeex")){
            HashMap<String,String> params = getParamFromUrl(url);
            if(params.containsKey("pageName")&&params.get("pageName").equals(targetPage)){
                return true;
            }

        }
        return false;
    }

    /**
     * Absent key or empty url gives defaultValue; otherwise "false" or "0", ignoring case, give
     * false and any other value true.
     */
    public static boolean getBooleanQueryParameter(String url,String queryKey,boolean defaultValue){
        if(!TextUtils.isEmpty(url)){
            Uri uri = Uri.parse(url);
            if(uri!=null){
                return uri.getBooleanQueryParameter(queryKey,defaultValue);
            }
        }
        return defaultValue;
    }
}
