/*
 * Wraps one MTOP RemoteBusiness at a time. Each request first cancels and drops the previous one,
 * then builds a new RemoteBusiness from the request object and the app's TTID, applying this
 * wrapper's cache, login UI, Wua and method settings. Asynchronous replies go to the stored
 * MTopBusinessListener, which is started after sending and may also be handed to the API cache
 * manager. After destroy the listener is null, so later requests register none until
 * setMtopListener supplies one.
 */
package com.taobao.quatavio.business;

import com.alibaba.fastjson.JSON;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.cache.manager.ApiCacheManager;
import com.taobao.quatavio.etc.Constant;
import com.taobao.quatavio.logger.Logger;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * mtop访问wrapper
 * 
 * 
 */
public class MTopBusiness {
	
	/**
	 * The current request, replaced on every start and nulled by destroyPreRequest.
	 */
	private RemoteBusiness mRemoteBusiness;
	private MTopBusinessListener mMTopBusinessListener;
	/**
	 * These settings are read at each build. Every constructor defaults to GET and, unless told
	 * otherwise, to no Wua; the last two also fix no cache with login UI shown.
	 */
	private boolean mIsUseCache;
	private boolean mShowLoginUI;
	private boolean mIsUseWua; //是否使用Wua
	private MethodEnum mRequestMode;

	public MTopBusiness(boolean isUseCache, boolean showLoginUI, MTopBusinessListener businessListener) {
		mIsUseCache = isUseCache;
		mShowLoginUI = showLoginUI;
		mRequestMode = MethodEnum.GET;
		mIsUseWua = false;
		mMTopBusinessListener = businessListener;
	}
	
	public MTopBusiness(boolean isUseCache, boolean showLoginUI, boolean isUseWua, MTopBusinessListener businessListener) {
		mIsUseCache = isUseCache;
		mShowLoginUI = showLoginUI;
		mRequestMode = MethodEnum.GET;
		mIsUseWua = isUseWua;
		mMTopBusinessListener = businessListener;
	}

	public MTopBusiness(MTopBusinessListener businessListener) {
		mIsUseCache = false;
		mShowLoginUI = true;
		mRequestMode = MethodEnum.GET;
		mIsUseWua = false;
		mMTopBusinessListener = businessListener;
	}

	public MTopBusiness(MethodEnum methodEnum, MTopBusinessListener businessListener) {
		mIsUseCache = false;
		mShowLoginUI = true;
		mRequestMode = methodEnum;
		mIsUseWua = false;
		mMTopBusinessListener = businessListener;
	}

	/**
	 * Uses the API cache by default.
	 */
	public void startRequest(IMTOPDataObject param, Class<?> clazz) {
		startRequest(param, clazz, true);
	}

	/**
	 * As startRequest(param, clazz); with useApiCache false the request is not handed to the api
	 * cache, so no cached reply is delivered for it before the network's.
	 */
	public void startRequest(IMTOPDataObject param, Class<?> clazz, boolean useApiCache) {
		startRequest(param, clazz, mMTopBusinessListener, useApiCache);
		// The listener is started only after the request has been sent, and this step is skipped
		// when no listener is set.
		if (mMTopBusinessListener != null) {
			mMTopBusinessListener.start();
		}
	}
	
	public boolean isRunning() {
		return mMTopBusinessListener != null && mMTopBusinessListener.isRunning();
	}
	
	private void startRequest(IMTOPDataObject param, Class<?> clazz, MTopBusinessListener businessListener,
			boolean useApiCache) {
		// Cancelling first keeps one request per wrapper, so a second query on the same instance
		// supersedes the first.
		destroyPreRequest();
		mRemoteBusiness = RemoteBusiness.build(param, Constant.TTID);
		mRemoteBusiness.showLoginUI(mShowLoginUI);
		mRemoteBusiness.reqMethod(mRequestMode);
		// The connection timeout is 4000 ms and the socket timeout 6000 ms, with retryTime set to
		// 2.
		mRemoteBusiness.setConnectionTimeoutMilliSecond(4000);
		mRemoteBusiness.setSocketTimeoutMilliSecond(6000);
		mRemoteBusiness.retryTime(2);
		if (mIsUseCache) {
			mRemoteBusiness.useCache();
		}
		if (mIsUseWua) {
			mRemoteBusiness.useWua();
		}
		if (businessListener != null) {
			mRemoteBusiness.registeListener(businessListener);
		}
		Logger.d("MtopRequest: " +  JSON.toJSONString(param));
		if (mRemoteBusiness != null) {
			mRemoteBusiness.startRequest(clazz);

			// With useApiCache, after the network request starts, the API cache manager gets the
			// same params and listener, keyed by the request's API name and version.
			if (useApiCache && mRemoteBusiness != null && mRemoteBusiness.request != null) {
				ApiCacheManager.getInstance().useApiCache(mRemoteBusiness.request.getApiName(),
                        mRemoteBusiness.request.getVersion(),param,clazz,businessListener);
			}
		}
	}

	/**
	 * A blocking variant that returns the MtopResponse directly. It registers no listener, turns
	 * login UI off, and sets no request method, timeouts or retries here; it still cancels any
	 * pending asynchronous request.
	 */
	public MtopResponse synRequest(IMTOPDataObject param) {
		destroyPreRequest();
		mRemoteBusiness = RemoteBusiness.build(CommonApplication.application, param, Constant.TTID);
		mRemoteBusiness.showLoginUI(false);
		if (mIsUseCache) {
			mRemoteBusiness.useCache();
		}
		if (mIsUseWua) {
			mRemoteBusiness.useWua();
		}
		return mRemoteBusiness.syncRequest();
	}

	public RemoteBusiness getRemoteBusiness() {
		return mRemoteBusiness;
	}

	public void setRemoteBusiness(RemoteBusiness remoteBusiness) {
		mRemoteBusiness= remoteBusiness;
	}
	
	public MTopBusinessListener getMtopListener() {
		return mMTopBusinessListener;
	}

	public void setMtopListener(MTopBusinessListener listener) {
		mMTopBusinessListener = listener;
	}
	
	/**
	 * The listener is flagged cancelled and forgotten, then any pending request is cancelled.
	 */
	public void destroy() {
		if (mMTopBusinessListener != null) {
			mMTopBusinessListener.setCancel(true);
			mMTopBusinessListener = null;
		}
		destroyPreRequest();
	}
	
	/**
	 * Works like destroy(), but a cached wrapper keeps its request uncancelled unless
	 * isCancelCallBack is true. For example, with mIsUseCache true and false passed, the listener
	 * is cancelled but the network call is left alone.
	 */
	public void destroy(boolean isCancelCallBack) {
		if (mMTopBusinessListener != null) {
			mMTopBusinessListener.setCancel(true);
			mMTopBusinessListener = null;
		}
        if (!mIsUseCache || isCancelCallBack) {
            destroyPreRequest();
        }
	}
	
	/**
	 * Detaches the listener field before cancelling and drops the reference, so later calls see no
	 * request.
	 */
	private void destroyPreRequest() {
		if (mRemoteBusiness != null) {
			mRemoteBusiness.listener = null;
			mRemoteBusiness.cancelRequest();
			mRemoteBusiness = null;
		}
	}

	/**
	 * Takes effect at the next startRequest; synRequest does not apply it.
	 */
	public void setRequestMode(MethodEnum methodEnum ) {
		mRequestMode = methodEnum;
	}

	/**
	 * The extra HTTP headers the app sends with a request to apiName: none. A new map on each
	 * call, so the caller may add to it.
	 */
	public static Map<String, String> appendHeaders(String apiName) {
		return new HashMap<String, String>();
	}
}
