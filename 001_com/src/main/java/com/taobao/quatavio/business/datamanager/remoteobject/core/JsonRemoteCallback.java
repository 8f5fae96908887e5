/*
 * Callback that parses a string response as JSON into the type chosen by getJsonClass, and passes
 * both the parsed object and the raw text to onJsonReturn.
 */
package com.taobao.quatavio.business.datamanager.remoteobject.core;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.util.Map;

public abstract class JsonRemoteCallback<T> extends StringRemoteCallback {

	@SuppressWarnings("unchecked")
	@Override
    public void onStringReturn(RemoteContext remoteContext, Map<String, Object> header, String response) {
		Log.d("netdebug", "JsonRemoteCallback onStringReturn() called");
		Object obj = null;
		try{
			Class<T> clazz = (Class<T>) getJsonClass(remoteContext); 
			if(clazz == null){
				// With no class given, the response is parsed into a Map.
				clazz = (Class<T>) Map.class;
			}
			obj = JSON.parseObject(response, clazz);
		}catch(Exception e){
			// A parse failure is recorded on the context and reported through onFailed, and
			// onJsonReturn is then skipped.
			remoteContext.addErrorMessage(e);
			onFailed(remoteContext, header, e);
			return;
		}
		onJsonReturn(remoteContext, header, (T) obj, response);
	}
	
	public abstract Class<T> getJsonClass(RemoteContext remoteContext);
	
	public abstract void onJsonReturn(RemoteContext remoteContext, Map<String, Object> header, T response, String responseString);

}
