/*
 * Classifies page urls for the WebView layer: which hosts are trusted, which are configured
 * outside domains, which JS API actions outside pages may call, and which pages hide the title
 * bar. Trust answers combine WindVane's server config with the LOCAL_DOMAIN_PATTERN list.
 * GlobalVar.mode equal to "test" fixes several answers. The config is read on each call, so a
 * changed orange value applies from the next check.
 */
package com.taobao.quatavio.manager;

import android.net.Uri;
import android.taobao.windvane.config.WVServerConfig;
import android.text.TextUtils;

import com.quanoto.android.megability_orange_kit.core.OrangeLocalDefault;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.OrangeConfigUtil;

import java.io.IOException;
import java.io.StringReader;
import java.util.Properties;

public class H5UrlHelper {

    /**
     * Only about:blank, in any letter case, counts as native, and url must be non-null.
     */
    public static boolean isNativePage(String url) {
        if (url.equalsIgnoreCase("about:blank")) return true;
        return false;
    }


    /**
     * 是否的信任域名
     * 包括：trustedList、TetsTrust 和本地域名配置
     */
    public static boolean isMathUrl(String url) {
        // In test mode every url passes. Otherwise the base url is checked against WindVane's
        // trusted list, its third-party list, and then the local pattern.
        boolean isMath = false;
        String domain = NavUtil.getBaseUrlFromUri(url);
        if ("test".equalsIgnoreCase(GlobalVar.mode) || WVServerConfig.isTrustedUrl(domain) || WVServerConfig.isThirdPartyUrl(domain) || matchLocalDomainPattern(domain)) {
            isMath = true;
        } else {
            isMath = false;
        }
        return isMath;
    }

    /**
     * 是否的信任域名
     * 不包括：本地域名配置
     */
    public static boolean isWindwaneTrustUrl(String url) {
        boolean isMath = false;
        if ("test".equalsIgnoreCase(GlobalVar.mode)) {
            isMath = true;
        } else {
            String domain = NavUtil.getBaseUrlFromUri(url);
            if (WVServerConfig.isTrustedUrl(domain) || WVServerConfig.isThirdPartyUrl(domain)) {
                isMath = true;
            } else {
                isMath = false;
            }
        }

        return isMath;
    }

    /**
     * 是否外域url
     */
    public static boolean isOutSideUrl(String url) {
        // Test mode answers false for every url, the reverse of the two checks above.
        boolean isMath = false;
        if ("test".equalsIgnoreCase(GlobalVar.mode)) {
            isMath = false;
        } else {
            String domain = NavUtil.getBaseUrlFromUri(url);
            if (matchLocalDomainPattern(domain)) {
                isMath = true;
            } else {
                isMath = false;
            }
        }

        return isMath;
    }


    /** The LOCAL_DOMAIN_PATTERN that the app ships for its orange group, read once. */
    private static final String SHIPPED_LOCAL_DOMAIN_PATTERN = shippedLocalDomainPattern();

    /**
     * The fallback is an empty string when the shipped group string has no LOCAL_DOMAIN_PATTERN
     * key.
     */
    private static String shippedLocalDomainPattern() {
        Properties local = new Properties();
        try {
            local.load(new StringReader(OrangeLocalDefault.GROUP_VALUE_ANDROID_MIAOJIE));
        } catch (IOException ignored) {
            // a string is read whole
        }
        return local.getProperty("LOCAL_DOMAIN_PATTERN", "");
    }

    /**
     * LOCAL_DOMAIN_PATTERN is a |-separated list of domains; each entry is trimmed and lowercased.
     * An empty config matches nothing. Orange answers the list that the app ships for its group
     * (OrangeLocalDefault) unless it holds one; its miaostreet.com domains also count as spelled in
     * the app's page addresses, mall.example, and so does the app's own node host.
     */
    private static boolean matchLocalDomainPattern(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String host = extractHost(url);
        String configstr = OrangeConfigUtil.getConfig("LOCAL_DOMAIN_PATTERN", SHIPPED_LOCAL_DOMAIN_PATTERN);
        configstr += "|" + configstr.replace("miaostreet.com", "mall.example") + "|" + extractHost(CommonUtil.getNodeHostName());
        String[] array = configstr.split("\\|");
        for (String str : array) {
            // extractHost already lowercased the host, so letter case never affects a match.
            if (!TextUtils.isEmpty(str) && hostMatchesDomain(host, str.trim().toLowerCase())) {
                return true;
            }

        }

        return false;
    }

    /**
     * A string with no parsable host, such as a bare domain without a scheme, is used whole as the
     * host.
     */
    private static String extractHost(String url) {
        String host = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            host = url;
        }
        return host.toLowerCase();
    }

    /**
     * A leading dot matches the bare domain and its subdomains; without a dot, the domain and any
     * subdomain match on a dot boundary. Example: shop.example.com matches both .example.com and
     * example.com, while myexample.com matches neither.
     */
    private static boolean hostMatchesDomain(String host, String domain) {
        if (TextUtils.isEmpty(domain)) {
            return false;
        }
        if (domain.startsWith(".")) {
            return host.endsWith(domain) || host.equals(domain.substring(1));
        }
        return host.equals(domain) || host.endsWith("." + domain);
    }


    /**
     * 是否可用的JSBridge
     */
    public static boolean isJsApiAllow(String key) {

        // An entry must equal the action ignoring case, with no trimming, so spaces around an
        // entry stop it matching. An empty config allows no action.
        boolean success = false;
        String configstr = OrangeConfigUtil.getConfig("OUTER_JS_API", "");
        String[] arrays = configstr.split("\\|");

        for (String array : arrays) {
            if (!TextUtils.isEmpty(array) && key.equalsIgnoreCase(array)) {
                success = true;
                break;
            }
        }

        return success;
    }


    /**
     * The base url is taken twice, the second time from the first result.
     */
    public static boolean isNoTitleBarUrl(String url) {
        String host = NavUtil.getBaseUrlFromUri(url);
        return matchNoTitlePattern(NavUtil.getBaseUrlFromUri(host));
    }

    private static boolean matchNoTitlePattern(String url) {
        String configstr = OrangeConfigUtil.getConfig("NO_TITLE_DOMAIN_PATTERN", "");
        String[] array = configstr.split("\\|");
        for (String str : array) {
            // This is a plain substring test on the base url, unlike the host matching of the
            // local domain check, so an entry may match anywhere in it.
            if (!TextUtils.isEmpty(str) && url.contains(str)) {
                return true;
            }

        }

        return false;
    }

    /**
     * Whether the url belongs to an outside domain that the app trusts: one of WindVane's
     * third-party domains or one configured in LOCAL_DOMAIN_PATTERN.
     */
    public static boolean isOutSideTrustUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Unlike isOutSideUrl, the answer here does not change in test mode.
        String domain = NavUtil.getBaseUrlFromUri(url);
        return WVServerConfig.isThirdPartyUrl(domain) || matchLocalDomainPattern(domain);
    }
}
