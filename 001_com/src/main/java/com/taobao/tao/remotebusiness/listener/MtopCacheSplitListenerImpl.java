/*
 * Passes the cache-split callback on to the listener held by the base class, but only when that
 * listener also implements CacheResponseSplitListener. It returns null when the request is
 * canceled, the listener is null, the listener lacks the interface, or the listener throws. So the
 * caller gets either the listener's own list or null.
 */
package com.taobao.tao.remotebusiness.listener;

import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.util.List;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.cache.CacheResponseSplitListener;
import mtopsdk.mtop.cache.SplitedCacheItem;
import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.MtopResponse;

class MtopCacheSplitListenerImpl extends MtopBaseListener implements CacheResponseSplitListener{

	public MtopCacheSplitListenerImpl(RemoteBusiness remoteBusiness,MtopListener listener){
		super(remoteBusiness,listener);
	}
	private static final String TAG = "mtop.rb-CacheSplitListener";
	@Override
	public List<SplitedCacheItem> onSplit(MtopResponse response) {
		TBSdkLog.i(TAG,"Mtop onSplit event received.");
		List<SplitedCacheItem> result = null;
		if(remoteBusiness.isTaskCanceled()){
			TBSdkLog.d(TAG,"The request of RemoteBusiness is canceled.");
			return null;
		}
		if(this.listener == null){
			TBSdkLog.d(TAG,"The listener of RemoteBusiness is null.");
			return null;
		}
		if(this.listener instanceof CacheResponseSplitListener){
			TBSdkLog.d(TAG, "doing bussiness onSplit method.");
			// Any Throwable from the listener is logged and leaves result null, so it never
			// reaches the caching caller.
			try{
				result = ((CacheResponseSplitListener)this.listener).onSplit(response);
			}catch(Throwable tt){
				TBSdkLog.e(TAG, "listener onSplit callback error.", tt);
			}
		}else{
			TBSdkLog.d(TAG,"The CacheResponseSplitListener is null.");
		}
		return result;
	}

}
