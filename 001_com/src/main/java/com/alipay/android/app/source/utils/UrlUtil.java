/*
 * Resolves the server URL for a request and caches it in a static map, keyed by a DES key or by
 * one shared entry when no key is given. getServerUrl first tries that cache unless told to ignore
 * it. On a miss it falls back to the global HTTP URL when the given one is empty, keeps URLs whose
 * authority is already an IP, and otherwise swaps the authority for an address looked up through
 * MspAssistUtil. Each resolved URL is stored through addUrl; clearUrl and updateUrl edit the same
 * map.
 */
package com.alipay.android.app.source.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.alipay.android.app.assist.MspAssistUtil;
import com.alipay.android.app.pay.GlobalConstant;
import com.alipay.android.app.sys.GlobalContext;
import com.alipay.android.app.util.LogUtils;
import com.taobao.verify.Verifier;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

/**
 * URL操作工具
 */
public class UrlUtil {

	/**
	 * Maps DES key to resolved URL; the PRE_LINK_IP entry holds the URL for calls made without a
	 * key.
	 */
	private static Map<String, String> IP_MAP = new HashMap<String, String>();

	private static final String PRE_LINK_IP = "";

	public UrlUtil() {
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}

	/**
	 * 获取url
	 * 
	 * @param url
	 * @param desKey
	 * @param ignoreCache
	 *            不获取Cache
	 * @return
	 */
	public static String getServerUrl(String url, String desKey,
			boolean ignoreCache) {
		// The cache is consulted only when the caller passes the global HTTP URL; any other URL
		// comes back unchanged.
		if (!ignoreCache) {
			if (!TextUtils.equals(url, GlobalConstant.HTTP_URL)) {
				return url;
			}

			Context context = GlobalContext.getInstance().getContext();
			boolean isDebug = context != null
					&& (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0; //是否处于debug模式

			// Debuggable builds bypass the cache and keep the given URL as long as it is
			// non-empty.
			if (isDebug && !TextUtils.isEmpty(url)) {
				return url;
			} else if (TextUtils.isEmpty(desKey)) {
				// Without a key only the shared entry is read; on a miss the original URL is
				// returned without resolving anything.
				String cacheStr = IP_MAP.get(PRE_LINK_IP);
				if (!TextUtils.isEmpty(cacheStr)) {
					return cacheStr;
				}
				return url;
			} else if (!TextUtils.isEmpty(IP_MAP.get(desKey))) {
				return IP_MAP.get(desKey);
			} else {
				// A keyed miss copies the shared entry under this key so later calls hit directly;
				// if the shared entry is also empty, control falls through to resolution below.
				String cacheStr = IP_MAP.get(PRE_LINK_IP);
				if (!TextUtils.isEmpty(cacheStr)) {
					IP_MAP.put(desKey, cacheStr);
					return cacheStr;
				}
			}
		}

		String newUrl = url;

		// An empty URL is replaced by the global HTTP URL, loading properties first if that
		// constant is still empty.
		if (TextUtils.isEmpty(newUrl)) {
			if (TextUtils.isEmpty(GlobalConstant.HTTP_URL)) {
				MspAssistUtil.loadProperties(MspAssistUtil.getContext());
			}
			newUrl = GlobalConstant.HTTP_URL;
		}

		//已经是一个IP地址了
		if (isIPUrl(newUrl)) {
			addUrl(desKey, newUrl);
			return newUrl;
		}

		String ip = MspAssistUtil.getIpByUrl(newUrl);//解析IP
		// When the lookup gives nothing that passes isIp, the hostname URL itself is cached and
		// returned.
		if (TextUtils.isEmpty(ip) || !isIp(ip.trim())) {
			addUrl(desKey, newUrl);
			return newUrl;
		}

		URI host = null;
		try {
			host = new URI(newUrl);
		} catch (URISyntaxException e) {
			LogUtils.printExceptionStackTrace(e);
			addUrl(desKey, newUrl);
			return newUrl;
		}
		// getAuthority includes any user info and port, so those are replaced along with the host,
		// and String.replace swaps every occurrence of that text in the URL.
		newUrl = newUrl.replace(host.getAuthority(), ip);
		LogUtils.record(1, "phonecashiermsp", "UrlUtil.getServerUrl",
				"new url:" + newUrl);

		addUrl(desKey, newUrl);
		return newUrl;
	}

	/**
	 * A null or empty key stores under the shared entry instead.
	 */
	private static void addUrl(String desKey, String url) {
		if (!TextUtils.isEmpty(desKey)) {
			IP_MAP.put(desKey, url);
		} else {
			IP_MAP.put(PRE_LINK_IP, url);
		}
	}

	/**
	 * Unparsable URLs give false; otherwise the whole authority, port included, is tested.
	 */
	public static boolean isIPUrl(String url) {
		URI host = null;
		try {
			host = new URI(url);
		} catch (URISyntaxException e) {
			LogUtils.printExceptionStackTrace(e);
			return false;
		}
		return isIp(host.getAuthority());
	}

	/**
	 * 判断是否为IP地址
	 * @param ipaddr
	 * @return
	 */
	public static boolean isIp(String ipaddr) {
		boolean bRet = false;
		if (!TextUtils.isEmpty(ipaddr)) {
			String IPADDR = "";
			if (ipaddr.matches(IPADDR)) {
				String[] ips = ipaddr.split("\\.");
				// Each of the first four dot-separated parts must parse to less than 255, so a
				// part equal to 255 yields false.
				if (Integer.parseInt(ips[0]) < 255
						&& Integer.parseInt(ips[1]) < 255
						&& Integer.parseInt(ips[2]) < 255
						&& Integer.parseInt(ips[3]) < 255) {
					bRet = true;
				}
			}
		}

		return bRet;
	}

	/**
	 * 清除地址
	 */
	public static void clearUrl(String desKey) {
		// The shared entry is always dropped, the keyed one only when a key is given.
		IP_MAP.remove(PRE_LINK_IP);
		if (!TextUtils.isEmpty(desKey)) {
			IP_MAP.remove(desKey);
		}
	}

	public static void updateUrl(String desKey, String url) {
		// Overwrites the cached URL for desKey as given.
		IP_MAP.put(desKey, url);
	}
}
