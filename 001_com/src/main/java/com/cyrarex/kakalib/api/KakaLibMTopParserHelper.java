/*
 * Builds MTop requests from parameter maps, sends them through ApiRequestMgr, and converts the
 * JSON "data" section of each response into a bean with fastjson. Every entry point starts from
 * getCommonApiRequest, which sets the global timeouts and adds api, v, the encoded device ids and
 * gps. requestMTopApi sends everything as a GET URL, while postMTopApi and syncPostMTopApi send
 * the same query string as a form-encoded POST body. Asynchronous replies go to
 * CustomAsyncDataListener, which ends in either onHttpLoadingEnded or onHttpLoadingFailed on the
 * caller's callback; synchronous replies are parsed by MopPostConnector. A static block registers
 * BaseCardDeserializer, so any BaseCard value is built as the subclass chosen by its cardNo.
 */
package com.cyrarex.kakalib.api;

import android.content.Context;
import android.taobao.apirequest.ApiID;
import android.taobao.apirequest.ApiProperty;
import android.taobao.apirequest.ApiRequestMgr;
import android.taobao.apirequest.ApiResponse;
import android.taobao.apirequest.ApiResult;
import android.taobao.apirequest.AsyncDataListener;
import android.taobao.apirequest.TaoApiRequest;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.JSONToken;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.cyrarex.kakalib.api.KakaProtocal.CardType;
import com.cyrarex.kakalib.api.beans.BaseCard;
import com.cyrarex.kakalib.api.beans.CommentCard;
import com.cyrarex.kakalib.api.beans.ExtensionCard;
import com.cyrarex.kakalib.api.beans.PriceCard;
import com.cyrarex.kakalib.api.beans.ProductCard;
import com.cyrarex.kakalib.api.beans.PropertyCard;
import com.cyrarex.kakalib.api.beans.TaoItemCard;
import com.cyrarex.kakalib.util.KaKaLibConfig;
import com.cyrarex.kakalib.util.KaKaLibUtils;
import com.cyrarex.kakalib.util.KakaLibLog;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map.Entry;
import java.util.Set;

public class KakaLibMTopParserHelper {

	protected static final String TAG = "KakaLibMTopParserHelper";

	static {
		// add deserializerfor mtop decode
		try {
			// Registered on fastjson's global ParserConfig, so it affects every BaseCard parse in
			// the process. A NoClassDefFoundError is swallowed so that class initialisation still
			// completes.
			ParserConfig.getGlobalInstance().putDeserializer(BaseCard.class,new BaseCardDeserializer());
		} catch (NoClassDefFoundError e) {
		}

	}

	/**
	 * This base keeps the trailing "?" because generalRequestUrl and generatePostByte append the
	 * query to it; mtopApi below drops the "?" and is the POST endpoint.
	 */
	public static final String MTOP_API3BASE =KaKaLibConfig.getMTOP_HOST() +"/rest/api3.do?";
	private static final String mtopApi =KaKaLibConfig.getMTOP_HOST() +"/rest/api3.do";

	public static <T> ApiID requestMTopApi(Context ctx, String api,String version, HashMap<String, String> params,HttpRequstCallback<T> requestCallback, Class<T> beanClazz) {
		// All three overloads funnel into the eight-argument version; the listener prefers
		// beanClazz whenever it is non-null.
		return requestMTopApi(ctx, api, version, params, null, requestCallback, beanClazz);
	}

	public static <T> ApiID requestMTopApi(Context ctx, String api,String version, HashMap<String, String> params,HttpRequstCallback<T> requestCallback, TypeReference<?> typeReference) {
		// Passes a null beanClazz so that the listener falls through to typeReference.
		return requestMTopApi(ctx, api, version,params, null, requestCallback,null,typeReference);
	}

	public static <T> ApiID requestMTopApi(Context ctx, String api,String version, HashMap<String, String> params,HashMap<String, String> loctionParams,HttpRequstCallback<T> requestCallback,Class<T> beanClazz) {
		return requestMTopApi(ctx, api, version, params, loctionParams, requestCallback, beanClazz, null);
	}

	/**
	 * 调用mopapi
	 * 
	 * @param ctx
	 *            应用上下文
	 * @param api
	 *            api
	 * @param version
	 *            版本号
	 * @param params
	 *            调用参数map
	 * @param requestCallback
	 *            请求回调类
	 * @param beanClazz
	 *            请求返回结果的业务类
	 * @return ApiID
	 */
	public static <T> ApiID requestMTopApi(Context ctx, String api,String version, HashMap<String, String> params,HashMap<String, String> loctionParams,HttpRequstCallback<T> requestCallback, Class<T> beanClazz,TypeReference<?> typeReference) {
		// The API name is stored as the listener's "url" and is used only in its log message.
		CustomAsyncDataListener<T> dataListener = new CustomAsyncDataListener<T>(
				api, requestCallback, beanClazz, typeReference);
		TaoApiRequest apiRequest = getCommonApiRequest(ctx, api, version);
		// adding parameters
		if (params != null && !params.isEmpty()) {
			Set<Entry<String, String>> paramsEntries = params.entrySet();
			for (Entry<String, String> entry : paramsEntries) {
				apiRequest.addDataParam(entry.getKey(), entry.getValue());
			}
		}
		// Location parameters are added after the business parameters, into the same data section.
		if (loctionParams != null && !loctionParams.isEmpty()) {
			for (Entry<String, String> entry : loctionParams.entrySet()) {
				apiRequest.addDataParam(entry.getKey(), entry.getValue());
			}
		}
		// requset
		String requestUrl = generalRequestUrl(apiRequest);
		// onHttpLoadingStarted runs on the calling thread before the connection is queued; a null
		// callback is allowed throughout.
		if(null != requestCallback) {
			requestCallback.onHttpLoadingStarted();
		}
		ApiID apiId = ApiRequestMgr.getInstance().asyncConnect(requestUrl, dataListener);
		return apiId;
	}

	/**
	 * 调用mtopapi
	 * 
	 * @param ctx
	 *            应用上下文
	 * @param api
	 *            api
	 * @param version
	 *            版本号
	 * @param apiDatamap
	 *            调用参数map
	 * @param requestCallback
	 *            请求回调类
	 * @param beanClazz
	 *            请求返回结果的业务类
	 * @return ApiID
	 */
	public static <T> ApiID postMTopApi(Context ctx, String api,String version, HashMap<String, String> apiDatamap,HttpRequstCallback<T> requestCallback, Class<T> beanClazz) {
		return postMTopApi(ctx, api, version, apiDatamap, null, requestCallback, beanClazz, null);
	}
	
	public static <T> ApiID postMTopApi(Context ctx, String api,String version, HashMap<String, String> apiDatamap,HashMap<String, String> extraMap,HttpRequstCallback<T> requestCallback, Class<T> beanClazz,TypeReference<?> typeReference) {
		CustomAsyncDataListener<T> dataListener = new CustomAsyncDataListener<T>(api, requestCallback, beanClazz, typeReference);
		TaoApiRequest apiRequest = getCommonApiRequest(ctx, api, version);
		// add params
		if (apiDatamap != null && !apiDatamap.isEmpty()) {
			Set<Entry<String, String>> paramsEntries = apiDatamap.entrySet();
			for (Entry<String, String> entry : paramsEntries) {
				apiRequest.addDataParam(entry.getKey(), entry.getValue());
			}
		}
		// Unlike requestMTopApi, this path sends the query string as a POST body to mtopApi with a
		// form-encoded UTF-8 header.
		ApiProperty prop = new ApiProperty();
		/** 生成二进制型post数据，而非参数表 **/
		final byte[] data = generatePostByte(apiRequest, MTOP_API3BASE);
		ApiID apiId = null;
		// If no body could be built, nothing is sent, no callback method is invoked, and the
		// method returns a null ApiID.
		if (data != null && data.length > 1) {
			prop.setPost(true);
			prop.setPostData(data);
			final HashMap<String,String> header = new HashMap<String,String>();
			header.put("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
			prop.setConnectionHeader(header);
			if(null != requestCallback){
				requestCallback.onHttpLoadingStarted();
			}
			KakaLibLog.Logd("_p","sync req start...");
			apiId = ApiRequestMgr.getInstance().asyncConnect(mtopApi, dataListener, prop);
		}
		return apiId;
	}

	/**
	 * 调用mopapi
	 * 
	 * @param ctx
	 *            应用上下文
	 * @param api
	 *            api
	 * @param version
	 *            版本号
	 * @param apiDatamap
	 *            调用参数map
	 * @param beanClazz
	 *            请求返回结果的业务类
	 * @return 解析后的结果
	 */
	public static <T> T syncPostMTopApi(Context ctx, String api,String version, HashMap<String, String> apiDatamap,Class<T> beanClazz) {
		return syncPostMTopApi(ctx, api, version, apiDatamap, beanClazz, null);
	}
	
	/**
	 * 同步POSt方法，集成自己的解析
	 * @param ctx  应用上下文
	 * @param api  api
	 * @param version 版本号
	 * @param apiDatamap 调用参数map
	 * @param beanClazz 请求返回结果的业务类
	 * @return 解析后的结果
	 */
	public static <T> T syncPostMTopApi(Context ctx, String api,String version, HashMap<String, String> apiDatamap,Class<T> beanClazz,TypeReference<?> typeReference){
		// Synchronous counterpart of postMTopApi: it returns the parsed bean directly instead of
		// reporting through a callback.
		TaoApiRequest apiRequest = getCommonApiRequest(ctx, api, version);
		// add params
		if (apiDatamap != null && !apiDatamap.isEmpty()) {
			Set<Entry<String, String>> paramsEntries = apiDatamap.entrySet();
			for (Entry<String, String> entry : paramsEntries) {
				apiRequest.addDataParam(entry.getKey(), entry.getValue());
			}
		}
		ApiProperty prop = new ApiProperty();
		/** 生成二进制型post数据，而非参数表 **/
		final byte[] data = generatePostByte(apiRequest, MTOP_API3BASE);
		if (data != null && data.length > 1) {
			prop.setPost(true);
			prop.setPostData(data);
			// This path sets one retry; the asynchronous POST leaves the ApiProperty retry default
			// untouched.
			prop.setRetryTimes(1);
			final HashMap<String,String> header = new HashMap<String,String>();
			header.put("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
			prop.setConnectionHeader(header);
			
			MopPostConnector<T> connector = new MopPostConnector<T>(mtopApi, beanClazz,typeReference);
			// syncConnect returns an untyped result, so it is cast to T; MopPostConnector decides
			// whether that result comes from beanClazz or typeReference.
			return (T) ApiRequestMgr.getInstance().syncConnect(connector, prop);
		}
		// Reached only when the body is null or at most one byte long.
		return null;
	}

	private static byte[] generatePostByte(TaoApiRequest apiRequest,
			String requestUrl) {
		String url = apiRequest.generalRequestUrl(requestUrl);
		// Keeps only the query string: "host/rest/api3.do?api=x&v=1.0" becomes "api=x&v=1.0". With
		// no "?", indexOf gives -1 and the whole string is kept.
		url = url.substring(url.indexOf("?") + 1);
		byte[] result = null;
		try {
			// UTF-8 is a charset every JVM must support, so result is non-null in practice.
			result = url.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 调用mtop接口获取url
	 * 
	 * @param apiRequest
	 *            请求对象
	 * @return
	 */
	public static String generalRequestUrl(TaoApiRequest apiRequest) {
		return apiRequest.generalRequestUrl(MTOP_API3BASE);
	}

	/** 特殊参数的注册 **/
	public static TaoApiRequest getCommonApiRequest(Context ctx, String api,String v) {
		int timeout = 5 * 1000;
		int retryTime = 1000;
		int spanTime = 10 * 1000;
		// The timeouts are set on the ApiRequestMgr singleton each time a request is built, so
		// they apply to all requests made through it.
		ApiRequestMgr.getInstance().setTimeout(timeout, retryTime, spanTime);
		TaoApiRequest apiRequest = new TaoApiRequest();
		// setting parameters
		// 版本号相关
		apiRequest.addParams("api", api);
		apiRequest.addParams("v", v);
		// 数据相关
		if (ctx != null) {
			apiRequest.addParams("imei", KaKaLibApiProcesser.getBase64Encrypt(KaKaLibUtils.getIMEI(ctx)));
			apiRequest.addParams("imsi", KaKaLibApiProcesser.getBase64Encrypt(KaKaLibUtils.getIMSI(ctx)));
		}
		// 必填参数
		String loactionGpsString = KaKaLibApiProcesser.getLoactionGpsString();
		// gps is always present: an empty value from getLoactionGpsString is replaced with "0,0".
		if(!TextUtils.isEmpty(loactionGpsString)){
			apiRequest.addDataParam("gps",loactionGpsString);
		}else{
			apiRequest.addDataParam("gps", "0,0");
		}
		return apiRequest;
	}

	/**
	 * mtop业务返回结果监听类
	 * 
	 * 
	 * @param <T>
	 */
	static class CustomAsyncDataListener<T> implements AsyncDataListener {
		private String url;
		private HttpRequstCallback<T> requestCallback;
		private Class<T> beanClazz;
		private TypeReference<?> typeReference;

		public CustomAsyncDataListener(String url,
				HttpRequstCallback<T> reqquestCallback, Class<T> cls,TypeReference<?> typeReference) {
			super();
			this.url = url;
			this.requestCallback = reqquestCallback;
			this.beanClazz = cls;
			this.typeReference = typeReference;
		}

		@Override
		public void onProgress(String url, int progress, int total) {
			if(requestCallback != null) {
				requestCallback.onProgress(url, progress, total);
			}
		}

		@Override
		public void onDataArrive(ApiResult apiResult) {
			try {
				String stringData = new String(apiResult.bytedata, "UTF-8");
				ApiResponse mtopResult = new ApiResponse();
				mtopResult.parseResult(stringData);
				// A server-side failure is thrown here and caught below, so the callback receives
				// onHttpLoadingFailed carrying the errCode and errInfo.
				if (!mtopResult.success) {
					throw new KakaLibMTopRequestException(mtopResult.errCode,mtopResult.errInfo);
				}
				T result = null;
				boolean noclassFoundError = true;
				// A response without a data section throws NullPointerException here, which also
				// ends in onHttpLoadingFailed.
				String dataJSONStr = mtopResult.data.toString();
				try{
				// beanClazz wins when both are set; with neither set, result stays null.
				if (beanClazz != null) {
						result = JSON.parseObject(dataJSONStr, beanClazz);
				}else if(typeReference != null){
					Object resultBean = JSON.parseObject(dataJSONStr, typeReference);
					result = (T)resultBean;
				}
				}catch(NoSuchMethodError  e){
					noclassFoundError = false;
				}catch(NoClassDefFoundError err){
					noclassFoundError = false;
				}
				if (requestCallback != null) {
					// With both flags intact, a null result is reported as the
					// "error"/"resultNull" failure. For example, a data section that parses to
					// null with no linkage error ends here.
					if (result == null &&noclassFoundError) {
						requestCallback.onHttpLoadingFailed(new KakaLibMTopRequestException("error","resultNull"));
					}else{
						requestCallback.onHttpLoadingEnded(result,dataJSONStr);
					}
				}
			} catch (Exception e) {
				KakaLibLog.Logd(TAG, url+"apiDataparseError"+e.getLocalizedMessage());
				if (requestCallback != null) {
					requestCallback.onHttpLoadingFailed(e);
				}
			}
		}
	}
	/**
	 * 按cardNo将卡片反序列化为对应的卡片类
	 * */
	public static class BaseCardDeserializer implements ObjectDeserializer{

		@Override
		public BaseCard deserialze(DefaultJSONParser parser, Type type,
				Object fieldName) {
			// The card is parsed as a generic JSONObject first so that cardNo can be read before
			// its class is chosen. A card without cardNo makes getInteger return null, and
			// unboxing then throws.
			JSONObject object = parser.parseObject();
			int cardNumber = object.getInteger("cardNo");
			// Several codes share one class: cardNo 4, 7, 8 and 9 all become PriceCard, and any
			// unlisted code such as -1 or 3 becomes a plain BaseCard.
			switch(cardNumber){
			case CardType.COMMENT:
				return JSON.toJavaObject(object, CommentCard.class);
			case CardType.PRODUCT_DETAIL:
				return JSON.toJavaObject(object, ProductCard.class);
			case CardType.TAOBAO:
			case CardType.TMALL:
			case CardType.OFFLINE_PRICE:
			case CardType.ELSEB2C:
				return JSON.toJavaObject(object, PriceCard.class);
			case CardType.PROPS:
				return JSON.toJavaObject(object,PropertyCard.class);
			case CardType.TAO_GOODS:
				return JSON.toJavaObject(object, TaoItemCard.class);
			case CardType.EXTEND:
				return JSON.toJavaObject(object, ExtensionCard.class);
			default :
				return JSON.toJavaObject(object, BaseCard.class);
			}
		}

		@Override
		public int getFastMatchToken() {
			// Tells fastjson that this deserializer expects an object starting with "{".
			return JSONToken.LBRACE;
		}
		
	}

}
