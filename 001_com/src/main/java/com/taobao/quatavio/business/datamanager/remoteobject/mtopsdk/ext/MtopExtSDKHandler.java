/*
 * Sends MTOP requests through RemoteBusiness. process reads the cache and WUA flags from the
 * request info and adds handler-wide settings (the WUA API list, wua, post, jsonType). It then
 * builds a RemoteBusiness from the context's internal MtopRequest, sets headers, timeouts and
 * retries, and starts it with a listener. The listener hands every outcome to the result handling
 * inherited from MtopSDKHandler. Each started request is recorded under its context in a weak map,
 * so cancel can stop the request that belongs to one context even on the shared singleton.
 */
package com.taobao.quatavio.business.datamanager.remoteobject.mtopsdk.ext;

import com.taobao.android.dispatchqueue.Queue;
import com.taobao.quatavio.business.MTopBusiness;
import com.taobao.quatavio.business.datamanager.remoteobject.core.HttpResponseInterceptor;
import com.taobao.quatavio.business.datamanager.remoteobject.core.RemoteContext;
import com.taobao.quatavio.business.datamanager.remoteobject.core.RemoteHandler;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopInfo;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopRemoteCallback;
import com.taobao.quatavio.business.datamanager.remoteobject.mtopsdk.MtopSDKHandler;
import com.taobao.quatavio.business.datamanager.remoteobject.mtopsdk.MtopSDKInfo;
import com.taobao.quatavio.etc.Constant;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.IRemoteCacheListener;
import com.taobao.tao.remotebusiness.IRemoteProcessListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import mtopsdk.mtop.common.MtopCacheEvent;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class MtopExtSDKHandler<I extends MtopInfo, P, C extends MtopRemoteCallback> extends MtopSDKHandler<I, P, C>
	implements RemoteHandler<I, P, C> {
	private static MtopExtSDKHandler<MtopSDKInfo, Object, MtopRemoteCallback> INSTANCE;

	/**
	 * Synchronized lazy creation, so concurrent first calls all get the same instance.
	 */
	public static synchronized MtopExtSDKHandler<MtopSDKInfo, Object, MtopRemoteCallback> getMtopExtSDKDefault() {
		if (null == INSTANCE) {
			INSTANCE = new MtopExtSDKHandler<MtopSDKInfo, Object, MtopRemoteCallback>();
		}
		return INSTANCE;
	}

	/**
	 * Holds only the latest request. With the shared instance, each process call replaces it; cancel
	 * looks up the request of the given context instead.
	 */
	RemoteBusiness remoteBusiness;

	/**
	 * Weak keys let an entry drop once its context is no longer referenced elsewhere. Weak values
	 * keep the map from holding requests alive. The synchronized wrapper is there because process
	 * and cancel may run on different threads.
	 */
	private final Map<RemoteContext, WeakReference<RemoteBusiness>> remoteBusinesses = Collections
			.synchronizedMap(new WeakHashMap<RemoteContext, WeakReference<RemoteBusiness>>());

	@Override
	public void cancel(RemoteContext remoteContext) {
		// The parent's cancel runs first. Removing the entry means a second cancel for the same
		// context finds nothing here.
		super.cancel(remoteContext);

		WeakReference<RemoteBusiness> ref = remoteBusinesses.remove(remoteContext);
		RemoteBusiness business = ref != null ? ref.get() : null;
		if (business != null) {
			business.cancelRequest();
			// The latest-request field is cleared only when it is this request, so a newer request
			// started by another context stays recorded.
			if (remoteBusiness == business) {
				remoteBusiness = null;
			}
		}

	}

	@Override
	public void process(RemoteContext<I, P, C> remoteContext) {
		I remoteInfo = remoteContext.getInfo();
		// Both flags stay false when the info is not an MtopSDKInfo.
		boolean needCache = false;
		boolean needWua = false;
		if (remoteInfo instanceof MtopSDKInfo) {
			MtopSDKInfo MtopSDKInfo = (com.taobao.quatavio.business.datamanager.remoteobject.mtopsdk.MtopSDKInfo)remoteInfo;

			needCache = MtopSDKInfo.isNeedCache();
			needWua = MtopSDKInfo.isNeedWua();
		}

		// Entries are matched against "api_version". For example, api "a.b" with version "1.0"
		// must equal "a.b_1.0". A match can only turn WUA on, never off.
		List wuaApis = this.wuaApis;
		if ((wuaApis != null) && (!wuaApis.isEmpty())) {
			for (String wuaApi : getWuaApis()) {
				if (!String.format("%s_%s", new Object[]{remoteInfo.getApi(), remoteInfo.getVersion()}).equals(wuaApi))
					continue;
				needWua = true;
				break;
			}
		}

		// The handler-wide flag forces WUA for every request.
		if (this.wua) {
			needWua = true;
		}

		// The internal request must be an MtopRequest, or the cast throws before anything is
		// recorded.
		RemoteBusiness remoteBusiness = RemoteBusiness.build((MtopRequest)remoteContext.getInternalRequest(), Constant.TTID);
		this.remoteBusiness = remoteBusiness;
		remoteBusinesses.put(remoteContext, new WeakReference<RemoteBusiness>(remoteBusiness));

		// Without the post flag, the request keeps RemoteBusiness's default method.
		if (this.post) {
			remoteBusiness.reqMethod(MethodEnum.POST);
		}
		if (needWua) {
			remoteBusiness.useWua();
		}

		// A failure here is only printed, and the request still goes out without these headers.
		try {
			remoteBusiness.headers(MTopBusiness.appendHeaders(remoteBusiness.request.getApiName()));
		} catch (Exception exception){
			exception.printStackTrace();
		}

		if (this.jsonType != null) {
			remoteBusiness.setJsonType(this.jsonType);
		}
		// Zero or negative values leave RemoteBusiness's own defaults in place.
		if (remoteContext.getConnTimeout() > 0) {
			remoteBusiness.setConnectionTimeoutMilliSecond(remoteContext.getConnTimeout());
		}
		if (remoteContext.getSocketTimeout() > 0) {
			remoteBusiness.setSocketTimeoutMilliSecond(remoteContext.getSocketTimeout());
		}
		if (remoteContext.getRetryTimes() > 0) {
			remoteBusiness.retryTime(remoteContext.getRetryTimes());
		}

		// The cache-aware listener is used only when the info asked for cache. Both listeners get
		// the handler's callback queue and response interceptor.
		remoteBusiness.registeListener(needCache
					? new MtopExtSDKHandler.DefaultCallBackWithCacheForRB(remoteContext, this.httpResponseInterceptor,
							getCallbackQueue())
					: new MtopExtSDKHandler.DefaultCallBackForRB(remoteContext, this.httpResponseInterceptor,
							getCallbackQueue()));

		// The listener is registered before the request is started.
		remoteBusiness.startRequest();
	}

	/**
	 * Maps the three RemoteBusiness outcomes onto onMtopResponseFinished, which decides success or
	 * failure from the response itself. The request type and the extra object are ignored.
	 */
	public static class DefaultCallBackForRB<I extends MtopInfo, P, C extends MtopRemoteCallback>
		extends MtopSDKHandler.DefaultCallBack<I, P, C> implements IRemoteProcessListener, IRemoteBaseListener {
		public DefaultCallBackForRB(RemoteContext<I, P, C> remoteContext,
				HttpResponseInterceptor httpResponseInterceptor, Queue queue) {
			super(remoteContext, httpResponseInterceptor, queue);
		}

		public void onError(int requestType, MtopResponse mtopResponse, Object o) {
			onMtopResponseFinished(mtopResponse);
		}

		public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
			onMtopResponseFinished(mtopResponse);
		}

		public void onSystemError(int requestType, MtopResponse mtopResponse, Object o) {
			onMtopResponseFinished(mtopResponse);
		}
	}

	/**
	 * Same mapping as DefaultCallBackForRB. In addition, cache events drop the BaseOutDo and go to
	 * the inherited two-argument onCached.
	 */
	public static class DefaultCallBackWithCacheForRB<I extends MtopInfo, P, C extends MtopRemoteCallback>
		extends MtopSDKHandler.DefaultCallBackWithCache<I, P, C> implements IRemoteCacheListener,
		IRemoteProcessListener, IRemoteBaseListener {
		public DefaultCallBackWithCacheForRB(RemoteContext<I, P, C> remoteContext,
				HttpResponseInterceptor httpResponseInterceptor, Queue queue) {
			super(remoteContext, httpResponseInterceptor, queue);
		}

		public void onCached(MtopCacheEvent mtopCacheEvent, BaseOutDo baseOutDo, Object o) {
			onCached(mtopCacheEvent, o);
		}

		public void onError(int requestType, MtopResponse mtopResponse, Object o) {
			onMtopResponseFinished(mtopResponse);
		}

		public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
			onMtopResponseFinished(mtopResponse);
		}

		public void onSystemError(int requestType, MtopResponse mtopResponse, Object o) {
			onMtopResponseFinished(mtopResponse);
		}
	}
}
