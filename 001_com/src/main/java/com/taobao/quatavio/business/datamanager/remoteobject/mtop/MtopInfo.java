/*
 * Carries the settings for one remote API call: api name and version, session id, ecode, token,
 * expected return type, and cache and flag options. It implements HasHandler by returning what
 * MtopSDKHandler.getMtopSDKDefault gives. validate requires only api and version to be set.
 */
package com.taobao.quatavio.business.datamanager.remoteobject.mtop;

import com.taobao.quatavio.business.datamanager.remoteobject.core.BaseHandler;
import com.taobao.quatavio.business.datamanager.remoteobject.core.HasHandler;
import com.taobao.quatavio.business.datamanager.remoteobject.mtopsdk.MtopSDKHandler;
import com.quanoto.android.runtime.utils.StringUtil;

import java.lang.reflect.Type;

@SuppressWarnings({"rawtypes"})
public class MtopInfo implements HasHandler {

	private String api;
	private String version;
	private String sid;
	private String ecode;
	// Protected flags for subclasses. They take part in equals but have no accessors here.
	protected boolean useSyetemEcode = false;
	protected boolean useSystemSid = false;
	// needCache and useWua are left out of equals, so two infos that differ only in these compare
	// equal.
	private boolean needCache;
	private boolean useWua;
	private boolean needEcode;
	private String token;
	private Type returnClass;

	public MtopInfo(String api, String version) {
		this.api = api;
		this.version = version;
	}

	// Compares the three boolean flags first, then api, version, sid, token, ecode and
	// returnClass, each with null-safe equality.
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof MtopInfo)) {
			return false;
		}

		MtopInfo mtopInfo = (MtopInfo) o;

		if (useSyetemEcode != mtopInfo.useSyetemEcode) {
			return false;
		}
		if (useSystemSid != mtopInfo.useSystemSid) {
			return false;
		}
		if (needEcode != mtopInfo.needEcode) {
			return false;
		}
		// Two nulls count as equal. One null against a value counts as different.
		if (api != null ? !api.equals(mtopInfo.api) : mtopInfo.api != null) {
			return false;
		}
		if (version != null ? !version.equals(mtopInfo.version) : mtopInfo.version != null) {
			return false;
		}
		if (sid != null ? !sid.equals(mtopInfo.sid) : mtopInfo.sid != null) {
			return false;
		}
		if (token != null ? !token.equals(mtopInfo.token) : mtopInfo.token != null) {
			return false;
		}
		if (ecode != null ? !ecode.equals(mtopInfo.ecode) : mtopInfo.ecode != null) {
			return false;
		}

		// Compared with Type.equals, which for a plain Class is identity.
		return returnClass != null ? returnClass.equals(mtopInfo.returnClass) : mtopInfo.returnClass == null;
	}

	public String getApi() {
		return api;
	}

	public String getEcode() {
		return ecode;
	}

	public Type getReturnClass() {
		return returnClass;
	}

	public String getSid() {
		return sid;
	}

	public String getToken() {
		return token;
	}

	public String getVersion() {
		return version;
	}

	public boolean isNeedCache() {
		return needCache;
	}

	public boolean isNeedEcode() {
		return needEcode;
	}

	public boolean isUseWua() {
		return useWua;
	}

	public void setApi(String api) {
		this.api = api;
	}

	public void setEcode(String ecode) {
		this.ecode = ecode;
	}

	public void setNeedCache(boolean needCache) {
		this.needCache = needCache;
	}

	public void setNeedEcode(boolean needEcode) {
		this.needEcode = needEcode;
	}

	public void setReturnClass(Type returnClass) {
		this.returnClass = returnClass;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUseWua(boolean useWua) {
		this.useWua = useWua;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	// Returns false when api or version is blank per StringUtil.isBlank. No other field is
	// checked.
	protected boolean validate() {
		return !StringUtil.isBlank(api) && !StringUtil.isBlank(version);
	}

	// Takes the handler from MtopSDKHandler.getMtopSDKDefault. None of this info's fields are
	// passed to it.
	@Override
	public BaseHandler requestHandler() {
		return MtopSDKHandler.getMtopSDKDefault();
	}
}
