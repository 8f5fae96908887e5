/*
 * Contract for a remote-call handler: request, cancel, preProcess validation and the process step.
 */
package com.taobao.quatavio.business.datamanager.remoteobject.core;

/**
 * 进行远程对象调用
 */
public interface RemoteHandler<I, P, C extends RemoteCallback> {

	public void cancel(RemoteContext<I, P, C> remoteContext);

	public void request(RemoteContext<I, P, C> remoteContext);

	/**
	 * A false return makes BaseHandler.request fail the callback instead of calling process.
	 */
	public boolean preProcess(RemoteContext<I, P, C> remoteContext);

	void process(RemoteContext<I, P, C> remoteContext);

}
