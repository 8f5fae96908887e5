package com.taobao.phenix.volley.requests;

import android.os.Handler;
import android.os.Looper;

import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.toolbox.Logger;
import com.taobao.phenix.volley.Cache;
import com.taobao.phenix.volley.ExecutorDelivery;
import com.taobao.phenix.volley.Network;
import com.taobao.phenix.volley.ResponseDelivery;
import com.taobao.phenix.volley.dispatchers.CacheDispatcher;
import com.taobao.phenix.volley.dispatchers.NetworkDispatcher;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * the RequestQueue, including cache and network queue, containing several dispatchers.
 */
public class RequestQueue {

    /**
     * Two cache dispatcher threads; start() fills exactly this many slots.
     */
    private static final int CACHE_THREAD_POOL_SIZE = 2;

    /**
     * Four network dispatcher threads; start() fills exactly this many slots.
     */
    private static final int NETWORK_THREAD_POOL_SIZE = 4;

    private AtomicInteger mSequenceGenerator = new AtomicInteger();

    /**
     * A key mapped to null means one request for that cache key is in flight with nobody waiting.
     * A non-null queue holds the requests staged behind it. Only cacheable requests are ever
     * entered here.
     */
    private final Map<String, Queue<Request>> mWaitingRequests = new HashMap<>();
    /**
     * Guarded by its own monitor. add, finish and cancelAll all lock it before touching the set.
     */
    private final Set<Request> mCurrentRequests = new HashSet<>();
    private final PriorityBlockingQueue<Request> mCacheQueue = new PriorityBlockingQueue<>();
    private final PriorityBlockingQueue<Request> mNetworkQueue = new PriorityBlockingQueue<>();

    private final Cache mCache;
    private final Network mNetwork;
    private NetworkDispatcher[] mNetworkDispatchers;
    private CacheDispatcher[] mCacheDispatchers;
    private final ResponseDelivery mDelivery;

    /**
     * the constructor with a given delivery
     *
     * @param cache the cache to be set
     * @param network the network to be set
     * @param delivery the delivery to be set
     */
    private RequestQueue(Cache cache, Network network, ResponseDelivery delivery) {
        this.mCache = cache;
        this.mNetwork = network;
        this.mNetworkDispatchers = new NetworkDispatcher[NETWORK_THREAD_POOL_SIZE];
        this.mCacheDispatchers = new CacheDispatcher[CACHE_THREAD_POOL_SIZE];
        this.mDelivery = delivery;
    }

    /**
     * the constructor with callback in the main thread
     *
     * @param cache the cache to be set
     * @param network the network to be set
     */
    public RequestQueue(Cache cache, Network network) {
        this(cache, network, new ExecutorDelivery(new Handler(Looper.getMainLooper())));
    }

    /**
     * Starts the dispatchers in this queue.
     */
    public void start() {
        // Quitting the old dispatchers first keeps a repeated start() from leaving extra threads
        // reading the same queues.
        stop();  // Make sure any currently running dispatchers are stopped.
        // Create cache dispatchers (and corresponding threads) up to the pool size.
        for (int i = 0; i < mCacheDispatchers.length; i++) {
            CacheDispatcher networkDispatcher = new CacheDispatcher(mCacheQueue,mNetworkQueue,mCache, mDelivery);
            mCacheDispatchers[i] = networkDispatcher;
            networkDispatcher.start();
        }
        // Create network dispatchers (and corresponding threads) up to the pool size.
        for (int i = 0; i < mNetworkDispatchers.length; i++) {
            NetworkDispatcher networkDispatcher = new NetworkDispatcher(mNetworkQueue, mNetwork, mCache, mDelivery);
            mNetworkDispatchers[i] = networkDispatcher;
            networkDispatcher.start();
        }
    }

    /**
     * Stops the cache and network dispatchers.
     */
    public void stop() {
        // Slots are null until the first start(), so stop() before start() quits nothing.
        for (int i = 0; i < mCacheDispatchers.length; i++) {
            if (mCacheDispatchers[i] != null) {
                mCacheDispatchers[i].quit();
            }
        }
        for (int i = 0; i < mNetworkDispatchers.length; i++) {
            if (mNetworkDispatchers[i] != null) {
                mNetworkDispatchers[i].quit();
            }
        }
    }

    /**
     * Gets a sequence number.
     */
    public int getSequenceNumber() {
        // The first number handed out is 1. After Integer.MAX_VALUE calls it wraps to negative
        // values.
        return mSequenceGenerator.incrementAndGet();
    }

    /**
     * Gets the {@link Cache} instance being used.
     */
    public Cache getCache() {
        return mCache;
    }

    /**
     * A simple predicate or filter interface for Requests, for use by
     * {@link RequestQueue#cancelAll(RequestFilter)}.
     */
    public interface RequestFilter {
        public boolean apply(Request<?> request);
    }

    /**
     * Cancels all requests in this queue for which the given filter applies.
     * @param filter The filtering function to use
     */
    public void cancelAll(RequestFilter filter) {
        // The whole scan runs under the lock, so add and finish cannot change the set
        // mid-iteration. The filter also runs while the lock is held.
        synchronized (mCurrentRequests) {
            for (Request<?> request : mCurrentRequests) {
                if (filter.apply(request)) {
                    request.cancel();
                }
            }
        }
    }

    /**
     * Cancels all requests in this queue with the given tag. Tag must be non-null
     * and equality is by identity.
     */
    public void cancelAll(final Object tag) {
        // With identity comparison, a null tag would match every request that has no tag.
        if (tag == null) {
            throw new IllegalArgumentException("Cannot cancelAll with a null tag");
        }
        cancelAll(new RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return request.getTag() == tag;
            }
        });
    }

    /**
     * Adds a Request to the dispatch queue.
     */
    public Request add(Request request) {
        // Tag the request as belonging to this queue and add it to the set of current requests.
        request.setRequestQueue(this);
        synchronized (mCurrentRequests) {
            mCurrentRequests.add(request);
        }

        // Process requests in the order they are added.
        request.setSequence(getSequenceNumber());
        request.addMarker("add-to-queue");

        // If the request is uncacheable, skip the cache queue and go straight to the network.
        if (!request.shouldCache()) {
            // Uncacheable requests never enter mWaitingRequests, which is why finish only releases
            // staged requests when shouldCache() is true.
            mNetworkQueue.add(request);
            return request;
        }

        // Insert request into stage if there's already a request with the same cache key in flight.
        synchronized (mWaitingRequests) {
            String cacheKey = request.getCacheKey();
            if (mWaitingRequests.containsKey(cacheKey)) {
                // There is already a request in flight. Queue up.
                Queue<Request> stagedRequests = mWaitingRequests.get(cacheKey);
                // A null value marks the first waiter for this key, so the queue is created lazily
                // here.
                if (stagedRequests == null) {
                    stagedRequests = new LinkedList<>();
                }
                stagedRequests.add(request);
                mWaitingRequests.put(cacheKey, stagedRequests);
                Logger.i("PHENIX.ALL", "[Volley] Request for cacheKey=%s is in flight, putting on hold.", cacheKey);
            } else {
                // Insert 'null' queue for this cacheKey, indicating there is now a request in
                // flight.
                mWaitingRequests.put(cacheKey, null);
                // Only the first request for a cache key reaches the cache queue. Later ones wait
                // until finish releases them.
                mCacheQueue.add(request);
            }
            return request;
        }
    }

    /**
     * Indicates that processing of the given request has finished.
     */
    void finish(Request request) {
        // Remove from the set of requests currently being processed.
        synchronized (mCurrentRequests) {
            mCurrentRequests.remove(request);
        }

        // The recorder is optional. When it is set, its entry for this URL is cancelled on every
        // finish.
        if(Phenix.instance().getImageFlowRecorder()!=null) {
            Phenix.instance().getImageFlowRecorder().cancel(request.getUrl());
        }

        if (request.shouldCache()) {
            synchronized (mWaitingRequests) {
                String cacheKey = request.getCacheKey();
                // Removing the key lets the next add for it start a fresh in-flight request.
                // Released requests go back through the cache queue, not straight to the network.
                Queue<Request> waitingRequests = mWaitingRequests.remove(cacheKey);
                if (waitingRequests != null) {
                    Logger.i("PHENIX.ALL", "[Volley] Releasing %d waiting requests for cacheKey=%s.",
                            waitingRequests.size(), cacheKey);
                    // Process all queued up requests. They won't be considered as in flight, but
                    // that's not a problem as the cache has been primed by 'request'.
                    mCacheQueue.addAll(waitingRequests);
                }
            }
        }
    }
}
