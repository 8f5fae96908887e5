/*
 * Adapts the remote business layer's three result callbacks into two abstract ones, onSuccess and
 * onError, for subclasses that report to a Handler. Every callback first clears the running flag
 * and the API's requesting status in ApiCacheManager. Then, unless cancelled, it routes the
 * response: successes pass an ApiCacheManager check before onSuccess and are then cached, while
 * failures reach onError or, for network and SDK errors, post message 39313. The response is
 * logged either way.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.quatavio.cache.manager.ApiCacheManager;
import com.taobao.quatavio.logger.Logger;
import com.taobao.quatavio.manager.SessionManager;
import com.taobao.quatavio.tlog.MTopTLog;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public abstract class MTopBusinessListener implements IRemoteBaseListener {
	protected Handler mHandler;
	/**
	 * Set through setCancel; once true, results are still logged and status is still cleared, but
	 * nothing reaches the subclass.
	 */
	private boolean cancel = false;
	
	private boolean isRunning = false;
	
	protected Context mContext;
	/**
	 * True after an expired-cache success was passed on; it holds back further back-to-back
	 * expired-cache results until a result from another source arrives.
	 */
	private boolean isExipirdCache;
	
	public MTopBusinessListener(Handler handler,Context context) {
		this.mHandler = handler;
		this.mContext = context;
	}
	
	public void start() {
		isRunning = true;
	}
	
	public boolean isRunning() {
		return isRunning;
	}
	
	@Override
	public void onSystemError(int requestType, MtopResponse response, Object requestContext) {
		//加载中标志
		isRunning = false;
		ApiCacheManager.getInstance().setApiRequestingStatus(response.getApi(), false);
		if(!isCancel()){
			if(response.isSessionInvalid()){
				SessionManager.sendSessionInvalid();
				
				onError(response, requestContext);
				MTopTLog.log("MTopBusinessListener.onSystemError isSessionInvalid:" + response.getApi());
			}else if(response.isNetworkError() || response.isMtopSdkError()){
				// Network and SDK errors never call onError here. If ApiCacheManager approves,
				// message 39313 is posted and the handler reference is dropped, so a repeat of
				// this error in the same listener posts nothing.
				if(ApiCacheManager.getInstance().checkShouldUpdate(response, true)){
					if(mHandler != null){
						Message m = mHandler.obtainMessage(39313);
						mHandler.sendMessage(m);
						mHandler = null;
					}
					
				}
				
				MTopTLog.log("MTopBusinessListener.onSystemError isNetworkError:" + response.getApi());
				
			}else{
				onError(response, requestContext);
				MTopTLog.log("MTopBusinessListener.onSystemError otherError:" + response.getApi());
			}
			
		}
		Logger.response(response);
	}

	@Override
	public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo,
			Object requestContext) {
		//加载中标志
		isRunning = false;
		ApiCacheManager.getInstance().setApiRequestingStatus(mtopResponse.getApi(),  false);
		
		if(!isCancel()){
			// Example: a first EXPIRED_CACHE success is passed on and sets the flag; a second one
			// in a row is dropped; a result from any other source clears the flag and is passed
			// on.
			if(mtopResponse.getSource().equals(MtopResponse.ResponseSource.EXPIRED_CACHE)){
				if(!isExipirdCache){
					callBackData(mtopResponse, baseOutDo, requestContext);
				}
				isExipirdCache = true;
			}else{
				isExipirdCache = false;
				callBackData(mtopResponse,baseOutDo,requestContext);
			}

		}
		Logger.response(mtopResponse);
	}
	
	@Override
	public void onError(int requestType, MtopResponse response, Object requestContext) {
		//加载中标志
		isRunning = false;
		ApiCacheManager.getInstance().setApiRequestingStatus(response.getApi(),  false);

 		if(!isCancel()){

            // Unlike a session-invalid system error, a business error reaches onError only when
            // checkShouldUpdate approves it.
            if(ApiCacheManager.getInstance().checkShouldUpdate(response, true)){
                onError(response,requestContext);

            }
		}		

		Logger.response(response);
		MTopTLog.log("MTopBusinessListener.onError :" + response.getApi());
	}
	
	public abstract void onSuccess(MtopResponse response,BaseOutDo bod,Object requestContext);
	
	public abstract void onError(MtopResponse response,Object requestContext);
	
	private void callBackData(MtopResponse mtopResponse, BaseOutDo baseOutDo,Object requestContext) {
		if(mtopResponse != null){
			// The response is cached whether or not onSuccess ran, so a response judged not worth
			// showing still refreshes the cache.
			if(ApiCacheManager.getInstance().checkShouldUpdate(mtopResponse, false)){
				onSuccess(mtopResponse,baseOutDo,requestContext);
			}
		}
		
		// check new cache or update
		ApiCacheManager.getInstance().cacheApiCache(mtopResponse,baseOutDo);
	}

	public boolean isCancel() {
		return cancel;
	}

	public void setCancel(boolean cancel) {
		isRunning = false;
		if(mHandler != null){
			// Removes every pending message and callback on this handler, including ones posted by
			// other senders, even when cancel is false.
			mHandler.removeCallbacksAndMessages(null);
		}
		this.cancel = cancel;
	}
	

}
