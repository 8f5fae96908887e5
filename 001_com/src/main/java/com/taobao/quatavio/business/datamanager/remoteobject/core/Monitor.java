/*
 * Receives request lifecycle events, keyed by API type, state and an item string.
 */
package com.taobao.quatavio.business.datamanager.remoteobject.core;

/**
 * 监控接口
 *
 */
public interface Monitor {

	public enum Type {
		CLIENT_API, MTOP, TOP, MTOP_SDK
	}

	public enum State {
		REQUEST, DONE, FAILED, NETWORK_ERROR, PROCESS_ERROR
	}

	void monitor(Type type, State state, String item, RemoteContext remoteContext);

}
