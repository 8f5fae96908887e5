package com.taobao.phenix.toolbox;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.UrlImageInfo;
import com.taobao.phenix.volley.Response;
import com.taobao.phenix.volley.VolleyError;
import com.taobao.phenix.volley.requests.ImageRequest;
import com.taobao.phenix.volley.requests.Request;
import com.taobao.phenix.volley.requests.RequestQueue;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Merges requests for the same URL and size into one network request and delivers the results in
 * batches through a main-thread Handler. get must run on the main thread, and mInFlightRequests is
 * a plain HashMap.
 */
public class ImageLoader {
    /** RequestQueue for dispatching ImageRequest's. */
    private final RequestQueue mRequestQueue;
    /** Amount of time to wait after first response arrives before delivering all responses. */
    private int mBatchResponseDelayMs = 100;
    /** HashMap of Cache keys -> BatchedImageRequest used to track in-flight requests so that we can coalesce multiple requests to the same URL into a single network request. */
    private final HashMap<String, BatchedImageRequest> mInFlightRequests = new HashMap<String, BatchedImageRequest>();
    /** HashMap of the currently pending responses (waiting to be delivered). */
    private final ConcurrentHashMap<String, BatchedImageRequest> mBatchedResponses = new ConcurrentHashMap<String, BatchedImageRequest>();
    /** Handler to the main thread. */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /** Runnable for in-flight response delivery. */
    private Runnable mRunnable;

    /**
     * Simple cache adapter interface. Implementations must not block.
     */
    public interface ImageCache {
        public Bitmap getBitmap(String url);
        public void putBitmap(String url, Bitmap bitmap);
    }

    /**
     * Constructs a new ImageLoader.
     * @param queue The RequestQueue to use for making image requests.
     */
    public ImageLoader(RequestQueue queue) {
        mRequestQueue = queue;
    }

    /**
     * Returns the container at once; results reach the listener later.
     */
    public ImageContainer get(UrlImageInfo mainUri, UrlImageInfo secondaryUri, boolean isImmediate,
                              ImageListener listener, int customWidth, int customHeight) {
        // only fulfill requests that were initiated from the main thread.
        throwIfNotOnMainThread();

        final String requestUrl = mainUri.getUrl();
        // Width and height are part of the key, so one URL asked for at two sizes is fetched
        // twice.
        final String cacheKey = getCacheKey(requestUrl, customWidth, customHeight);
        ImageContainer imageContainer =
                new ImageContainer(null, requestUrl, cacheKey, listener);
        // A caller that is not immediate first gets a success with a null bitmap, flagged
        // immediate, so it can show a placeholder before any loading starts.
        if (!isImmediate) {
            // Send an immediate, intermediate response to the client
            listener.onResponse(Response.<Bitmap>success(null), true);
        }
        // Join an in-flight request for the same key, or send a new request and track it.
        BatchedImageRequest request = mInFlightRequests.get(cacheKey);
        // A joining caller shares the existing request and its result; its own secondaryUri and
        // sizes are not applied to that request.
        if (request != null) {
            Logger.d(Logger.COMMON_TAG, "[Volley] the same url:%s", requestUrl);
            request.addContainer(imageContainer);
        } else {
            if (Phenix.instance().getImageFlowRecorder() != null) {
                Phenix.instance().getImageFlowRecorder().onStartDispatchCache(requestUrl);
            }

            // Get a request and fire it off.
            Request newRequest = new ImageRequest(mainUri, new Response.Listener<Bitmap>() {
                @Override
                public void onResponse(Response<Bitmap> response) {
                    onGetImageSuccess(cacheKey, response);
                }
            }, customWidth, customHeight, Bitmap.Config.RGB_565, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    onGetImageError(cacheKey, error);
                }
            });
            newRequest.setUrlInfo4PlaceHolder(secondaryUri);
            Logger.d(Logger.COMMON_TAG, "[Volley] set tag for newRequest:%s", requestUrl);
            // The tag is the plain URL, not the size-qualified cache key.
            newRequest.setTag(requestUrl);
            mRequestQueue.add(newRequest);
            mInFlightRequests.put(cacheKey,
                    new BatchedImageRequest(newRequest, imageContainer));
        }
        return imageContainer;
    }

    /**
     * Delay in milliseconds; it applies to batches scheduled after this call.
     */
    public void setBatchedResponseDelay(int newBatchedResponseDelayMs) {
        mBatchResponseDelayMs = newBatchedResponseDelayMs;
    }

    /** Handler for when an image was successfully loaded. */
    private void onGetImageSuccess(String cacheKey, Response<Bitmap> response) {
        Logger.i(Logger.COMMON_TAG,
                "[Load] imageRequest callback on response data arrival\n"
                + "isImmediate:false intermediate:%s result:%s memCacheKey4Intermediate:%s",
                response.intermediate, response.result, response.memCacheKey4Intermediate);

        // intermediate responses keep the request in flight; final ones remove it.
        BatchedImageRequest request;
        // An intermediate response leaves the entry in place so the final response still finds it
        // and new callers can still join. A final response removes it so the next get starts a new
        // request.
        if (response.intermediate) {
            request = mInFlightRequests.get(cacheKey);
        } else {
            request = mInFlightRequests.remove(cacheKey);
        }

        // Null when every container has cancelled, so a late response is dropped.
        if (request != null) {
            // Update the response bitmap.
            request.setResponse(response);
            // Send the batched response
            batchResponse(cacheKey, request);
        }
    }

    /** Handler for when an image failed to load. */
    private void onGetImageError(String cacheKey, VolleyError error) {
        // Remove this request from the list of in-flight requests.
        BatchedImageRequest request = mInFlightRequests.remove(cacheKey);

        if (request != null) {
            // Set the error for this request
            request.setError(error);
            // Send the batched response
            batchResponse(cacheKey, request);
        }
    }

    /**
     * Container object for all of the data surrounding an image request.
     */
    public class ImageContainer {
        /** The bitmap for the container, if any. */
        private Bitmap mBitmap;

        private final ImageListener mListener;
        /** The cache key that was associated with the request */
        private final String mCacheKey;
        /** The request URL that was specified */
        private final String mRequestUrl;

        /**
         * Constructs a BitmapContainer object.
         * @param bitmap The final bitmap (if it exists).
         * @param requestUrl The requested URL for this container.
         * @param cacheKey The cache key that identifies the requested URL for this container.
         */
        public ImageContainer(Bitmap bitmap, String requestUrl,
                              String cacheKey, ImageListener listener) {
            mBitmap = bitmap;
            mRequestUrl = requestUrl;
            mCacheKey = cacheKey;
            mListener = listener;
        }

        /**
         * Releases interest in the in-flight request (and cancels it if no one else is listening).
         */
        public void cancelRequest() {
            if (mListener == null) {
                return;
            }

            BatchedImageRequest request = mInFlightRequests.get(mCacheKey);
            if (request != null) {
                boolean canceled = request.removeContainerAndCancelIfNecessary(this);
                // The in-flight entry is dropped only when the last container left and the request
                // was cancelled.
                if (canceled) {
                    mInFlightRequests.remove(mCacheKey);
                }
            } else {
                // check to see if it is already batched for delivery.
                request = mBatchedResponses.get(mCacheKey);
                // Already finished and waiting for delivery: the container is taken off the batch
                // so its listener is not called, and the key is removed once no container is left.
                if (request != null) {
                    request.removeContainerAndCancelIfNecessary(this);
                    if (request.mContainers.isEmpty()) {
                        mBatchedResponses.remove(mCacheKey);
                    }
                }
            }
        }

        /**
         * Returns the bitmap associated with the request URL if it has been loaded, null otherwise.
         */
        public Bitmap getBitmap() {
            return mBitmap;
        }

        /**
         * Returns the requested URL for this container.
         */
        public String getRequestUrl() {
            return mRequestUrl;
        }
    }

    /**
     * Wrapper class used to map a Request to the set of active ImageContainer objects that are
     * interested in its results.
     */
    class BatchedImageRequest {
        /** The request being tracked */
        private final Request<?> mRequest;

        /** The result of the request being tracked by this item */
        private Response<Bitmap> mResponse;

        /** Error if one occurred for this response */
        private VolleyError mError;

        /** List of all of the active ImageContainers that are interested in the request */
        private final ConcurrentLinkedQueue<ImageContainer> mContainers =
                new ConcurrentLinkedQueue<ImageContainer>();

        /**
         * Constructs a new BatchedImageRequest object
         * @param request The request being tracked
         * @param container The ImageContainer of the person who initiated the request.
         */
        public BatchedImageRequest(Request<?> request, ImageContainer container) {
            mRequest = request;
            mContainers.add(container);
        }

        /** Set the error for this request */
        public void setError(VolleyError error) {
            mError = error;
        }

        /** Get the error for this request */
        public VolleyError getError() {
            return mError;
        }

        /** Adds another ImageContainer to the list of those interested in the results of the request. */
        public void addContainer(ImageContainer container) {
            mContainers.add(container);
        }

        /**
         * Detatches the bitmap container from the request and cancels the request if no one is left
         * listening.
         * @param container The container to remove from the list
         * @return True if the request was canceled, false otherwise.
         */
        public boolean removeContainerAndCancelIfNecessary(ImageContainer container) {
            // ImageContainer does not override equals, so removal matches by identity.
            mContainers.remove(container);

            if (mContainers.isEmpty()) {
                mRequest.cancel();
                return true;
            }

            return false;
        }

        public void setResponse(Response<Bitmap> response) {
            mResponse = response;
        }

        public Response<Bitmap> getResponse() {
            return mResponse;
        }
    }

    /**
     * Starts a runnable for the purposes of delivering a batch of responses.
     */
    private void batchResponse(String cacheKey, BatchedImageRequest request) {
        // One request object per key, so a second response before delivery replaces the first. An
        // intermediate and a final response arriving within the delay deliver only the final one.
        mBatchedResponses.put(cacheKey, request);
        // If we don't already have a batch delivery runnable in flight, make a new one.
        // Note that this will be used to deliver responses to all callers in mBatchedResponses.
        if (mRunnable == null) {
            // One runnable serves every key batched during the delay; with 100 ms, responses at 0,
            // 40 and 90 ms are all delivered at 100 ms.
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    for (BatchedImageRequest bir : mBatchedResponses.values()) {
                        for (ImageContainer container : bir.mContainers) {
                            if (container.mListener != null) {
                                // A request may carry both a response and an error; each listener
                                // gets the response first, then the error.
                                if (bir.getResponse() != null) {
                                    container.mBitmap = bir.getResponse().result;
                                    container.mListener.onResponse(bir.getResponse(), false);
                                }
                                if (bir.getError() != null) {
                                    container.mListener.onErrorResponse(bir.getError());
                                }
                            }
                        }
                        // Clearing the response keeps it from being sent again if this request is
                        // batched later with only an error.
                        bir.setResponse(null);
                    }

                    // Clearing the map and resetting mRunnable lets the next batchResponse
                    // schedule a fresh delivery.
                    mBatchedResponses.clear();
                    mRunnable = null;
                }
            };
            // Post the runnable.
            mHandler.postDelayed(mRunnable, mBatchResponseDelayMs);
        }
    }

    private void throwIfNotOnMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("ImageLoader must be invoked from the main thread.");
        }
    }

    /**
     * Generates a key used to track requests.
     * @param url The URL of the request.
     * @param width The width to use in the key.
     * @param height The height to use in the key.
     */
    private static String getCacheKey(String url, int width, int height) {
        // For width 100 and height 200 the key is "#W100#H200" followed by the URL. The extra 12
        // is only the starting capacity, and StringBuilder grows past it.
        return new StringBuilder(url.length() + 12).append("#W").append(width)
                .append("#H").append(height).append(url).toString();
    }

    /**
     * Interface for the response handlers on image requests.
     */
    public interface ImageListener extends Response.ErrorListener {
        /**
         * Listens on a response from the image loader.
         * @param response Holds all information pertaining to the request, as well as the bitmap (if it is loaded).
         * @param isImmediate True for the immediate placeholder response sent before loading.
         */
        public void onResponse(Response<Bitmap> response, boolean isImmediate);
    }
}
