/*
 * Turns a scanned code, a tracking number or a URL into a parameter map and hands it to
 * KakaLibMTopParserHelper, which builds the MTop request and delivers the parsed bean to the
 * caller's callback. When KaKaLibConfig.USE_CO_API is set, the barcode, QR and express searches
 * switch to their ".co" API names and add the app package name as packId. In that mode the barcode
 * and express searches also drop from version 2.0 to 1.0. initHttpConfig sets the global TTID and
 * secret on SDKConfig, stores the app key, and initialises TaoSDK against the MTop base URL. Two
 * plain HTTP reads fetch page text, and the Base64 and GPS helpers supply values for the common
 * request parameters.
 */
package com.cyrarex.kakalib.api;

import android.app.Application;
import android.content.Context;
import android.taobao.apirequest.ApiID;
import android.taobao.common.SDKConfig;
import android.taobao.common.TaoSDK;
import android.taobao.util.Base64;
import android.text.TextUtils;

import com.cyrarex.kakalib.api.beans.DBarcodeInfoResult;
import com.cyrarex.kakalib.api.beans.DBarcodeResult;
import com.cyrarex.kakalib.api.beans.MailTraceWrapper;
import com.cyrarex.kakalib.api.beans.ProductInfo;
import com.cyrarex.kakalib.api.beans.TBBarcodeResult;
import com.cyrarex.kakalib.api.beans.TBDBarcodeResult;
import com.cyrarex.kakalib.util.HttpPostUtils;
import com.cyrarex.kakalib.util.KaKaLibConfig;
import com.cyrarex.kakalib.util.KaKaLibUtils;
import com.cyrarex.kakalib.util.decode.CodeType;

import java.io.IOException;
import java.util.HashMap;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpResponseException;

public class KaKaLibApiProcesser {

	/**
	 * Prefix that getMTopTTID joins with the app version to form the per-application TTID.
	 */
	private static final String MTOP_TTID_KEY = "YOUR_TTID";

	public static final String V_1_0_API = "1.0";
	public static final String V_2_0_API = "2.0";
	public static final String BAR_API = "mtop.etao.kaka.barcode.search";

	public static final String BAR_API_CO = "mtop.etao.kaka.barcode.search.co";

	public static final String QR_API = "mtop.etao.kaka.dbarcode.search";
	public static final String QR_API_CO = "mtop.etao.kaka.dbarcode.search.co";

	public static final String QR_API4TAOBAO = "mtop.etao.kaka.dbarcode4tb.search";

	public static final String EXPRESS_API = "mtop.etao.kaka.mailtrace";
	public static final String EXPRESS_API_CO = "mtop.etao.kaka.mailtrace.co";

	public static final String CHECK_URL_SAFE_API = "mtop.etao.dbarcode.search";

	public static final String READ_HUOYAN_PR_MSG_API = "http://www.scanner-portal.example/go/rgn/iphone/taobao_huoyan_msg.php";
	/**
	 * 从网站上读取白名单
	 */
	public static final String READ_WHITE_LIST_API = "https://www.scanner-portal.example/go/rgn/kaka/whitelist.php";

	public final static String LOGO_SEARCH_API = "mtop.etao.kaka.logo.search";

	/**
	 * Global TTID that initHttpConfig passes to SDKConfig; it returns the same literal as
	 * MTOP_TTID_KEY.
	 */
	public static String getTTID() {
		/** 默认TTID，标识Android Phone渠道 **/
		return "YOUR_TTID";
	}

	public static String getMTopTTID(Context ctx) {
		/** 应用TTID，作为服务端统计来源标示 **/
		String mTopTTID = MTOP_TTID_KEY + "@taobaohuoyan_android_"
				+ KaKaLibUtils.getAppVersionName(ctx);
		return mTopTTID;
	}

	/**
	 * 调用淘宝商品信息接口查询淘宝条码信息
	 * 
	 * @param ctx
	 *            上下文
	 * @param typeIndex
	 *            条码类型 QR:二维码类型 UPC:UPC条码类型
	 * @param cno
	 *            条码号
	 * @param requestCallback
	 *            请求回调类
	 */
	public static ApiID asyncSearchBarCode4Taobao(Context ctx, int typeIndex,
			String cno, HttpRequstCallback<TBBarcodeResult> requestCallback) {
		HashMap<String, String> apiDatamap = new HashMap<String, String>();
		apiDatamap.put("content", cno);
		// typeIndex is used directly as an index into CodeType.strTypes, so an out-of-range value
		// throws ArrayIndexOutOfBoundsException before any request is sent.
		apiDatamap.put("type", CodeType.strTypes[typeIndex]);
		// Always calls the Taobao-specific barcode API at version 1.0; USE_CO_API has no effect
		// here.
		ApiID apiId = KakaLibMTopParserHelper.requestMTopApi(ctx,
				PRODUCT_INFO_TAOBAO_API, V_1_0_API, apiDatamap,
				requestCallback, TBBarcodeResult.class);
		return apiId;
	}

	public static final String PRODUCT_INFO_TAOBAO_API = "mtop.etao.kaka.barcode4tb.search";

	/**
	 * 调用商品信息接口查询条码信息
	 * 
	 * @param ctx
	 *            上下文
	 * @param typeIndex
	 *            条码类型 QR:二维码类型 UPC:UPC条码类型
	 * @param cno
	 *            条码号
	 * @param requestCallback
	 *            请求回调类
	 */
	public static ApiID asyncSearchBarCode(Context ctx, int typeIndex,
			String cno, HttpRequstCallback<ProductInfo> requestCallback) {
		HashMap<String, String> apiDatamap = new HashMap<String, String>();
		apiDatamap.put("content", cno);
		apiDatamap.put("type", CodeType.strTypes[typeIndex]);
		String api = BAR_API;
		String version = V_2_0_API;
		// The co variant changes both the API name and the version: for example, the 2.0 barcode
		// search becomes BAR_API_CO at 1.0.
		if (KaKaLibConfig.USE_CO_API) {
			api = BAR_API_CO;
			version = V_1_0_API;
			// packId is only sent to the co APIs, so the server can tell which host app made the
			// call.
			apiDatamap.put("packId", ctx.getPackageName());
		}
		ApiID apiId = KakaLibMTopParserHelper.requestMTopApi(ctx, api, version,
				apiDatamap, requestCallback, ProductInfo.class);
		return apiId;
	}

	/**
	 * 调用商品信息接口查询二维码货源编码信息
	 * 
	 * @param ctx
	 *            上下文
	 * @param cno
	 *            条码号
	 * @param requestCallback
	 *            请求回调类
	 */
	public static ApiID asyncSearchQRCode4Taobao(Context ctx, String cno,
			HttpRequstCallback<TBDBarcodeResult> requestCallback) {
		HashMap<String, String> apiDatamap = new HashMap<String, String>();
		apiDatamap.put("content", cno);
		// No co variant exists for this API, so the config flag is not consulted.
		ApiID apiId = KakaLibMTopParserHelper.requestMTopApi(ctx,
				QR_API4TAOBAO, V_1_0_API, apiDatamap, requestCallback,
				TBDBarcodeResult.class);
		return apiId;
	}

	/**
	 * 调用商品信息接口查询二维码货源编码信息
	 * 
	 * @param ctx
	 *            上下文
	 * @param cno
	 *            条码号
	 * @param requestCallback
	 *            请求回调类
	 */
	public static ApiID asyncSearchQRCode(Context ctx, String cno,
			HttpRequstCallback<DBarcodeResult> requestCallback) {
		HashMap<String, String> apiDatamap = new HashMap<String, String>();
		apiDatamap.put("content", cno);
		String api = QR_API;
		// Unlike the barcode and express searches, the QR search stays at version 1.0 in both
		// modes and only the API name changes.
		if (KaKaLibConfig.USE_CO_API) {
			api = QR_API_CO;
			apiDatamap.put("packId", ctx.getPackageName());
		}
		ApiID apiId = KakaLibMTopParserHelper.requestMTopApi(ctx, api,
				V_1_0_API, apiDatamap, requestCallback, DBarcodeResult.class);
		return apiId;
	}

	/**
	 * 调用物流跟踪接口查询物流信息
	 * 
	 * @param ctx
	 *            上下文
	 * @param mailNo
	 *            运单号
	 * @param requestCallback
	 *            请求回调类
	 */
	public static ApiID asyncSearchExpress(Context ctx, String mailNo,
			HttpRequstCallback<MailTraceWrapper> requestCallback) {
		HashMap<String, String> apiDatamap = new HashMap<String, String>();
		// The express API takes the waybill under the key "mailNo", not under "content" as the
		// code searches do.
		apiDatamap.put("mailNo", mailNo);
		String api = EXPRESS_API;
		String version = V_2_0_API;
		if (KaKaLibConfig.USE_CO_API) {
			api = EXPRESS_API_CO;
			version = V_1_0_API;
			apiDatamap.put("packId", ctx.getPackageName());
		}
		ApiID apiId = KakaLibMTopParserHelper.requestMTopApi(ctx, api, version,
				apiDatamap, requestCallback, MailTraceWrapper.class);
		return apiId;
	}

	/**
	 * 检查URL是否安全
	 * 
	 * @param ctx
	 *            上下文
	 * @param url
	 *            待检查的URL
	 * @param requestCallback
	 *            请求回调类
	 */
	public static ApiID asyncCheckUrlIsSafe(Context ctx, String url,
			HttpRequstCallback<DBarcodeInfoResult> requestCallback) {
		HashMap<String, String> apiDatamap = new HashMap<String, String>();
		apiDatamap.put("content", url);
		// Sends the URL as "content" to the general barcode search API and parses the reply as
		// DBarcodeInfoResult.
		ApiID apiId = KakaLibMTopParserHelper.requestMTopApi(ctx,CHECK_URL_SAFE_API, V_1_0_API, apiDatamap,
						requestCallback, DBarcodeInfoResult.class);
		return apiId;
	}

	/**
	 * 调用淘宝LOGO搜索接口查询对应关键字
	 * 
	 * @param ctx
	 *            上下文
	 * @param url
	 *            搜索内容
	 */
	public static String syncScanLogo(Context ctx, String url) {
		HashMap<String, String> apiDatamap = new HashMap<String, String>();
		apiDatamap.put("content", url);
		// 设置type
		String type = KaKaLibConfig.getLogoSearchBusinessType();
		// A business type must be configured first; if it is null or empty, a RuntimeException is
		// thrown before any network I/O.
		if (TextUtils.isEmpty(type)) {
			throw new RuntimeException(
					"请调用KaKaLibConfig.setLogoSearchBusinessType(String logoSearchBusinessType)方法设置对应的业务Type，业务Type申请请联系@明远");
		}
		apiDatamap.put("type", type);
		// Runs synchronously through syncPostMTopApi. It returns null when the response data is
		// empty or "{}", or when no POST body could be built, and server failures surface as
		// KakaLibMTopRequestException.
		String response = KakaLibMTopParserHelper.syncPostMTopApi(ctx,
				LOGO_SEARCH_API, V_1_0_API, apiDatamap, String.class);
		return response;
	}

	/**
	 * 读取网站数据(火眼公关信息)
	 */
	public static String readHuoyanPrMsg() throws HttpResponseException,
			ClientProtocolException, IOException {
		// Plain HTTP read outside MTop; HTTP and I/O failures propagate to the caller as the
		// declared exceptions.
		String result = HttpPostUtils.getUrlContent(READ_HUOYAN_PR_MSG_API,
				null, null);
		return result;
	}

	/**
	 * 读取网站数据（火眼白名单）
	 */
	public static String readWhiteHosts() throws HttpResponseException,
			ClientProtocolException, IOException {
		String result = HttpPostUtils.getUrlContent(READ_WHITE_LIST_API, null,
				null);
		return result;
	}

	/**
	 * 初始化http相关配置
	 * */
	public static void initHttpConfig(Context context, String clientAppkey,
			String appSecret) {
		// The TTID and app secret are set on the shared SDKConfig singleton, so they apply to
		// every later request.
		SDKConfig.getInstance().setGlobalTTID(KaKaLibApiProcesser.getTTID())
				.setGlobalAppSecret(appSecret);
		// Kept in KaKaLibConfig so that other library code can read the app key after
		// initialisation.
		KaKaLibConfig.clientAppkey = clientAppkey;
		// The application context is cast to Application; a context whose getApplicationContext is
		// not an Application would throw ClassCastException here.
		TaoSDK.init((Application) context.getApplicationContext(),
				KakaLibMTopParserHelper.MTOP_API3BASE, clientAppkey,
				"HuoYanAndroid", "http");
	}

	public static String getBase64Encrypt(String text) {
		// A null or empty input yields "" rather than an encoded value, so a missing IMEI or IMSI
		// is sent as an empty parameter.
		if(TextUtils.isEmpty(text)){
			return "";
		}else{
			// getBytes uses the platform default charset, so non-ASCII input encodes according to
			// that charset.
			return new String(Base64.encodeBase64(text.getBytes()));
		}
		
	}

	/**
	 * Read by getCommonApiRequest and sent as the "gps" data parameter of every request.
	 */
	public static String getLoactionGpsString() {
		return "0,0";
	}

}
