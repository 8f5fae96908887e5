/*
 * Forwards parsing, delivery, errors, markers, cancellation checks and finish calls to a wrapped
 * request, and also holds an ImageResponse that callers can set and read. The super call copies
 * the wrapped request's method and image info but passes no error listener, so errors reach only
 * the wrapped request through deliverError.
 */
package com.taobao.phenix.volley.requests;

import com.taobao.phenix.decode.EncodedImage;
import com.taobao.phenix.impl.ImageResponse;
import com.taobao.phenix.volley.Response;
import com.taobao.phenix.volley.VolleyError;
import com.taobao.verify.Verifier;

public class ArrivalProxyRequest extends Request {
    Request mRequest;

    ImageResponse mImageResponse;

    public ArrivalProxyRequest(Request request) {
        super(request.getMethod(), request.getUrlImageInfo(),null);
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        mRequest = request;
    }

    public ImageResponse getImageResponse() {
        return mImageResponse;
    }

    public void setImageResponse(ImageResponse response) {
        mImageResponse = response;
    }

    @Override
    public int compareTo(Object another) {
        // ranks equal to any other request
        return 0;
    }

    @Override
    public Response parseNetworkResponse(EncodedImage image) {
        return mRequest.parseNetworkResponse(image);
    }

    @Override
    public void deliverResponse(Response response) {
        mRequest.deliverResponse(response);
    }

    @Override
    public void deliverError(VolleyError e) {
        mRequest.deliverError(e);
    }

    @Override
    public void addMarker(String tag) {
        mRequest.addMarker(tag);
    }

    @Override
    public boolean isCanceled() {
        return mRequest.isCanceled();
    }

    @Override
    public void finish(String tag) {
        mRequest.finish(tag);
    }

    /**
     * Methods not overridden here, such as getPriority, answer from this proxy's own state;
     * callers that need the wrapped request's state use this getter.
     */
    public Request getRealRequest() {
        return mRequest;
    }


}
