/*
 * Mutable description of one API call and the data sent with it. EasyRequestHelper copies its
 * fields into an MBaseRequest in setupRequest. After the response or failure arrives, it calls
 * release, which empties params, pageParams and args in place but leaves headers and the scalar
 * settings.
 */
package com.quanoto.android.net_core.net;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InTimeRequest {

	private String api;
	private String apiMethod;
	private boolean needLogin;
	private String desc;
	/**
	 * Stays zero unless setTimeOut is called; nothing in this class checks its range.
	 */
	private long timeOut;
	private String baseUrl;
	private Class<?> respObjClass;
	private boolean isUrlApplicationJSON = false;
	private boolean isShowLoading = false;
	
	/**
	 * A plain HashMap, so it accepts null keys and values, unlike headers.
	 */
	private Map<String, Object> params = new HashMap<>();
	private Map<String, Object> pageParams = new HashMap<>();
	/**
	 * A ConcurrentHashMap, so putting a null header name or value throws NullPointerException.
	 */
	private Map<String, String> headers = new ConcurrentHashMap<>();
	private List<Object> args = new ArrayList<>();

	/**
	 * The loading indicator is off by default.
	 */
	public InTimeRequest(String api, String apiMethod, boolean needLogin, String desc, Class<?> respObjClass) {
		this(api,apiMethod, needLogin, desc, respObjClass,false);
	}

	public InTimeRequest(String api, String apiMethod, boolean needLogin, String desc, Class<?> respObjClass, boolean isShowLoading) {
		this.api = api;
		this.apiMethod = apiMethod;
		this.needLogin = needLogin;
		this.desc = desc;
		this.respObjClass = respObjClass;
		this.isShowLoading = isShowLoading;
	}


	public String getApi() {
		return api;
	}

	public void setApi(String api) {
		this.api = api;
	}

	public String getApiMethod() {
		return apiMethod;
	}

	public void setApiMethod(String apiMethod) {
		this.apiMethod = apiMethod;
	}

	public boolean isNeedLogin() {
		return needLogin;
	}

	public void setNeedLogin(boolean needLogin) {
		this.needLogin = needLogin;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * Setters store the caller's map or list by reference, so a later release clears the caller's
	 * collection too. A null map is skipped by release, but putParam would then throw.
	 */
	public void setParams(Map<String, Object> params) {
		this.params = params;
	}

	public Class<?> getRespObjClass() {
		return respObjClass;
	}

	public void setRespObjClass(Class<?> respObjClass) {
		this.respObjClass = respObjClass;
	}

	public Map<String, Object> getParams() {
		return params;
	}
	
	public void putParam(String key, Object value) {
		this.params.put(key, value);
	}

	public boolean isShowLoading() {
		return isShowLoading;
	}

	public void setShowLoading(boolean showLoading) {
		isShowLoading = showLoading;
	}

	public long getTimeOut() {
		return timeOut;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	/**
	 * A replacement map need not be concurrent, and null is stored as given.
	 */
	public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}

	public void setTimeOut(long timeOut) {
		this.timeOut = timeOut;
	}

	public void putPageParam(String key, Object value) {
		this.pageParams.put(key, value);
	}

	public Map<String, Object> getPageParams() {
		return pageParams;
	}

	public void setPageParams(Map<String, Object> pageParams) {
		this.pageParams = pageParams;
	}

	public boolean isUrlApplicationJSON() {
		return isUrlApplicationJSON;
	}

	public void setUrlApplicationJSON(boolean urlApplicationJSON) {
		isUrlApplicationJSON = urlApplicationJSON;
	}

	public List<Object> getArgs() {
		return args;
	}

	public void setArgs(List<Object> args) {
		this.args = args;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	/**
	 * Null collections are skipped. Because headers, api and the other scalars survive, the object
	 * still names its endpoint after release.
	 */
	public void release(){
		clearMap(pageParams);
		clearMap(params);
		if (args != null && !args.isEmpty()) {
			args.clear();
		}
	}

	private void clearMap(Map<String, Object> map) {
		if (map != null) {
			map.clear();
		}
	}
}
