/*
 * Hooks that receive a response as JSON or as bytes, or receive an error code; each returns an
 * int.
 */
package com.autonavi.indoor2d.sdk.request;

import org.json.JSONObject;

public interface IndoorRequestCallBack {
	public int OnResponseDataParse(JSONObject jsonObj);

	public int OnResponseDataParse(byte[] bytes);

	public int OnResponseError(int resultCode);
}
