/*
 * Gate that can veto a request before its handler does any work.
 */
package com.taobao.quatavio.business.datamanager.remoteobject.core;

public interface PreValidate {

    boolean preValidate(RemoteHandler remoteHandler, RemoteContext remoteContext);
}
