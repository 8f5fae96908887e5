/* Stand-in for the Phenix SDK's copy of Volley (com.taobao.phenix.volley): loads a request's image and answers the callback once. */
package com.taobao.phenix.volley;

import com.taobao.phenix.impl.ImageResponseCallback;
import com.taobao.phenix.volley.requests.Request;

public interface Network {
    void asyncPerformRequest(Request request, ImageResponseCallback callback);
}
