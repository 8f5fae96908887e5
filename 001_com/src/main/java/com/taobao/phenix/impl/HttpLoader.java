/*
 * Fetches images over HTTP through a network client built from the context. The synchronous path
 * builds a request with cookies off, redirects followed and the business id set, sends it, tells
 * the optional flow recorder about the finished connection, and wraps the status code and body
 * bytes. The asynchronous path sends the same request and lets NetworkResponseListener gather
 * status, stream, content length and statistics into one ImageResponse, which it hands to the
 * caller's callback once. A URL that fails URI parsing yields result code -6 on both paths, and no
 * request is made.
 */
package com.taobao.phenix.impl;

import android.content.Context;
import android.os.RemoteException;

import anetwork.channel.Network;
import anetwork.channel.NetworkCallBack;
import anetwork.channel.NetworkEvent;
import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.aidl.ParcelableInputStream;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;
import anetwork.channel.statist.StatisticData;

import com.taobao.phenix.intf.ILoader;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.toolbox.Logger;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Map;

public class HttpLoader implements ILoader {
    Network mHttpClient;

    /**
     * Package-private: LoadDispatcher creates it lazily and passes the application context, or
     * null if the dispatcher was built without one.
     */
    HttpLoader(Context context) {
        mHttpClient = new DegradableNetwork(context);
    }

    /**
     * Returns null instead of throwing on a malformed URL, for example one containing a space;
     * both load methods turn null into result code -6.
     */
    private URI getRequestURI(String url) {
        URI requestURI = null;
        try {
            requestURI = new URI(url);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return requestURI;
    }

    @Override
    public ImageResponse loadImage(String url, int bizId, Map<String, String> headers) {
        URI requestURI = getRequestURI(url);
        if (requestURI == null) {
            return new ImageResponse(-6, null);
        }
        Logger.d("PHENIX.ALL", "[Load] sync download image url:%s", url);
        Request request = new RequestImpl(requestURI);
        // setup a request
        request.setCookieEnabled(false);
        request.setFollowRedirects(true);
        request.setBizId(bizId);
        // Blocks until the whole response is read, so the result carries the body as bytes and has
        // no stream.
        Response response = mHttpClient.syncSend(request, null);
        // The recorder is optional and is told about completed connections only when Phenix has
        // one registered.
        if (Phenix.instance().getImageFlowRecorder() != null) {
            Phenix.instance().getImageFlowRecorder().onCompleteConnection(response, url);
        }
        return new ImageResponse(response.getStatusCode(), response.getBytedata());
    }

    @Override
    public void asyncLoadImage(String url, int bizId, Map<String, String> headers, ImageResponseCallback callback) {
        URI requestURI = getRequestURI(url);
        if (requestURI == null) {
            callback.onResponse(new ImageResponse(-6, null));
            return;
        }
        Logger.d("PHENIX.ALL", "[Load] async download image url:%s", url);
        Request request = new RequestImpl(requestURI);
        // setup a request
        request.setCookieEnabled(false);
        request.setFollowRedirects(true);
        request.setBizId(bizId);
        // The two null arguments leave only the listener to receive results, so the callback is
        // reached only through NetworkResponseListener.
        mHttpClient.asyncSend(request, null, null, new NetworkResponseListener(callback));
    }

    /**
     * Fills one ImageResponse from the separate network events and fires the callback at most
     * once. It fires on the first stream delivery or, if no stream was delivered, on finish;
     * hasCalled blocks the second trigger.
     */
    static class NetworkResponseListener implements NetworkCallBack.FinishListener, NetworkCallBack.InputStreamListener,
            NetworkCallBack.ResponseCodeListener {
        boolean hasCalled;
        ImageResponse mImageResponse;
        ImageResponseCallback mResponseCallback;

        public NetworkResponseListener(ImageResponseCallback responseCallback) {
            mImageResponse = new ImageResponse();
            mResponseCallback = responseCallback;
        }

        @Override
        public void onInputStreamGet(ParcelableInputStream parcelableInputStream, Object o) {
            // A later delivery does not replace the first stream, but the content length is still
            // re-read from the stream passed in this time.
            if (mImageResponse.getInputStream() == null)
                mImageResponse.setInputStream(new ResponseInputStream(parcelableInputStream));
            try {
                if (parcelableInputStream != null) {
                    mImageResponse.setContentLength(parcelableInputStream.length());
                    Logger.d("PHENIX.ALL", "get content length from ParcelableInputStream success:%d", mImageResponse.getContentLength());
                } else {
                    Logger.w("PHENIX.ALL", "get content length from http header failed");
                }
            } catch (RemoteException e) {
                Logger.e("PHENIX.ALL", "get content length from ParcelableInputStream error:%s", e.getMessage());
            }
            // The callback fires as soon as a stream exists, so the result code is whatever
            // onResponseCode has set so far (102 if nothing yet) and statistics may not be
            // attached yet.
            if (hasCalled) {
                return;
            }
            hasCalled = true;
            mResponseCallback.onResponse(mImageResponse);
        }

        @Override
        public boolean onResponseCode(int status, Map<String, List<String>> map, Object o) {
            // Replaces the default 102 from the ImageResponse constructor with the reported
            // status.
            mImageResponse.setResultCode(status);
            return true;
        }

        @Override
        public void onFinished(NetworkEvent.FinishEvent finishEvent, Object o) {
            // Statistics are attached even after the callback has fired, because the receiver
            // holds this same ImageResponse object.
            if (finishEvent != null) {
                mImageResponse.setStatisticData(finishEvent.getStatisticData());
            }
            // Delivers the response when no stream ever arrived, so the caller still gets a
            // result.
            if (!hasCalled) {
                hasCalled = true;
                mResponseCallback.onResponse(mImageResponse);
            }
        }
    }

    /**
     * Plain settable Response holder; it never records headers, so getConnHeadFields always
     * returns null.
     */
    public static class AsyncHttpResponse implements Response {

        private int mStatusCode;

        private String mDesc;

        private byte[] mByteData;

        private Throwable mError;

        private StatisticData mStatisticData;

        @Override
        public int getStatusCode() {
            return mStatusCode;
        }

        @Override
        public String getDesc() {
            return mDesc;
        }

        @Override
        public byte[] getBytedata() {
            return mByteData;
        }

        @Override
        public Map<String, List<String>> getConnHeadFields() {
            return null;
        }

        @Override
        public Throwable getError() {
            return mError;
        }

        @Override
        public StatisticData getStatisticData() {
            return mStatisticData;
        }

        public void setStatusCode(int statusCode) {
            mStatusCode = statusCode;
        }

        public void setDesc(String desc) {
            mDesc = desc;
        }

        public void setByteData(byte[] byteData) {
            mByteData = byteData;
        }

        public void setError(Throwable error) {
            mError = error;
        }

        public void setStatisticData(StatisticData statisticData) {
            mStatisticData = statisticData;
        }
    }
}
