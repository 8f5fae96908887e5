/*
 * Narrows MtopRemoteCallback for typed results. Subclasses implement onNewMtopReturn, which takes
 * a MtopBaseReturn<T>, instead of onMtopReturn.
 */
package com.taobao.quatavio.business.datamanager.remoteobject.mtop;

import com.taobao.quatavio.business.datamanager.remoteobject.core.RemoteContext;

import java.util.Map;

public abstract class NewMtopRemoteCallback<T> extends MtopRemoteCallback {
	/**
	 * Throws, so any onJsonReturn that reaches onMtopReturn ends in UnsupportedOperationException
	 * unless a subclass overrides this.
	 */
	@Override
	public void onMtopReturn(RemoteContext remoteContext,
			Map<String, Object> passParams,
			MtopBaseReturn returnObject, String rawJSONObject) {
		throw new UnsupportedOperationException("Please Use onNewMtopReturn");
	}
	
	public abstract void onNewMtopReturn(RemoteContext remoteContext,
                                         Map<String, Object> passParams, MtopBaseReturn<T> returnObject);
}
