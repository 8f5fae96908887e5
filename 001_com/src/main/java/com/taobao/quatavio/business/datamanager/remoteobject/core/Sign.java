/*
 * Computes a signature string from a request context and data.
 */
package com.taobao.quatavio.business.datamanager.remoteobject.core;

public interface Sign<D, I, P, C extends RemoteCallback> {

    String sign(RemoteContext<I, P, C> remoteContext, D data);
}
