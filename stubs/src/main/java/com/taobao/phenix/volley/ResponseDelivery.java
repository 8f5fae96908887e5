/* Stand-in for the Phenix SDK's copy of Volley (com.taobao.phenix.volley): hands answers and errors back to their requests. */
package com.taobao.phenix.volley;

import com.taobao.phenix.volley.requests.Request;

public interface ResponseDelivery {
    void postResponse(Request request, Response response);

    /** As postResponse, then runs the runnable (after the answer is delivered). */
    void postResponse(Request request, Response response, Runnable runnable);

    void postError(Request request, VolleyError error);
}
