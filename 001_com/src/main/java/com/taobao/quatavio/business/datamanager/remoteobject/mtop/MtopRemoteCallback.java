/*
 * Adapts JSON remote callbacks to the MtopBaseReturn envelope, which getJsonClass reports as the
 * JSON class. onJsonReturn then converts the loose data payload into the return type held in the
 * request's MtopInfo. Along the way it raises a session-invalid event for two ret codes and
 * records a monitor state of DONE, FAILED or PROCESS_ERROR. It then forwards to onMtopReturn or
 * onMtopFailed, which subclasses supply along with onRequestComplete.
 */
package com.taobao.quatavio.business.datamanager.remoteobject.mtop;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.taobao.quatavio.business.datamanager.remoteobject.core.JsonRemoteCallback;
import com.taobao.quatavio.business.datamanager.remoteobject.core.Monitor;
import com.taobao.quatavio.business.datamanager.remoteobject.core.RemoteContext;
import com.taobao.quatavio.manager.SessionManager;

import mtopsdk.mtop.domain.MtopResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public abstract class MtopRemoteCallback extends JsonRemoteCallback<MtopBaseReturn> {

	@SuppressWarnings("unchecked")
	public static Object parseData(MtopBaseReturn mtopReturn, Type type) throws Exception {
		Object data = null;
		if (type == null) {
			return data;
		}
		// Example: data is a List of maps and type is Foo.class. Foo.class.isInstance fails, so
		// each map becomes a Foo and a new ArrayList of Foo is returned. Non-JSON elements such as
		// numbers are copied as they are.
		if ((type instanceof Class)) {
			Class theClass = (Class)type;
			if (!theClass.isInstance(mtopReturn.getData())) {
				if ((mtopReturn.getData() instanceof Collection)) {
					List dataList = new ArrayList(((Collection)mtopReturn.getData()).size());
					for (Object object : (Collection)mtopReturn.getData()) {
						Object o = JSON.toJSON(object);
						if ((o instanceof JSON)) {
							dataList.add(JSON.toJavaObject((JSON)o, theClass));
						}
						else {
							dataList.add(o);
						}
						
					}
					return dataList;
				}
				// Arrays get the same treatment and also come back as a List, not an array.
				if ((mtopReturn.getData() instanceof Object[])) {
					List dataList = new ArrayList(((Object[])mtopReturn.getData()).length);
					for (Object object : (Object[])mtopReturn.getData()) {
						Object o = JSON.toJSON(object);
						if ((o instanceof JSON)) {
							dataList.add(JSON.toJavaObject((JSON) o, theClass));
						}
						else {
							dataList.add(o);
						}
					}
					return dataList;
				}
				// For a single value, anything fastjson turns into JSON is mapped to theClass.
				// Plain values such as strings or numbers are returned as they are, even if they
				// do not match theClass.
				Object object = JSON.toJSON(mtopReturn.getData());
				if ((object instanceof JSON)) {
					return JSON.toJavaObject((JSON)object, theClass);
				}
				return object;
			}
			return data;
		}
		data = JSON.parseObject(JSON.toJSONString(mtopReturn.getData()), type);
		return data;
	}
	
	/**
	 * Only the code of ret[0] is checked, against the two session-error codes.
	 */
	protected static void processSessionInvalid(RemoteContext remoteContext, MtopBaseReturn mtopBaseReturn) {
		if (mtopBaseReturn != null && 
				("ERR_SID_INVALID".equals(mtopBaseReturn.getRetCodeAtIndex(0)) ||
				"FAIL_SYS_SESSION_EXPIRED".equals(mtopBaseReturn.getRetCodeAtIndex(0)))) {
			SessionManager.sendSessionInvalid();
		}
	}

	@Override
	public Class<MtopBaseReturn> getJsonClass(RemoteContext remoteContext) {
		return MtopBaseReturn.class;
	}

	@Override
	public void onFailed(RemoteContext remoteContext, Map<String, Object> passParams,
			Exception e) {
		// The base failure handling runs before the onMtopFailed hook.
		Log.d("devuser", "MtopRemoteCallback onFailed() called");
		super.onFailed(remoteContext, passParams, e);
		onMtopFailed(remoteContext, passParams, e);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onJsonReturn(RemoteContext remoteContext,
			Map<String, Object> passParams, MtopBaseReturn returnObject,
			String rawJSONObject) {
		// Runs before parsing and whatever the ret code, so an expired session is reported even
		// when parsing later fails.
		processSessionInvalid(remoteContext, returnObject);
		// Parsing happens only when there is data and the context info is an MtopInfo. Otherwise
		// the envelope reaches onMtopReturn unchanged.
		if (returnObject != null && returnObject.getData() != null && remoteContext.getInfo() != null && (remoteContext.getInfo() instanceof MtopInfo)) {
			Type returnClass = ((MtopInfo) remoteContext.getInfo()).getReturnClass();
			try {
				Object data = parseData(returnObject, returnClass);
				// A null result, from a null returnClass or data already of that class, keeps the
				// original data.
				if (data != null) {
					returnObject.setData(data);
				}
			} catch (Exception e) {
				remoteContext.addErrorMessage(e);
				monitor(remoteContext, Monitor.State.PROCESS_ERROR);
				onMtopFailed(remoteContext, passParams, e);
				return;
			}
		}
		// Only a ret[0] code of exactly SUCCESS counts as DONE. A null envelope or any other code
		// counts as FAILED, yet onMtopReturn is still called in both cases, possibly with null.
		if (returnObject != null && "SUCCESS".equals(returnObject.getRetCodeAtIndex(0))) {
			monitor(remoteContext, Monitor.State.DONE);
		} else {
			monitor(remoteContext, Monitor.State.FAILED);
		}
		onMtopReturn(remoteContext, passParams, returnObject, rawJSONObject);
	}

	public abstract void onMtopFailed(RemoteContext remoteContext,
                                      Map<String, Object> passParams, Exception e);

	public abstract void onMtopReturn(RemoteContext remoteContext,
                                      Map<String, Object> passParams, MtopBaseReturn returnObject,
                                      String rawJSONObject);

	public abstract void onRequestComplete(RemoteContext remoteContext,
                                           Map<String, Object> passParams, MtopResponse mtopResponse);
}
