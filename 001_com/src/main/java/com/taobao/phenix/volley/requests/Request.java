package com.taobao.phenix.volley.requests;

import com.taobao.phenix.decode.EncodedImage;
import com.taobao.phenix.intf.UrlImageInfo;
import com.taobao.phenix.toolbox.Logger;
import com.taobao.phenix.volley.DefaultRetryPolicy;
import com.taobao.phenix.volley.Response;
import com.taobao.phenix.volley.VolleyError;

/**
 * One image request of the Volley request queue: its url (as {@link UrlImageInfo}), the encoded
 * image found in the cache or loaded, and its delivery. Requests run by priority, then in the
 * order they were added.
 */
public abstract class Request<T> implements Comparable<Request<T>> {

    public enum Priority {
        LOW,
        NORMAL,
        HIGH,
        IMMEDIATE
    }

    private final int mMethod;
    private final UrlImageInfo mUrlImageInfo;
    private final Response.ErrorListener mErrorListener;
    private Integer mSequence;
    private RequestQueue mRequestQueue;
    private final boolean mShouldCache = true;
    private volatile boolean mCanceled;
    private boolean mResponseDelivered;
    private DefaultRetryPolicy mRetryPolicy;
    private Object mTag;
    private UrlImageInfo mUrlInfo4PlaceHolder;
    private EncodedImage mEncodedImage;

    public Request(int method, UrlImageInfo urlImageInfo, Response.ErrorListener listener) {
        mMethod = method;
        mUrlImageInfo = urlImageInfo;
        mErrorListener = listener;
    }

    public int getMethod() {
        return mMethod;
    }

    public UrlImageInfo getUrlImageInfo() {
        return mUrlImageInfo;
    }

    public String getUrl() {
        return mUrlImageInfo.getUrl();
    }

    /** Requests with the same key wait for the first one in flight (see RequestQueue.add). */
    public String getCacheKey() {
        return getUrl();
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    public Object getTag() {
        return mTag;
    }

    public void setRetryPolicy(DefaultRetryPolicy retryPolicy) {
        mRetryPolicy = retryPolicy;
    }

    public void addMarker(String tag) {
        Logger.d("PHENIX.ALL", "[Volley] %s %s", tag, getUrl());
    }

    /** Ends the request: the queue lets requests waiting for the same key go on. */
    public void finish(String tag) {
        if (mRequestQueue != null) {
            mRequestQueue.finish(this);
        }
        addMarker(tag);
    }

    public void setRequestQueue(RequestQueue requestQueue) {
        mRequestQueue = requestQueue;
    }

    public final void setSequence(int sequence) {
        mSequence = sequence;
    }

    public void cancel() {
        mCanceled = true;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    public boolean shouldCache() {
        return mShouldCache;
    }

    public Priority getPriority() {
        return Priority.NORMAL;
    }

    public void markDelivered() {
        mResponseDelivered = true;
    }

    public void setUrlInfo4PlaceHolder(UrlImageInfo urlInfo4PlaceHolder) {
        mUrlInfo4PlaceHolder = urlInfo4PlaceHolder;
    }

    public UrlImageInfo getUrlInfo4PlaceHolder() {
        return mUrlInfo4PlaceHolder;
    }

    /** Whether a cached placeholder image may be shown while this one loads. */
    public boolean isPlaceHolderFromCache() {
        return mUrlInfo4PlaceHolder != null;
    }

    public void setEncodedImage(EncodedImage encodedImage) {
        mEncodedImage = encodedImage;
    }

    public EncodedImage getEncodedImage() {
        return mEncodedImage;
    }

    /** Decodes the encoded image (on a dispatcher thread). */
    public abstract Response<T> parseNetworkResponse(EncodedImage image);

    /** Hands an answer to the listener (on the delivery thread). */
    public abstract void deliverResponse(Response<T> response);

    public void deliverError(VolleyError error) {
        if (mErrorListener != null) {
            mErrorListener.onErrorResponse(error);
        }
    }

    @Override
    public int compareTo(Request<T> other) {
        Priority left = getPriority();
        Priority right = other.getPriority();
        return left == right ? mSequence - other.mSequence : right.ordinal() - left.ordinal();
    }
}
