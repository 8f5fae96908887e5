/*
 * Parses the reply of a synchronous MTop POST for syncPostMTopApi. It decodes the bytes as UTF-8,
 * checks the envelope's success flag, and converts the data section with fastjson into beanClazz
 * or, when that is null, typeReference.
 */
package com.cyrarex.kakalib.api;

import android.taobao.apirequest.ApiResponse;
import android.taobao.apirequest.ConnectorHelper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.cyrarex.kakalib.util.KakaLibLog;

import java.io.UnsupportedEncodingException;

public class MopPostConnector<T> implements ConnectorHelper{
	String apiUrl;
	Class<T> beanClazz;
	TypeReference<?> typeReference;
	
	public MopPostConnector(String apiUrl, Class<T> beanClazz,TypeReference<?> typeReference) {
		super();
		this.apiUrl = apiUrl;
		this.beanClazz = beanClazz;
		this.typeReference = typeReference;
	}

	@Override
	public String getApiUrl() {
		return apiUrl;
	}

	@Override
	public T  syncPaser(byte[] result) {
		// A null or empty response is an error: it throws KAKALIB_SERVER_RESULT_NOTHING instead of
		// returning null.
		if(result != null && result.length > 0){
			String stringData = null;
			try {
				stringData = new String(result, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			final ApiResponse apiResponse = new ApiResponse();
			apiResponse.parseResult(stringData);
			if(!apiResponse.success){
				// The server's own errCode and errInfo are carried in the exception, out to the
				// syncConnect caller.
				throw new KakaLibMTopRequestException(apiResponse.errCode,apiResponse.errInfo);
			}
			KakaLibLog.Logd(MopPostConnector.class.getSimpleName(),"response:"+stringData);
			T res = null;
			String dataJson = apiResponse.data.toString();
			// Empty or "{}" data returns null, the same value as a bean that failed to resolve, so
			// callers cannot tell the two apart.
			if(TextUtils.isEmpty(dataJson) || "{}".equalsIgnoreCase(dataJson)){
				return null;
			}
			// Same precedence as the async listener: beanClazz first, then typeReference,
			// otherwise null.
			if(beanClazz != null){
				res = JSON.parseObject(dataJson, beanClazz);
			}else if(typeReference != null){
				res =(T)JSON.parseObject(dataJson,typeReference);
			}
			return res;
		}else{
			throw new KakaLibMTopRequestException("KAKALIB_SERVER_RESULT_NOTHING","网络问题，未收到响应");
		}
	}
	
}
