/*
 * Routes each image load described by a PhenixCreator through an ImageLoader that is backed by a
 * request queue, and turns the loader's callbacks into Phenix success or failure events. The
 * constructor stores the cache and context and builds a recycle listener that hands drawables back
 * to the bitmap pool. It then calls init, which creates and starts the queue and wraps it in the
 * loader. submit returns a task id that wraps the loader's container. cancel uses only that id's
 * URL to cancel work in the same queue.
 */
package com.taobao.phenix.volley.dispatchers;

import android.content.Context;
import android.graphics.Bitmap;

import com.taobao.phenix.bitmaps.BitmapPool;
import com.taobao.phenix.bitmaps.RecyclingBitmapDrawable;
import com.taobao.phenix.impl.NewCache;
import com.taobao.phenix.intf.ITaskDispatcher;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.phenix.toolbox.ImageLoader;
import com.taobao.phenix.toolbox.Logger;
import com.taobao.phenix.volley.Cache;
import com.taobao.phenix.volley.Response;
import com.taobao.phenix.volley.VolleyError;
import com.taobao.phenix.volley.VolleyNetwork;
import com.taobao.phenix.volley.VolleyPhenixTaskId;
import com.taobao.phenix.volley.requests.RequestQueue;
import com.taobao.verify.Verifier;

/**
 * Dispatch task to Volley impl Image loader
 */
public class VolleyDispatcher implements ITaskDispatcher {
    /**
     * Shared by the loader built in init and by cancel, so cancellation reaches the same queue
     * that submit feeds.
     */
    RequestQueue mQueue;
    ImageLoader mImageLoader;

    Cache mCache;
    Context mContext;

    /**
     * A single instance is attached to every drawable that onResponse creates; when the pool given
     * to the constructor is null, recycling a drawable does nothing.
     */
    RecyclingBitmapDrawable.BitmapDrawableRecycleListener mDrawableRecycleListener;

    public VolleyDispatcher(Context context, Cache cache, final BitmapPool bitmapPool) {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        mCache = cache;
        mContext = context;
        mDrawableRecycleListener = new RecyclingBitmapDrawable.BitmapDrawableRecycleListener() {
            {
                if (Boolean.FALSE) {
                    String.valueOf(Verifier.class);
                }
            }

            @Override
            public void onBitmapRecycling(RecyclingBitmapDrawable drawable) {
                if (null != bitmapPool) {
                    bitmapPool.asyncPut(drawable);
                }
            }
        };
        // Must run after mCache is assigned, because _newRequestQueue reads it and fills it in
        // when it is null.
        init(context);
    }

    /**
     * The queue is started before it is returned, so the loader built from it in init gets a queue
     * that has already been started.
     */
    private RequestQueue _newRequestQueue(Context context) {
        VolleyNetwork network = new VolleyNetwork(context);
        // A null cache is replaced by a NewCache and stored back in mCache, so later reads of the
        // field see the instance the queue uses.
        if (mCache == null) {
            mCache = new NewCache(context);
        }
        RequestQueue queue = new RequestQueue(mCache, network);
        queue.start();
        return queue;
    }

    void init(Context context) {
        mQueue = _newRequestQueue(context);
        mImageLoader = new ImageLoader(mQueue);
    }

    @Override
    public TaskId submit(final PhenixCreator r) {
        // Passes the image and placeholder URL info, the placeholder memory-cache flag and the
        // maximum bitmap width and height to the loader; the listener below turns its callbacks
        // into events for r.
        ImageLoader.ImageContainer container = mImageLoader.get(r.getUrlImageInfo(), r.getUrlInfo4PlaceHolder(), r.isFilledPlaceHolderWithMemCache(), new ImageLoader.ImageListener() {
            {
                if (Boolean.FALSE) {
                    String.valueOf(Verifier.class);
                }
            }

            @Override
            public void onErrorResponse(VolleyError e) {
                // The error is logged even when r has no failure listener.
                Logger.e("PHENIX.ALL", "[Load] VolleyDispatcher error:%s ,url:%s", e, r.url());
                IPhenixListener<FailPhenixEvent> failureListener = r.getFailureListener();
                if (null != failureListener) {
                    FailPhenixEvent event = new FailPhenixEvent(r.getCurTicket());
                    // The result code is copied only when an error object is present; otherwise
                    // the event keeps whatever code it starts with.
                    if (e != null) {
                        event.setResultCode(e.resultCode);
                    }
                    event.setUrl(r.url());
                    failureListener.onHappen(event);
                }
            }

            @Override
            public void onResponse(Response<Bitmap> response, boolean isImmediate) {
                IPhenixListener<SuccPhenixEvent> successListener = r.getSuccessListener();
                Logger.i("PHENIX.ALL", "[Load] imageLoader callback on response data arrival\nisImmediate:%s intermediate:%s result:%s\nmemCacheKey4Intermediate:%s\nurl:%s", isImmediate, response.intermediate, response.result, response.memCacheKey4Intermediate, r.url());
                // A response with a null result produces no success event at all.
                if (null != successListener && response.result != null) {
                    SuccPhenixEvent event = new SuccPhenixEvent(r.getCurTicket());
                    // Each result is wrapped in a new drawable tied to the shared recycle
                    // listener, so its bitmap can return to the pool when the drawable is
                    // recycled.
                    RecyclingBitmapDrawable drawable = new RecyclingBitmapDrawable(mContext.getResources(), response.result);
                    drawable.setBitmapDrawableRecycleListener(mDrawableRecycleListener);
                    event.setDrawable(drawable);
                    event.setImmediate(isImmediate);
                    event.setUrl(r.url());
                    event.setIntermediate(response.intermediate);
                    event.setMemCacheKey4Intermediate(response.memCacheKey4Intermediate);
                    successListener.onHappen(event);
                }
            }
        }, r.getMaxBitmapSize().getWidth(), r.getMaxBitmapSize().getHeight());
        return new VolleyPhenixTaskId(container);
    }

    @Override
    public void cancel(TaskId id) {
        // Cancellation is keyed by the id's URL rather than by the container the id wraps.
        mQueue.cancelAll(id.Url());
    }
}
