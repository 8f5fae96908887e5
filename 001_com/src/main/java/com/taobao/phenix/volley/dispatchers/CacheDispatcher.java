/*
 * Runs a background thread that takes requests off the cache queue, looks up the best disk cache
 * entry for each, and either delivers a result parsed from that entry or passes the request to the
 * network queue. Each lookup is classified as NON, HIGH_SIZE, LOW_SIZE or EXACT_SIZE. An exact
 * entry becomes the final response. A low entry, or a placeholder entry found for a miss, is
 * posted as an intermediate response whose delivery callback then dispatches the request to the
 * network. Otherwise the entry is attached to the request before it is queued for the network
 * thread.
 */
package com.taobao.phenix.volley.dispatchers;

import android.os.Process;

import com.taobao.phenix.decode.DecodedResponse;
import com.taobao.phenix.decode.EncodedImage;
import com.taobao.phenix.intf.IImageFlowRecorder;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.toolbox.Logger;
import com.taobao.phenix.volley.Cache;
import com.taobao.phenix.volley.Response;
import com.taobao.phenix.volley.ResponseDelivery;
import com.taobao.phenix.volley.requests.Request;

import java.util.concurrent.BlockingQueue;

/**
 * cache dispatcher<br/>
 * Find best cache data for a request which enabled cache
 */
public class CacheDispatcher extends Thread {

    /**
     * Consumed only by this thread's run loop.
     */
    private final BlockingQueue<Request> mCacheQueue;

    /**
     * Requests are put here both from the run loop and from the delivery callback of an
     * intermediate response.
     */
    private final BlockingQueue<Request> mNetworkQueue;

    private final Cache mCache;

    private final ResponseDelivery mDelivery;

    /**
     * Volatile so the write in quit(), made from another thread, is seen by the run loop after it
     * is interrupted.
     */
    private volatile boolean mQuit = false;

    public CacheDispatcher(final BlockingQueue<Request> cacheQueue,
                           final BlockingQueue<Request> networkQueue,
                           final Cache cache,
                           final ResponseDelivery delivery) {
        mCacheQueue = cacheQueue;
        mNetworkQueue = networkQueue;
        mCache = cache;
        mDelivery = delivery;
    }

    /**
     * The flag is set before the interrupt, so the InterruptedException handlers that check mQuit
     * already see it as true.
     */
    public void quit() {
        mQuit = true;
        interrupt();
    }

    @Override
    public void run() {
        Logger.i("PHENIX.ALL", "[Volley] start new dispatcher");
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

        // Runs once on this thread, before the first lookup.
        mCache.initialize();

        Request request;
        while (true) {
            try {
                request = mCacheQueue.take();
            } catch (InterruptedException e) {
                // An interrupt without quit() is ignored and the loop blocks on the queue again.
                if (mQuit) {
                    return;
                }
                continue;
            }

            String url = request.getUrl();
            Logger.d("PHENIX.ALL", "handling request in cache dispatcher:%s", url);

            // A canceled request is finished here with no cache lookup and no network dispatch.
            if (request.isCanceled()) {
                request.finish("cache-discard-canceled");
                continue;
            }

            if (Phenix.instance().getImageFlowRecorder() != null) {
                Phenix.instance().getImageFlowRecorder().onCompleteDispatchCache(url);
                Phenix.instance().getImageFlowRecorder().onStartLookupCache(url);
            }

            // The result may be null, unavailable, or need scaling; the classification below sorts
            // these cases.
            EncodedImage entry = mCache.getBestEntry(request);
            IImageFlowRecorder.DiskCacheResult r;
            r = convert2DiskCacheResult(entry);
            if (Phenix.instance().getImageFlowRecorder() != null) {
                Phenix.instance().getImageFlowRecorder().onCompleteLookupCache(r, url);
            }

            // EXACT_SIZE is posted as final. LOW_SIZE is posted as intermediate, and its delivery
            // callback queues the network fetch.
            if (r == IImageFlowRecorder.DiskCacheResult.EXACT_SIZE ||
                    r == IImageFlowRecorder.DiskCacheResult.LOW_SIZE) {
                postCacheResponse(request, entry, r == IImageFlowRecorder.DiskCacheResult.LOW_SIZE, null);
                continue;
            }

            // at here, the entry could be null or is an entry that is not exact-size

            Logger.i("PHENIX.ALL", "[Load] miss cache item key:%s", request.getCacheKey());

            // A HIGH_SIZE entry skips the placeholder lookup, so it stays in entry and is attached
            // for the network dispatcher to scale.
            if (r != IImageFlowRecorder.DiskCacheResult.HIGH_SIZE && request.isPlaceHolderFromCache()) {
                entry = mCache.getEntry(request.getUrlInfo4PlaceHolder());
                if (entry != null && entry.isAvailable()) {
                    // The placeholder's URL is passed as the memory cache key of the intermediate
                    // response.
                    postCacheResponse(request, entry, true, (
                                    request.getUrlInfo4PlaceHolder() == null ? null : request.getUrlInfo4PlaceHolder().getUrl()
                            )
                    );
                    continue;
                }
            }

            // at here, it needs to request from network

            request.setEncodedImage(entry);
            // False only when the blocking put was interrupted. The thread exits if quitting;
            // otherwise the loop moves on to the next request.
            if (!dispatch2Network(request)) {
                if (mQuit) {
                    return;
                }
            }
        }
    }

    private void onStartDispatchNet(String url) {
        if (Phenix.instance().getImageFlowRecorder() != null) {
            Phenix.instance().getImageFlowRecorder().onStartDispatchNet(url);
        }
    }

    /**
     * Parses the entry into a response. A final response with a result is posted. A final response
     * with no result is logged and sent to the network instead. An intermediate response is
     * flagged, given its memory cache key and posted with a callback that dispatches the request
     * to the network after delivery. The entry is released in every branch.
     */
    private void postCacheResponse(final Request request, final EncodedImage entry, final boolean intermediate,
                                   final String memCacheKey4Intermediate) {
        Response<?> response = request.parseNetworkResponse(entry);

        if (intermediate == false) {   // final response
            if (response.result != null) {
                // ok
                mDelivery.postResponse(request, response);
            } else { // decode error, it needs to request from network
                Object err = "unknown";
                if (response instanceof DecodedResponse) {
                    err = ((DecodedResponse<?>) response).getDecodedError();
                }
                Logger.e("PHENIX.ALL", "[Load] cache decode err:%s available:%b url:%s", err, entry.isAvailable(), request.getUrl());
                dispatch2Network(request);
            }
        } else { // intermediate response
            response.intermediate = true;
            response.memCacheKey4Intermediate = memCacheKey4Intermediate;
            mDelivery.postResponse(request, response, new Runnable() {
                @Override
                public void run() {
                    dispatch2Network(request);
                }
            });
        }

        // Runs after parsing and after the error log reads isAvailable().
        entry.release();
    }

    /**
     * put the request in network queue
     * @param request the request to execute
     */
    private boolean dispatch2Network(Request request) {
        boolean res = false;
        try {
            onStartDispatchNet(request.getUrl());
            mNetworkQueue.put(request);
            res = true;
        } catch (InterruptedException e) {
            res = false;
        }
        return res;
    }

    /**
     * The checks run in order, so an available entry that needs scaling is HIGH_SIZE even when its
     * adaptLevel is -1. An adaptLevel of -1 without scaling gives LOW_SIZE. Null cache info, or
     * any other level, gives EXACT_SIZE.
     */
    private IImageFlowRecorder.DiskCacheResult convert2DiskCacheResult(final EncodedImage encodedImage) {
        IImageFlowRecorder.DiskCacheResult res;
        if (encodedImage == null || !encodedImage.isAvailable()) {
            res = IImageFlowRecorder.DiskCacheResult.NON;
        } else if (encodedImage.needScale()) {
            res = IImageFlowRecorder.DiskCacheResult.HIGH_SIZE;
        } else if (encodedImage.getCacheInfo() != null && encodedImage.getCacheInfo().adaptLevel == -1) {
            res = IImageFlowRecorder.DiskCacheResult.LOW_SIZE;
        } else {
            res = IImageFlowRecorder.DiskCacheResult.EXACT_SIZE;
        }
        return res;
    }

}
