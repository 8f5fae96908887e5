/*
 * Response subtype that carries a DecodedError code next to the result and the error, built
 * through its static factories or by subclasses.
 */
package com.taobao.phenix.decode;

import com.taobao.phenix.intf.IImageFlowRecorder;
import com.taobao.phenix.volley.Response;
import com.taobao.phenix.volley.VolleyError;

public class DecodedResponse<T> extends Response<T> {
    /**
     * Failure with no result; the throwable is wrapped in a VolleyError.
     */
    public static <T> Response<T> error(IImageFlowRecorder.DecodedError decodedError, Throwable ex) {
        return new DecodedResponse<T>(null, decodedError, ex);
    }

    /**
     * Returns a failed response carrying the given result.
     */
    public static <T> Response<T> error(T result, IImageFlowRecorder.DecodedError decodedError, Throwable ex) {
        return new DecodedResponse<T>(result, decodedError, ex);
    }

    /**
     * Returns a successful response containing the parsed result.
     */
    public static <T> Response<T> success(T result) {
        return new DecodedResponse<T>(result, IImageFlowRecorder.DecodedError.SUCCESS, null);
    }

    private IImageFlowRecorder.DecodedError mDecodedError;

    protected DecodedResponse(T result, IImageFlowRecorder.DecodedError decodedError, Throwable ex) {
        // A VolleyError is built even for success, where ex is null.
        super(result, new VolleyError(ex));
        mDecodedError = decodedError;
    }

    public IImageFlowRecorder.DecodedError getDecodedError() {
        return mDecodedError;
    }
}
