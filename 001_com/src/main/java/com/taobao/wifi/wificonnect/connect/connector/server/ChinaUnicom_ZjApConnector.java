/*
 * Subclass of ServerConnector whose processResponse hands back the HTTP response it receives,
 * wrapped as a successful Result, without reading it.
 */
package com.taobao.wifi.wificonnect.connect.connector.server;

import android.content.Context;

import com.taobao.verify.Verifier;
import com.taobao.wifi.wificonnect.common.Result;
import com.taobao.wifi.wificonnect.database.entity.ApConnector;
import com.taobao.wifi.wificonnect.utils.HttpUtils;

public class ChinaUnicom_ZjApConnector extends ServerConnector {

	public ChinaUnicom_ZjApConnector(Context context, ApConnector apConnector) {
		super(context, apConnector);
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}

	@Override
	public final Result<HttpUtils.HttpResponse2> processResponse(HttpUtils.HttpResponse2 httpResponse) {
		// The body is never read, so whatever page the server returned counts as a successful,
		// final response.
		return Result.success(httpResponse);
	}

}
