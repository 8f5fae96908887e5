/* Stand-in for the Phenix SDK's copy of Volley (com.taobao.phenix.volley): the network of the request queue, handing each url to Phenix's own loaders (http, file, package). */
package com.taobao.phenix.volley;

import android.content.Context;

import com.taobao.phenix.impl.ImageResponseCallback;
import com.taobao.phenix.impl.LoadDispatcher;
import com.taobao.phenix.volley.requests.Request;

public class VolleyNetwork implements Network {
    private final LoadDispatcher loaders;

    public VolleyNetwork(Context context) {
        loaders = new LoadDispatcher(context);
    }

    @Override
    public void asyncPerformRequest(Request request, ImageResponseCallback callback) {
        loaders.asyncLoadImage(request.getUrl(), 0, null, callback);
    }
}
