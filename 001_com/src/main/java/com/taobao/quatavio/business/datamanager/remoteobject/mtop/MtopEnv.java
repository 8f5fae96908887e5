/*
 * Lists three server environments, each bound to a fixed host name that getHost returns.
 */
package com.taobao.quatavio.business.datamanager.remoteobject.mtop;

public enum MtopEnv {

	Release("api.m.taobao.com"), PreRelease("api.wapa.taobao.com"), Daily("api.waptest.taobao.com");

	private String host;

	MtopEnv(String host) {
		this.host = host;
	}

	public String getHost() {
		return host;
	}

}
