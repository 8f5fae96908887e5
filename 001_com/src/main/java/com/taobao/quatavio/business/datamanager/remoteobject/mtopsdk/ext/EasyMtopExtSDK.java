/*
 * Creates EasyMtopSDK.Context objects bound to an MtopExtSDKHandler, either the one registered
 * under a given name or the shared default handler.
 */
package com.taobao.quatavio.business.datamanager.remoteobject.mtopsdk.ext;

import com.taobao.quatavio.business.datamanager.remoteobject.core.BaseHandler;
import com.taobao.quatavio.business.datamanager.remoteobject.core.RemoteHandler;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopRemoteCallback;
import com.taobao.quatavio.business.datamanager.remoteobject.mtopsdk.EasyMtopSDK;
import com.taobao.quatavio.business.datamanager.remoteobject.mtopsdk.MtopSDKInfo;

public class EasyMtopExtSDK {
	public static EasyMtopSDK.Context get(String handlerName) {
		RemoteHandler mtopSDKDefault = BaseHandler.getHandlerByName(handlerName);
		// If the name is unknown or maps to a handler of another type, the shared default is used
		// instead, so the cast below always gets an MtopExtSDKHandler.
		if (null == mtopSDKDefault || !(mtopSDKDefault instanceof MtopExtSDKHandler)) {
			mtopSDKDefault = MtopExtSDKHandler.getMtopExtSDKDefault();
		}
		return get((MtopExtSDKHandler<MtopSDKInfo, Object, MtopRemoteCallback>) mtopSDKDefault);
	}

	public static EasyMtopSDK.Context get() {

		// Looks up the handler under the key "MtopExtSDKHandler". A handler registered under that
		// name is used in place of the shared default.
		return get(MtopExtSDKHandler.class.getSimpleName());
	}

	public static EasyMtopSDK.Context get(MtopExtSDKHandler<MtopSDKInfo, Object, MtopRemoteCallback> handler) {
		// Each call wraps the handler in a new Context.
		return new EasyMtopSDK.Context(handler);
	}
}
