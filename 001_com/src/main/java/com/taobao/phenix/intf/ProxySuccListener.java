/*
 * Wraps a success listener. Unless the drawable came from the memory cache, it first saves a
 * drawable that has a bitmap into the creator's memory cache. An intermediate drawable is saved
 * under its own key only when flagged for that, and a final one under the request url. It then
 * applies the creator's transformation and returns whatever the wrapped listener returns.
 */
package com.taobao.phenix.intf;

import android.graphics.drawable.BitmapDrawable;

import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.phenix.toolbox.Logger;

class ProxySuccListener implements IPhenixListener<SuccPhenixEvent> {

    private IPhenixListener<SuccPhenixEvent> proxy;
    private PhenixCreator creator;



    ProxySuccListener(IPhenixListener<SuccPhenixEvent> listener, PhenixCreator creator) {
        proxy = listener;
        this.creator = creator;
    }


    @Override
    public boolean onHappen(SuccPhenixEvent event) {
        // Memory cache hits are not stored again.
        if (!event.isFromMCache()) {
            BitmapDrawable drawable = event.getDrawable();
            if (null != drawable && null != drawable.getBitmap()) {
                // An intermediate drawable that is not flagged for memory caching is not saved.
                if (event.isIntermediate() && event.isMemCacheIntermediate()) {
                    creator.SaveMCache(event.getMemCacheKey4Intermediate(), drawable);
                    Logger.d("PHENIX.ALL", "[Load] put intermediate bitmap into memory cache success:%s", event.getMemCacheKey4Intermediate());
                } else if (!event.isIntermediate()) {
                    creator.SaveMCache(creator.getUrlImageInfo().getUrl(), drawable);
                }
            }
        }
        // The transformation runs after caching, so the cache holds the untransformed drawable.
        if (null != creator.transformation) {
            try {
                event.setDrawable(creator.transformation.transform(event.getDrawable()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return proxy.onHappen(event);
    }
}
