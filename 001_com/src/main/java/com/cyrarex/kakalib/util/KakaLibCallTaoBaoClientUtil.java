/*
 * Opens activities of one fixed external client package through intents: a URL view, a search list
 * with a fallback chain, and a scan-result page. Each method returns a boolean saying whether
 * something was opened. Exceptions from startActivity are caught rather than thrown.
 */
package com.cyrarex.kakalib.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

public class KakaLibCallTaoBaoClientUtil {
	
    private static final String TAOBAO_ANDROID_DOWNLOAD_URL = "http://m.taobao.com/channel/act/sale/tbdlhuoyan.html";
	public static boolean goTaobaoClientByUrl(Context context, String url) {
		
    	Intent intent = new Intent(Intent.ACTION_VIEW);
    	intent.setPackage("com.taobao.taobao");
    	Uri uri = Uri.parse(url);
    	intent.setData(uri);

		PackageManager manager = context.getPackageManager();
		// Only activities inside the pinned package that accept the default category are listed.
		// An empty list means the client cannot handle this URL, and false is returned.
		List<ResolveInfo> info = manager.queryIntentActivities(intent,
					PackageManager.MATCH_DEFAULT_ONLY);
		if (info == null) {
			return false;
		}
		
		boolean resultb = false;
		if (info.size() > 0) {
			try {
				// Naming the first match makes the intent explicit, so it goes straight to that
				// activity.
				intent.setClassName(intent.getPackage(), info.get(0).activityInfo.name);
				context.startActivity(intent);
				resultb = true;
			} catch (Exception e) {

			}
		}
		return resultb;
	}


	
	public static boolean goTaobaoClientSearchListActivity(Context context, String name) {
		boolean resultb = true;
		if (null == name) {
			name = "";
		}
		// Uri.encode escapes the search term before it is placed into the query string.
		String url = "http://s.taobao.com/search?q=" + Uri.encode(name);
		
		// Fallback order is the URL intent, then the named search activity with the term as an
		// extra, then the download page in a browser. The browser call's result becomes the return
		// value.
		if(!goTaobaoClientByUrl(context, url)) {
			Intent intent = new Intent();
			intent.setClassName("com.taobao.taobao", "com.taobao.tao.SearchListActivity");
			if (null != name) {
				intent.putExtra("search", name);
			}
			try {
				context.startActivity(intent);
			} catch (Exception e) {
				KakaLibLog.Loge("TAG", "打开淘宝com.taobao.tao.SearchListActivity页面失败" + e.getLocalizedMessage());
				resultb = KaKaLibUtils.openAnUrlByBrowser(context, TAOBAO_ANDROID_DOWNLOAD_URL);
			}
		}

		return resultb;
	}
	
	/**
	 * Passes name as the scanned code, tagged with the QR format. The result is false only when
	 * starting the activity throws.
	 */
	public static boolean goTaobaoClientItemDetailActivity(Context context, String name) {
		boolean resultb = true;
		try {
			Intent intent = new Intent();
			intent.putExtra("code", name);
			KakaLibLog.Logd("CODE", "传给主客的QR结果" + name);
			intent.putExtra("result_format", "QR_CODE");
			intent.setClassName("com.taobao.taobao", "com.taobao.tao.ScanResultActivity");
			context.startActivity(intent);
		} catch (Exception e) {
			KakaLibLog.Loge("TAG", "打开淘宝com.taobao.tao.ScanResultActivity页面失败" + e.getLocalizedMessage());
			resultb = false;
		}
		return resultb;
	}

}
