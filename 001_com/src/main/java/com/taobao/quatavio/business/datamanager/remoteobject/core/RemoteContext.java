/*
 * Carries one remote request: its info, parameter and callback, per-request client info, an
 * optional cancel key, timeouts, retry count and a growing list of errors. BaseHandler sets
 * internalHandler when the request is filed, and files it by cancel key so the request can be
 * cancelled as a group.
 */
package com.taobao.quatavio.business.datamanager.remoteobject.core;

import com.taobao.quatavio.business.datamanager.remoteobject.exception.RemoteObjectException;
import com.quanoto.android.runtime.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class RemoteContext<I, P, C extends RemoteCallback> {

	// 扩展参数
	private Map<String, Object> extraParameter = new HashMap<String, Object>();

	// Free-form per-request data, separate from extraParameter; both start as empty maps.
	private Map<String, Object> userInfo = new HashMap<String, Object>();

	// Set by BaseHandler when the context is filed; cancelAllByKey uses it to reach the handler
	// that owns the request.
	protected BaseHandler internalHandler;

	protected Object internalRequest;

	private I info;

	private P parameter;

	private C callback;

	private ClientInfo clientInfo;

	// Contexts sharing this key are cancelled together; null means the context is never filed for
	// cancellation.
	private String cancelKey;

	// Every recorded problem, in the order it was added; hasError just checks whether this list is
	// non-empty.
	private List<RemoteObjectException> errors;

	/** 连接超时 */
	public int connTimeout;

	/** 读取超时 */
	public int socketTimeout;

	/**
	 * 重试次数
	 */
	public int retryTimes;

	public RemoteContext(){
		// Each context takes its own copy of the shared client info, so later changes to the
		// shared instance do not reach requests already built.
		clientInfo = ClientInfo.getInstance().copy();
		errors = new ArrayList<RemoteObjectException>(1);
		// Zero is the starting value for both timeouts and for retries.
		connTimeout = 0;
		socketTimeout = 0;
		retryTimes = 0;
	}

	public void addErrorMessage(Exception e) {
		if (e == null) {
			return;
		}
		// Non-RemoteObjectException causes are wrapped so the list holds a single type; null is
		// ignored.
		if (e instanceof RemoteObjectException) {
			errors.add((RemoteObjectException) e);
		} else {
			errors.add(new RemoteObjectException(e));
		}
	}

	public void addErrorMessage(String msg) {
		// Blank messages are ignored rather than stored.
		if (StringUtil.isBlank(msg)) {
			return;
		}
		errors.add(new RemoteObjectException(msg));
	}

	public C getCallback() {
		return callback;
	}

	public String getCancelKey() {
		return cancelKey;
	}

	public ClientInfo getClientInfo() {
		return clientInfo;
	}

	public int getConnTimeout() {
		return connTimeout;
	}

	public List<RemoteObjectException> getErrors() {
		return errors;
	}

	public Map<String, Object> getExtraParameter() {
		return extraParameter;
	}

	public I getInfo() {
		return info;
	}

	public BaseHandler getInternalHandler() {
		return internalHandler;
	}

	public Object getInternalRequest() {
		return internalRequest;
	}

	public P getParameter() {
		return parameter;
	}

	public int getRetryTimes() {
		return retryTimes;
	}

	public int getSocketTimeout() {
		return socketTimeout;
	}

	public Map<String, Object> getUserInfo() {
		return userInfo;
	}

	public boolean hasError() {
		return !errors.isEmpty();
	}

	public void setCallback(C callback) {
		this.callback = callback;
	}

	public void setCancelKey(String cancelKey) {
		this.cancelKey = cancelKey;
	}

	public void setClientInfo(ClientInfo clientInfo) {
		this.clientInfo = clientInfo;
	}

	public void setConnTimeout(int connTimeout) {
		this.connTimeout = connTimeout;
	}

	public void setErrors(List<RemoteObjectException> errors) {
		this.errors = errors;
	}

	public void setExtraParameter(Map<String, Object> extraParameter) {
		this.extraParameter = extraParameter;
	}

	public void setInfo(I info) {
		this.info = info;
	}

	public void setInternalHandler(BaseHandler internalHandler) {
		this.internalHandler = internalHandler;
	}

	public void setInternalRequest(Object internalRequest) {
		this.internalRequest = internalRequest;
	}

	public void setParameter(P parameter) {
		this.parameter = parameter;
	}

	public void setRetryTimes(int retryTimes) {
		this.retryTimes = retryTimes;
	}

	public void setSocketTimeout(int socketTimeout) {
		this.socketTimeout = socketTimeout;
	}

	public void setUserInfo(Map<String, Object> userInfo) {
		this.userInfo = userInfo;
	}

}
