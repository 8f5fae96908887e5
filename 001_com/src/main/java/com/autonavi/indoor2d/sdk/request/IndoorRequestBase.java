package com.autonavi.indoor2d.sdk.request;

import com.autonavi.indoor2d.sdk.util.LogHelper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Base of the indoor HTTP requests: builds the URL from the server address, the request path and
 * the query a subclass sets, runs it on {@link ThreadPoolUtils}, and hands the answer to the
 * registered {@link IndoorRequestCallBack} (JSON when the output format is json, else the raw
 * bytes). Errors use the codes of {@link IndoorErrorCode}.
 */
public class IndoorRequestBase {
    protected static final String TAG = "indoorRequest";
    private static final int REQUEST_TIMEOUT = 30 * 1000;

    /** The callback of a request: the same three handlers as the package's IndoorRequestCallBack. */
    public interface IndoorRequestCallBack extends com.autonavi.indoor2d.sdk.request.IndoorRequestCallBack {
    }

    /** 1 means success; holds the latest outcome. */
    protected int mErrorCode = IndoorErrorCode.SUCCESS;
    protected String mRequestMethod = "GET";
    protected String mRequestPath = "";
    private String mRequestUrl = "";
    private String mRequestParams = "";
    private String mOutputFormat = "json";
    private boolean mParamCompress = false;
    private com.autonavi.indoor2d.sdk.request.IndoorRequestCallBack mRequestCallBack;

    /**
     * @param requestMethod "GET" (the only method the subclasses build parameters for)
     * @param requestPath   path appended to the server address, before the query
     */
    public IndoorRequestBase(String requestMethod, String requestPath) {
        if (requestMethod != null && requestMethod.length() > 0) {
            mRequestMethod = requestMethod;
        }
        mRequestPath = requestPath == null ? "" : requestPath;
    }

    public void setRequestCallBack(com.autonavi.indoor2d.sdk.request.IndoorRequestCallBack callBack) {
        mRequestCallBack = callBack;
    }

    public String getRequestUrl() {
        return mRequestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        mRequestUrl = requestUrl == null ? "" : requestUrl;
    }

    public String getRequestParams() {
        return mRequestParams;
    }

    public void setRequestParams(String requestParams) {
        mRequestParams = requestParams == null ? "" : requestParams;
    }

    public String getOutputFormat() {
        return mOutputFormat;
    }

    public void setOutputFormat(String outputFormat) {
        mOutputFormat = outputFormat;
    }

    public boolean isParamCompress() {
        return mParamCompress;
    }

    public void setParamCompress(boolean compress) {
        mParamCompress = compress;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    /** The full address: server, path and query; a query's leading '?' is dropped when the path ends with one. */
    public String getFinalUrl() {
        String params = mRequestParams;
        if (mRequestPath.endsWith("?") && params.startsWith("?")) {
            params = params.substring(1);
        }
        return mRequestUrl + mRequestPath + params;
    }

    /** Returns at once; the answer arrives through the callback. */
    public void startRequestTask() {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    execRequestTask();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** Runs the request on the calling thread and returns the outcome code. */
    protected int execRequestTask() {
        String finalUrl = getFinalUrl();
        LogHelper.print(TAG, "indoor_request_url=" + finalUrl);
        byte[] body;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(finalUrl).openConnection();
            connection.setRequestMethod(mRequestMethod);
            connection.setConnectTimeout(REQUEST_TIMEOUT);
            connection.setReadTimeout(REQUEST_TIMEOUT);
            if (connection.getResponseCode() != 200) {
                mErrorCode = IndoorErrorCode.CLIENT_ERR_HTTP;
                return reportError(mErrorCode);
            }
            InputStream is = connection.getInputStream();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = is.read(buffer)) != -1) {
                baos.write(buffer, 0, read);
            }
            is.close();
            body = baos.toByteArray();
        } catch (Exception e) {
            mErrorCode = IndoorErrorCode.CLIENT_ERR_HTTP;
            return reportError(mErrorCode);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        mErrorCode = IndoorErrorCode.SUCCESS;
        return onResponse(body);
    }

    /** Hands a received body to the callback: parsed as JSON for the json format, raw otherwise. */
    protected int onResponse(byte[] body) {
        if (mRequestCallBack == null) {
            return mErrorCode;
        }
        if ("json".equals(mOutputFormat)) {
            JSONObject json;
            try {
                json = new JSONObject(new String(body, "UTF-8"));
            } catch (Exception e) {
                mErrorCode = IndoorErrorCode.CLIENT_NULL_RET;
                return reportError(mErrorCode);
            }
            return mRequestCallBack.OnResponseDataParse(json);
        }
        return mRequestCallBack.OnResponseDataParse(body);
    }

    /** Reports an error code to the callback and returns the callback's answer (or the code). */
    protected int reportError(int errorCode) {
        if (mRequestCallBack != null) {
            return mRequestCallBack.OnResponseError(errorCode);
        }
        return errorCode;
    }
}
