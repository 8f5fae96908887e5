/*
 * Holds the state of one page render: its URL, the URL key derived from it, a template string, and
 * the handlers that the worker's script bindings call. getData and setData meet under one lock,
 * and whichever arrives second completes the exchange. A response that arrives before any reader
 * is stored. A reader that asks first is parked as a callback and answered when the response
 * arrives.
 */
package com.taobao.pha.core.nsr;

import android.text.TextUtils;

import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.IDataHandler;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.LogUtils;

public class NSRContext {
    public String mPageUrl;
    public String mUrlKey;
    public String pageTemplate;

    private final Object mLock = new Object();
    private IDataHandler.Response mNSRData;
    private IDataCallback<IDataHandler.Response> mNSRDataCallback;
    /**
     * Package-private so the worker's bindings can read them; release() clears all three.
     */
    INSRDataHandler dataHandler;
    INSRResultHandler nsrResultHandler;
    INSRResourceHandler moduleResourceHandler;

    public NSRContext(String url) {
        mPageUrl = url;
        mUrlKey = CommonUtils.getUrlKey(mPageUrl);
    }

    /**
     * A urlKey that differs from this context's key fails at once. Stored data whose jsonData is
     * empty is reported as a failure rather than a success. A second call made before any data
     * arrives replaces the parked callback, and the earlier one is then never called.
     */
    public void getData(String urlKey, IDataCallback<IDataHandler.Response> dataCallback) {
        synchronized (mLock) {
            if (TextUtils.equals(urlKey, mUrlKey)) {
                if (mNSRData != null) {
                    LogUtils.loge("nsr context getData get data");
                    if (!TextUtils.isEmpty(mNSRData.jsonData)) {
                        dataCallback.onSuccess(mNSRData);
                    } else {
                        dataCallback.onFail(null);
                    }
                } else {
                    LogUtils.loge("nsr context getData set callback");
                    mNSRDataCallback = dataCallback;
                }
            } else {
                LogUtils.loge("nsr context getData url not equal");
                dataCallback.onFail(null);
            }
        }
    }

    /**
     * Drops the stored data, the parked callback and all handlers. After this, a later setData
     * only stores its response, and the worker's bindings find no handler and do nothing.
     */
    public void release() {
        mNSRData = null;
        mNSRDataCallback = null;
        dataHandler = null;
        moduleResourceHandler = null;
        nsrResultHandler = null;
    }

    /**
     * When a reader is waiting, it gets the response only if jsonData is non-empty and urlKey
     * matches this context; otherwise it gets onFail(null). With no reader waiting, the response
     * is stored without any key check.
     */
    public void setData(String urlKey, IDataHandler.Response response) {
        synchronized (mLock) {
            if (mNSRDataCallback != null) {
                LogUtils.loge("nsr context setData get callback");
                if (!TextUtils.isEmpty(response.jsonData) && TextUtils.equals(urlKey, mUrlKey)) {
                    mNSRDataCallback.onSuccess(response);
                } else {
                    LogUtils.loge("nsr context setData get callback error");
                    mNSRDataCallback.onFail(null);
                }
            } else {
                LogUtils.loge("nsr context setData set data");
                mNSRData = response;
            }
        }
    }
}
