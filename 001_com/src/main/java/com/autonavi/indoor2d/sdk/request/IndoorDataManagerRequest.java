/*
 * Fetches one building's indoor map data over HTTP GET and delivers the parsed result through an
 * IndoorDataCallBack. Callers set the callback and IMEI, call setRequestParams(buildId, version)
 * to build the query, and then call startRequestTask, which runs execRequestTask on
 * ThreadPoolUtils. The first byte of the response body is a status code; the remaining bytes are
 * parsed by IndoorParser and wrapped by IndoorBuilding.installBuilding. Outcomes go to
 * onFinishParseBuild or onRetErrorCode, and the latest code is kept in mErrorCode.
 */
package com.autonavi.indoor2d.sdk.request;

import android.os.Build;

import com.autonavi.indoor2d.sdk.binary.Building;
import com.autonavi.indoor2d.sdk.binary.IndoorParser;
import com.autonavi.indoor2d.sdk.model.IndoorBuilding;
import com.autonavi.indoor2d.sdk.util.IndoorUtility;
import com.autonavi.indoor2d.sdk.util.LogHelper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class IndoorDataManagerRequest {
	protected static String TAG = "indoorRequest";
	private static final String REQUEST_PATH = "/indoormap/api/mapData?";
	private static final int REQUEST_TIMEOUT = 30 * 1000;

	/**
	 * Holds the most recent result. It starts at 1, the same value OnResponseDataParse returns on
	 * success.
	 */
	protected int mErrorCode = 1;
	protected String mRequestMethod = "GET";
	private IndoorDataCallBack mIndoorDataCallBack;
	private String mRequestUrl = "";
	private String buildId;
	private String mRequestPath = "";
	private String mStrImei;

	private String mRequestSource = "indoor_test";
	private String mOutputFormat = "json";
	private int mOutputLength = 0;

	private String mRequestParams = "";
	protected List<NameValuePair> mPairParamList = null;

	private String mExtraParams = "";

	private boolean mParamCompress = false;

	/**
	 * This buildId is only passed to installBuilding; the buildId in the query comes from
	 * setRequestParams(buildId, version). The output format defaults to bin, the only format
	 * parseResult parses.
	 */
	public IndoorDataManagerRequest(String url, String buildId) {
		this.buildId = buildId;
		mRequestUrl = url;
		mRequestPath = REQUEST_PATH;
		setOutputFormat("bin");
	}

	public String getRequestSource() {
		return mRequestSource;
	}

	public void setRequestSource(String mstrFrom) {
		this.mRequestSource = mstrFrom;
	}

	public String getOutputFormat() {
		return mOutputFormat;
	}

	/**
	 * This affects the query only if it is set before setRequestParams(buildId, version). Any
	 * value other than bin makes parseResult return 10019 without parsing.
	 */
	public void setOutputFormat(String mstrOutputFormat) {
		this.mOutputFormat = mstrOutputFormat;
	}

	public String getRequestUrl() {
		return mRequestUrl;
	}

	public void setRequestUrl(String mRequestUrl) {
		this.mRequestUrl = mRequestUrl;
	}

	public String getRequestParams() {
		return mRequestParams;
	}

	public void setRequestParams(String mRequestParams) {
		this.mRequestParams = mRequestParams;
	}

	public String getExtraParams() {
		return mExtraParams;
	}

	/**
	 * Extras are appended directly after the built query, which ends without a trailing ampersand,
	 * so they need a leading one.
	 */
	public void setExtraParams(String mExtraParams) {
		this.mExtraParams = mExtraParams;
	}

	public boolean isParamCompress() {
		return mParamCompress;
	}

	public void setParamCompress(boolean isCompress) {
		this.mParamCompress = isCompress;
	}

	/**
	 * Returns immediately; the outcome arrives only through the callback and getErrorCode.
	 * setIndoorDataCallBack must be called first, because every reporting path calls the callback
	 * without a null check.
	 */
	public void startRequestTask() {
		Runnable myrun = new MyRunnable();
		ThreadPoolUtils.execute(myrun);

	}

	public int getErrorCode() {
		return mErrorCode;
	}

	private int execRequestTask() {
		HttpResponse response = null;
		HttpClient httpClient = null;

		BasicHttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, REQUEST_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, REQUEST_TIMEOUT);

		if (mRequestMethod.equals("GET")) {
			String requestUrl = "";
			requestUrl += mRequestParams;
			requestUrl += mExtraParams;
			String destRequestUrl = requestUrl;
			// When encryption is on, the encoder class is looked up by name and its output
			// replaces the query as in=<URL-encoded text>&ent=2. If the lookup or the call fails,
			// the exception is printed and the plain query is sent.
			if (IndoorServer.isEncrypt) {
				try {
					Class<?> clz = Class.forName("com.autonavi.server.aos.serverkey");
					Object obj = clz.newInstance();
					Method method = clz.getMethod("amapEncode", String.class);
					String param_enc = (String) method.invoke(obj, requestUrl);
					String in = "in=" + URLEncoder.encode(param_enc, "UTF-8");
					in += "&ent=2";
					destRequestUrl = in;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			Object[] formatParams = {mRequestUrl, mRequestPath, destRequestUrl };
			String formatUrl = "%s%s%s";
			// The base URL, the fixed path ending in ? and the query are joined with nothing in
			// between, so the base is expected without a trailing slash.
			String finalUrl = String.format(formatUrl, formatParams);
			LogHelper.print(TAG, "indoor_request_url=" + finalUrl);
			try {
				HttpGet httpRequest = new HttpGet(finalUrl);
				httpClient = new DefaultHttpClient(params);
				response = httpClient.execute(httpRequest);
			} catch (Exception e) {
				if (httpClient != null) {
					httpClient.getConnectionManager().shutdown();
				}
				// Any failure to build or send the request is reported as 10016.
				mErrorCode = 10016;
				return OnResponseError(mErrorCode);
			}
		}

		// Any status other than 200 is reported as 10012 without reading the body.
		if (response.getStatusLine().getStatusCode() != 200) {
			httpClient.getConnectionManager().shutdown();
			mErrorCode = 10012;
			return OnResponseError(mErrorCode);
		}

		final InputStream is = getResponseStream(response);
		try {
			// parseResult reports through the callback for server codes 1 to 3, for success and
			// for parse exceptions. Its 10011, 10019 and 10001 results are only stored and
			// returned, with no callback.
			mErrorCode = parseResult(is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
			// Reports the value mErrorCode holds at this point, for example the code parseResult
			// just stored if close throws.
			return OnResponseError(mErrorCode);
		} catch (Throwable e) {
			throw e;
		} finally {
			// Releases the client whether parsing succeeded or failed.
			httpClient.getConnectionManager().shutdown();
		}

		return mErrorCode;
	}

	private InputStream getResponseStream(HttpResponse response) {
		if (response == null) {
			return null;
		}

		InputStream inputStream = null;
		HttpEntity httpEntity = response.getEntity();
		try {
			inputStream = httpEntity.getContent();
			mOutputLength = (int) httpEntity.getContentLength();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return inputStream;
	}

	// 返回业务相关的错误码
	private int parseResult(final InputStream inputStream) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] data = new byte[8192];
			int read = 0;

			int offset = 0;
			// The first byte is the server's status code and is not part of the payload. If the
			// stream is empty, read returns -1 and data[0] stays 0, so status 0 is assumed and the
			// empty payload then yields 10001.
			inputStream.read(data, 0, 1);
			// The byte is signed, so values from 0x80 up become negative and fall to the default
			// branch.
			int nResCode = data[offset++];
			while ((read = inputStream.read(data, 0, data.length)) != -1) {
				baos.write(data, 0, read);
			}
			baos.flush();
			baos.close();

			if (mOutputFormat.equals("bin")) {
				data = baos.toByteArray();
				return OnResponseDataParse(nResCode, data);
			} else {
				mErrorCode = 10019;
			}
		} catch (Exception e) {
			e.printStackTrace();
			mErrorCode = 10011;
		}
		return mErrorCode;
	}

	public void setIndoorDataCallBack(IndoorDataCallBack indoorDataCallBack){
		this.mIndoorDataCallBack = indoorDataCallBack;
	}
	
	public void setRequestIMEI(String mIMEI) {
		this.mStrImei = mIMEI;
	}
	
	public void setRequestParams(String buildId, String version) {
		if (mRequestMethod.equals("GET")) {
			StringBuffer sbParams = new StringBuffer();
			sbParams.append("from=" + getRequestSource() + "&");
			sbParams.append("compress=" + "true" + "&");
			sbParams.append("poiid=" + buildId + "&");
			sbParams.append("floor=" + 1 + "&");
			sbParams.append("language=" + "zh_CN" + "&");
			sbParams.append("output=" + getOutputFormat() + "&");

			// The sign is computed by IndoorUtility.getSignString over a fixed prefix plus the
			// buildId being queried.
			String strSign = "autonavi" + buildId;
			strSign = IndoorUtility.getSignString(strSign);
			sbParams.append("sign=" + strSign + "&");
			sbParams.append("channel=" + "autonavi" + "&");
			sbParams.append("allfloors=" + "true" + "&");
			sbParams.append("servicetype=" + "sdk" + "&");
			sbParams.append("test=" + "false" + "&");
			sbParams.append("version=" + version + "&");
			sbParams.append("Availability=" + "true" + "&");
			// The last pair has no trailing ampersand. If setRequestIMEI was never called, string
			// concatenation writes diu=null.
			sbParams.append("diu=" + mStrImei);
			setRequestParams(sbParams.toString());
		} else if (mRequestMethod.equals("POST")) {
			// POST fills mPairParamList instead of the query string, with from set to the device
			// model, output fixed to json and no diu entry.
			mPairParamList = new ArrayList<NameValuePair>();
			mPairParamList.add(new BasicNameValuePair("from",Build.MODEL));
			mPairParamList.add(new BasicNameValuePair("compress", "true"));
			mPairParamList.add(new BasicNameValuePair("poiid", buildId));
			mPairParamList.add(new BasicNameValuePair("floor", String.valueOf(1)));
			mPairParamList.add(new BasicNameValuePair("language", "zh_CN"));
			mPairParamList.add(new BasicNameValuePair("output", "json"));
			
			String strSign = "autonavi" + buildId;
			strSign = IndoorUtility.getSignString(strSign);
			mPairParamList.add(new BasicNameValuePair("sign", strSign));
			mPairParamList.add(new BasicNameValuePair("channel", "autonavi"));
			mPairParamList.add(new BasicNameValuePair("allfloors", "true"));
			mPairParamList.add(new BasicNameValuePair("servicetype", "autonavi"));
			mPairParamList.add(new BasicNameValuePair("test", "false"));
			mPairParamList.add(new BasicNameValuePair("version", version));
			mPairParamList.add(new BasicNameValuePair("Availability","true"));
		}
	}

	protected int OnResponseDataParse(int nResCode, byte[] data) {
		int nRetCode = 1;
		// Codes 1, 2 and 3 are mapped to 500, 700 and 10012 and reported at once; 0 and any other
		// value go on to parsing.
		switch (nResCode) {
		case 0:
			LogHelper.print(TAG, "indoor_new_data");
			break;
		case 1:
			LogHelper.print(TAG, "indoor_no_new_data");
			nRetCode = 500;
			mIndoorDataCallBack.onRetErrorCode(nRetCode);
			return nRetCode;
		case 2:
			LogHelper.print(TAG, "indoor_no_data");
			nRetCode = 700;
			mIndoorDataCallBack.onRetErrorCode(nRetCode);
			return nRetCode;
		case 3:
			LogHelper.print(TAG, "indoor_server_error");
			nRetCode = 10012;
			mIndoorDataCallBack.onRetErrorCode(nRetCode);
			return nRetCode;
		default:
			break;
		}

		try {
			LogHelper.print(TAG, "parse Building Start");
			// A payload under 4 bytes, or a building that installBuilding rejects with null, falls
			// through to 10001 without a callback.
			if (data.length >= 4) {
				Building building = IndoorParser.parseData(data);
				LogHelper.print(TAG, "parse Building end building=" + building);
				IndoorBuilding indoorBuilding = IndoorBuilding.installBuilding(building, buildId);
				if (indoorBuilding != null) {
					mIndoorDataCallBack.onFinishParseBuild(indoorBuilding);
					nRetCode = 1;
					return nRetCode;
				}
			}
			nRetCode = 10001;
		} catch (Exception e) {
			e.printStackTrace();
			LogHelper.print(TAG, "indoor_data_parse_error=" + e.getMessage());
			nRetCode = 10018;
			mIndoorDataCallBack.onRetErrorCode(nRetCode);
			return nRetCode;
		}

		return nRetCode;
	}

	/**
	 * Forwards the code unchanged to the callback and returns it, so callers can return this call
	 * directly.
	 */
	protected int OnResponseError(int nErrorCode) {
		int nRetCode = nErrorCode;
		mIndoorDataCallBack.onRetErrorCode(nRetCode);
		return nRetCode;
	}

	class MyRunnable implements Runnable {
		private MyRunnable() {
		}

		@Override
		public void run() {
			try {
				// The return code is discarded here. Errors are not caught and end the pool task.
				execRequestTask();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
