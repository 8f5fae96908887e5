/* Stand-in for the Phenix SDK's copy of Volley (com.taobao.phenix.volley): the task id of an image-loader request; its url is the request's tag. */
package com.taobao.phenix.volley;

import com.taobao.phenix.intf.ITaskDispatcher;
import com.taobao.phenix.toolbox.ImageLoader;

public class VolleyPhenixTaskId extends ITaskDispatcher.TaskId {
    private final ImageLoader.ImageContainer container;

    public VolleyPhenixTaskId(ImageLoader.ImageContainer container) {
        this.container = container;
        this.url = container.getRequestUrl();
    }

    @Override
    public boolean cancel() {
        container.cancelRequest();
        return true;
    }
}
