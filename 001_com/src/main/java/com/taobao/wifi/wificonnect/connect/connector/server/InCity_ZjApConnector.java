/*
 * Reads a portal page whose redirect address is built up in inline script, and follows that
 * redirect. processResponse uses extractBetween to pull five quoted pieces out of the response
 * body in a fixed order and joins them into one URL. It then sends a new request to that URL and
 * returns its result. Each piece must be found. On the first miss the method returns the original
 * response as a success, so a partial URL is never requested.
 */
package com.taobao.wifi.wificonnect.connect.connector.server;

import android.content.Context;

import com.taobao.verify.Verifier;
import com.taobao.wifi.wificonnect.app.log.TaoWifiSdkLog;
import com.taobao.wifi.wificonnect.common.HttpRequest;
import com.taobao.wifi.wificonnect.common.Result;
import com.taobao.wifi.wificonnect.database.entity.ApConnector;
import com.taobao.wifi.wificonnect.utils.HttpUtils;

public class InCity_ZjApConnector extends ServerConnector {

	public static final String TAG = InCity_ZjApConnector.class.getName();

	public InCity_ZjApConnector(Context context, ApConnector apConnector) {
		super(context, apConnector);
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}

	/**
	 * Builds the redirect URL from the script variables of the portal page and requests it.
	 * If any part is missing, the original response is returned unchanged.
	 */
	@Override
	public final Result<HttpUtils.HttpResponse2> processResponse(HttpUtils.HttpResponse2 httpResponse) {
		String html = httpResponse.getBody();
		Result<String> result = extractBetween(html, "urlpath=\"", "\"");
		if (!result.isSuccess()) {
			return Result.success(httpResponse);
		}
		StringBuffer urlPath = new StringBuffer(result.getData());
		result = extractBetween(html, "window.location=urlpath+\"", "\"");
		if (!result.isSuccess()) {
			return Result.success(httpResponse);
		}
		urlPath.append(result.getData());
		result = extractBetween(html, "ss4=\"", "\"");
		if (!result.isSuccess()) {
			return Result.success(httpResponse);
		}
		urlPath.append(result.getData());
		result = extractBetween(html, "ss3=\"", "\"");
		if (!result.isSuccess()) {
			return Result.success(httpResponse);
		}
		urlPath.append("&ip=").append(result.getData());
		// This matches the script expression that appends text after ss3, which is a different
		// string from the ss3 assignment matched above.
		result = extractBetween(html, "ss3+\"", "\"");
		if (!result.isSuccess()) {
			return Result.success(httpResponse);
		}
		urlPath.append(result.getData());
		TaoWifiSdkLog.d(TAG, "urlpath:" + urlPath.toString());
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.setUrl(urlPath.toString());
		// The caller gets the response to this follow-up request, not the portal page that was
		// passed in.
		return httpRequest.execute();
	}

	/**
	 * Returns the text between the first occurrence of intro and the next outro after it. If intro
	 * is absent, ts is -1 and the outro search still runs, but the ts check rejects that case.
	 * Adjacent markers give a successful empty string.
	 */
	private static Result<String> extractBetween(String data, String intro, String outro) {
		int ts = data.indexOf(intro);
		int te = data.indexOf(outro, ts + intro.length());

		if (ts != -1 && te != -1) {
			return Result.success(data.substring(ts + intro.length(), te));
		}

		return Result.error(Result.ERROR.PORTAL_HTML_ERROR);
	}
}
