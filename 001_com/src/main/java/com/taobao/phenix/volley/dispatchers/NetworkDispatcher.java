/*
 * Runs a worker thread over a queue that holds two kinds of requests: fresh ones, which start an
 * asynchronous network fetch, and ArrivalProxyRequest wrappers, which the fetch callback adds back
 * to the same queue carrying the ImageResponse. A wrapper's stream is read into an EncodedImage,
 * held either as a memory file or as a byte array, then decoded, written to the cache and
 * delivered on this thread. A request that arrives with a cached entry that needs scaling skips
 * the network. It is decoded, scaled down and recompressed, and the smaller bytes are what get
 * cached. Any exception on these paths releases the request's encoded image and is posted as a
 * VolleyError.
 */
package com.taobao.phenix.volley.dispatchers;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Process;

import com.taobao.phenix.decode.DecodedResponse;
import com.taobao.phenix.decode.EncodedImage;
import com.taobao.phenix.decode.ImageFormatChecker;
import com.taobao.phenix.decode.MemoryFileHelper;
import com.taobao.phenix.impl.HttpLoader;
import com.taobao.phenix.impl.ImageResponse;
import com.taobao.phenix.impl.ImageResponseCallback;
import com.taobao.phenix.intf.IImageFlowRecorder;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.toolbox.Logger;
import com.taobao.phenix.volley.Cache;
import com.taobao.phenix.volley.Network;
import com.taobao.phenix.volley.Response;
import com.taobao.phenix.volley.ResponseDelivery;
import com.taobao.phenix.volley.VolleyError;
import com.taobao.phenix.volley.requests.ArrivalProxyRequest;
import com.taobao.phenix.volley.requests.Request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.BlockingQueue;

/**
 * network dispatcher<br/>
 * Loader image content from Network or process encoded data from cache
 */
public class NetworkDispatcher extends Thread {

    /**
     * Shared by every instance and used only to number thread names.
     */
    private static int sThreadIndex = 0;

    /**
     * The queue of requests to service.
     */
    private final BlockingQueue<Request> mQueue;
    /**
     * The network interface for processing requests.
     */
    private final Network mNetwork;
    /**
     * For writing to cache
     */
    private final Cache mCache;
    /**
     * For posting responses and errors.
     */
    private final ResponseDelivery mDelivery;

    /**
     * Used for telling the dispatcher to die.
     */
    private volatile boolean mQuit = false;

    public NetworkDispatcher(BlockingQueue<Request> queue,
                             Network network,
                             Cache cache,
                             ResponseDelivery delivery) {
        mQueue = queue;
        mNetwork = network;
        mCache = cache;
        mDelivery = delivery;
        // Pre-increment, so the first dispatcher is named with suffix 1.
        setName("Phenix-Network-Dispatcher-" + (++sThreadIndex));
    }

    /**
     * Forces this dispatcher to quit immediately.  If any requests are still in
     * the queue, they are not guaranteed to be processed.
     */
    public void quit() {
        // The flag is set before the interrupt, so the handler around take() sees it as true and
        // returns.
        mQuit = true;
        interrupt();
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

        Request request;
        while (true) {
            try {
                // Take a request from the queue.
                request = mQueue.take();
            } catch (InterruptedException e) {
                // We may have been interrupted because it was time to quit.
                if (mQuit) {
                    return;
                }
                continue;
            }

            String url = request.getUrl();
            Logger.d("PHENIX.ALL", "handling request in network dispatcher:%s", url);

            EncodedImage cacheData = null;
            try {
                // Holds an entry the cache dispatcher attached, or null; this decides below
                // between the network and local scaling.
                cacheData = request.getEncodedImage();

                // If the request has been canceled, don't bother dispatching it.
                if (doArrivalProxyRequest(request)
                        || detectIfRequestCanceled(request)) {
                    // Wrappers have already been decoded and delivered inside
                    // doArrivalProxyRequest, and canceled requests have already been finished.
                    continue;
                }

                if (Phenix.instance().getImageFlowRecorder() != null) {
                    Phenix.instance().getImageFlowRecorder().onCompleteDispatchNet(url);
                }

                // A fetch starts when there is no cached data, or when the cached data needs no
                // scaling, for example a LOW_SIZE entry already shown as intermediate.
                if (cacheData == null || cacheData.needScale() == false) {
                    if (Phenix.instance().getImageFlowRecorder() != null) {
                        Phenix.instance().getImageFlowRecorder().onStartConnection(url);
                    }

                    // The wrapper is made before the async call so the callback only has to attach
                    // the response and enqueue it. Decoding then happens when a dispatcher thread
                    // takes the wrapper from the queue.
                    final ArrivalProxyRequest arrivalProxyRequest = new ArrivalProxyRequest(request);
                    mNetwork.asyncPerformRequest(request, new ImageResponseCallback() {
                        @Override
                        public void onResponse(ImageResponse response) {
                            arrivalProxyRequest.setImageResponse(response);
                            mQueue.add(arrivalProxyRequest);
                        }
                    });
                } else {
                    Logger.d("PHENIX.ALL", "netDispatch find cache data needed to scale");
                    // A cached entry that needs scaling is decoded and scaled here without any
                    // network request.
                    decodeNetworkResponse(request);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Releases whatever encoded image the request holds, so a failed decode or fetch
                // does not keep its data.
                if (request.getEncodedImage() != null) {
                    request.getEncodedImage().release();
                }
                Logger.e("PHENIX.ALL", "NetworkDispatcher err:%s url:%s", e.getMessage(), url);
                VolleyError error;
                // VolleyErrors thrown by the checks keep their code and message; any other
                // exception is wrapped.
                if (e instanceof VolleyError) {
                    error = (VolleyError) e;
                } else {
                    error = new VolleyError(e);
                }
                mDelivery.postError(request, error);
            }
        }
    }

    /**
     * Returns true after releasing the request's encoded image and finishing it, so callers must
     * stop handling a request once this is true.
     */
    private boolean detectIfRequestCanceled(final Request request) {
        boolean res = false;
        if (request.isCanceled()) {
            if (request.getEncodedImage() != null) {
                request.getEncodedImage().release();
            }
            request.finish("request-cancelled");
            res = true;
        }
        return res;
    }

    private void onStartDecode(String url) {
        if (Phenix.instance().getImageFlowRecorder() != null) {
            Phenix.instance().getImageFlowRecorder().onStartDecode(url);
        }
    }

    /**
     * The error defaults to UNKNOWN_ERROR and becomes SUCCESS for a non-null result, but a
     * DecodedResponse always replaces it with its own decoded error.
     */
    private void onCompleteDecode(final Response response, String url) {
        if (Phenix.instance().getImageFlowRecorder() != null) {
            IImageFlowRecorder.DecodedError error = IImageFlowRecorder.DecodedError.UNKNOWN_ERROR;
            if (response.result != null) {
                error = IImageFlowRecorder.DecodedError.SUCCESS;
            }
            if (response instanceof DecodedResponse) {
                error = ((DecodedResponse<?>) response).getDecodedError();
            }
            Phenix.instance().getImageFlowRecorder().onCompleteDecode(error, url);
        }
    }

    /**
     * decode the request
     *
     * @param request the request to decode
     */
    private void decodeNetworkResponse(Request request) throws Exception {
        Response<?> response;
        String url;

        if (request.getEncodedImage() == null) {
            throw new Exception("request for decoding is null");
        }

        if (detectIfRequestCanceled(request)) {
            return;
        }

        url = request.getUrl();

        EncodedImage encodedImage = request.getEncodedImage();

        onStartDecode(url);

        // Decode the encoded image data at first
        response = request.parseNetworkResponse(encodedImage);
        if (response.result == null) {
            // decode error
            onCompleteDecode(response, url);
            String err = "null";
            if (response instanceof DecodedResponse) {
                err = ((DecodedResponse<?>) response).getDecodedError().toString();
            }
            Logger.e("PHENIX.ALL", "decode err:%s data mode:%d available:%b url:%s", err, (encodedImage.getDataMode()), encodedImage.isAvailable(), url);
            // Thrown to run(), which releases the image and posts this as the request's error.
            throw new VolleyError(404, "parse decode result:" + err + ", " + response.error + ", url:" + url);
        }

        // The bitmap cast assumes a parse of scalable data yields a Bitmap result.
        if (encodedImage.needScale()) {
            if (Phenix.instance().getImageFlowRecorder() != null) {
                Phenix.instance().getImageFlowRecorder().onStartScale(url);
            }
            response = getScaledResponse((Bitmap) response.result, encodedImage);
            if (Phenix.instance().getImageFlowRecorder() != null) {
                Phenix.instance().getImageFlowRecorder().onCompleteScale(url);
            }
            if (response.result == null) {
                // decode error
                throw new VolleyError(404, "decode result null after scale:" + url);
            }
        }

        onCompleteDecode(response, url);

        // Mode 1 streams the memory file into the cache. Mode 2 writes the byte array range and is
        // skipped when its length is 0, as after a failed recompression. Any other mode caches
        // nothing.
        switch (encodedImage.getDataMode()) {
            case 1: // memory file
                if (encodedImage.getInputMemoryFile() != null) {
                    mCache.put(request, encodedImage.getInputMemoryFile().getInputStream());
                }
                break;
            case 2: // byte array
                if (encodedImage.getInputByteArray() != null && encodedImage.getInputLength() > 0) {
                    mCache.put(request, encodedImage.getInputByteArray(), encodedImage.getInputOffset(), encodedImage.getInputLength());
                }
                break;
            default:
                break;
        }

        // Released only after the cache write, which reads the image's memory file or byte array.
        encodedImage.release();

        request.markDelivered();
        mDelivery.postResponse(request, response);
    }

    /**
     * Returns false at once for a request that is not a wrapper. For a wrapper, it checks the
     * fetched response in three steps: missing, empty, then a bad status. Each failure records the
     * connection result and throws a 404 VolleyError. On success it builds an EncodedImage,
     * attaches it to the wrapped request and decodes it here, returning true.
     */
    private boolean doArrivalProxyRequest(Request request) throws Exception {
        boolean res = false;
        if (request instanceof ArrivalProxyRequest) {
            ArrivalProxyRequest arrivalProxyRequest = (ArrivalProxyRequest) request;
            ImageResponse imageResponse = arrivalProxyRequest.getImageResponse();
            // From here on, the parameter refers to the wrapped request, so the encoded image and
            // the delivery both go to the real request.
            request = arrivalProxyRequest.getRealRequest();
            String url = request.getUrl();

            if (imageResponse == null) {
                // network failed
                onCompleteConnection(null, url);
                throw new VolleyError(404, "network response is null:" + request.getUrl());
            }

            HttpLoader.AsyncHttpResponse httpResponse = new HttpLoader.AsyncHttpResponse();
            httpResponse.setStatusCode(imageResponse.getResultCode());
            httpResponse.setStatisticData(imageResponse.getStatisticData());
            if (imageResponse.isAvailable() == false) {
                // network succeed but return empty data
                onCompleteConnection(httpResponse, url);
                throw new VolleyError(404, "network stream data is null:" + request.getUrl());
            } else if (imageResponse.isNetworkOk() == false) {
                // network succeed but return error code
                onCompleteConnection(httpResponse, url);
                throw new VolleyError(404, "network response not ok(" + imageResponse.getResultCode() + "):" + request.getUrl());
            }

            // EncodedImage will be released in the following decodeNetworkResponse
            EncodedImage encodedImage = new EncodedImage(url);
            encodedImage.setImageExt(request.getUrlImageInfo().getImageExt());
            // Memory-file mode needs a positive content length and full MemoryFileHelper support.
            // Otherwise the bytes are read into an array, with the content length, possibly
            // unknown, used as an upper bound.
            if (imageResponse.getContentLength() > 0 && MemoryFileHelper.isSupportCompletely()) {
                encodedImage.setDataMode(1);
                encodedImage.setInputMemoryFile(MemoryFileHelper.newMemoryFileWithInputStream(imageResponse.getInputStream(), imageResponse.getContentLength(), encodedImage));
            } else {
                encodedImage.setDataMode(2);
                // A one-element array is used as an in/out value: it passes in the expected length
                // and gets back the number of bytes actually read.
                int[] validLenHolder = new int[1];
                validLenHolder[0] = imageResponse.getContentLength();
                byte[] data = getBytesFromStream(imageResponse.getInputStream(), validLenHolder);
                encodedImage.setInputByteArray(data);
                encodedImage.setInputLength(validLenHolder[0]);
                // Checks the WebP alpha header only over the valid length, not the whole array.
                encodedImage.setWebpWithAlpha(ImageFormatChecker.isExtendedWebpHeaderWithAlpha(data, encodedImage.getInputLength()));
            }
            request.setEncodedImage(encodedImage);

            httpResponse.setStatisticData(imageResponse.getStatisticData());
            onCompleteConnection(httpResponse, url);

            // Decoding runs synchronously here and releases the encoded image it was given.
            decodeNetworkResponse(request);

            res = true;
        }
        return res;
    }

    private void onCompleteConnection(final anetwork.channel.Response serverResponse, String url) {
        if (Phenix.instance().getImageFlowRecorder() != null) {
            Phenix.instance().getImageFlowRecorder().onCompleteConnection(serverResponse, url);
        }
    }

    /**
     * Read the inputstream into byte array
     *
     * @param inputStream input stream from network
     * @param validLen    the valid length of result
     * @return byte array
     */
    private byte[] getBytesFromStream(InputStream inputStream, int[] validLen) throws Exception {
        byte[] bytes = null;
        byte[] tmpBuf = null;
        ByteArrayOutputStream stream = null;
        int bytesRead = 0;
        if (Phenix.instance().getByteArrayPool() != null
                && validLen[0] > 0) {
            tmpBuf = Phenix.instance().getByteArrayPool().getBuf(4096);
            bytes = Phenix.instance().getByteArrayPool().getBuf(validLen[0]);
        } else {
            tmpBuf = new byte[4096];
            stream = validLen[0] > 0 ? new ByteArrayOutputStream(validLen[0]) : new ByteArrayOutputStream();
        }
        try {
            int read;
            while (true) {
                read = inputStream.read(tmpBuf);
                if (read == -1) {
                    break;
                }
                // The overflowing chunk is dropped whole. For example, with an expected 10000
                // bytes and chunks of 4096, the third chunk would reach 12288, so reading stops at
                // 8192 bytes.
                if (validLen[0] > 0 && bytesRead + read > validLen[0]) {
                    break;
                }
                if (stream != null) {
                    stream.write(tmpBuf, 0, read);
                } else {
                    System.arraycopy(tmpBuf, 0, bytes, bytesRead, read);
                }
                bytesRead += read;
            }

            if (Phenix.instance().getByteArrayPool() != null) {
                Phenix.instance().getByteArrayPool().putBuf(tmpBuf);
            }

            validLen[0] = bytesRead;
            // A read that is not -1 means the loop ended on the overflow check, not at end of
            // stream.
            if (read != -1) {
                Logger.w("PHENIX.ALL", "[Load] network stream size exceed content-length:%d", validLen[0]);
            }
        } catch (IOException e) {
            Logger.e("PHENIX.ALL", "[Load] get bytes from network stream error:%s content-length:%d", e.getMessage(), validLen[0]);
            if (Phenix.instance().getByteArrayPool() != null) {
                Phenix.instance().getByteArrayPool().putBuf(bytes);
            }
            bytes = null;
            stream = null;
            validLen[0] = 0;
        } finally {
            inputStream.close();
        }
        return stream != null ? stream.toByteArray() : bytes;
    }

    /**
     * Scale decoded bitmap according to the target render size and compress into byte array
     *
     * @return Response with scaled bitmap
     */
    private Response getScaledResponse(final Bitmap decodedBitmap, EncodedImage rawData) throws Exception {
        Bitmap scaledBitmap;
        ByteArrayOutputStream stream = null;

        int originalWidth = decodedBitmap.getWidth();
        int originalHeight = decodedBitmap.getHeight();

        Logger.d("PHENIX.ALL", "[Load] NetDispatch before scaling bitmap len:%d", decodedBitmap.getRowBytes() * originalHeight);

        int targetWidth;
        int targetHeight;
        // Landscape: 1200x800 with a target width of 600 gives a height of 800*600/1200 = 400.
        // Square and portrait images take the height branch.
        if (originalWidth > originalHeight) {
            targetWidth = rawData.getScaleInfo().targetWidth;
            targetHeight = originalHeight * targetWidth / originalWidth;
        } else {
            targetHeight = rawData.getScaleInfo().targetHeight;
            targetWidth = originalWidth * targetHeight / originalHeight;
        }
        try {
            scaledBitmap = Bitmap.createScaledBitmap(decodedBitmap, targetWidth, targetHeight, true);
        } catch (OutOfMemoryError e) {
            Logger.e("PHENIX.ALL", "OutOfMemoryError happen when scale bitmap");
            return DecodedResponse.error(decodedBitmap, IImageFlowRecorder.DecodedError.OOM_ERROR, e);
        }

        // createScaledBitmap can return the same bitmap when the size does not change, so the
        // source is recycled only when a new bitmap was made.
        if (scaledBitmap != decodedBitmap) {
            decodedBitmap.recycle();
        }

        Logger.d("PHENIX.ALL", "[Load] NetDispatch after scaling bitmap len:%d", (scaledBitmap.getRowBytes() * scaledBitmap.getHeight()));

        stream = new ByteArrayOutputStream(10240);
        byte[] pixels = null;

        // Formats not listed here leave pixels null, so nothing new is cached.
        switch (rawData.getCompressFormat()) {
            case JPEG:
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                pixels = stream.toByteArray();
                break;
            case PNG:
            case PNG_A:
                scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                pixels = stream.toByteArray();
                break;
            case WEBP:
                if (scaledBitmap.getConfig() != Bitmap.Config.ARGB_8888) {
                    Logger.i("PHENIX.ALL", "[Load] compress rgb565-webp url: %s", rawData.getUrl());
                    scaledBitmap.compress(Bitmap.CompressFormat.WEBP, 100, stream);
                    pixels = stream.toByteArray();
                } else {
                    // An ARGB_8888 WebP is compressed only above API 17, and its output is
                    // discarded when the result lacks the extended alpha header.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        Logger.i("PHENIX.ALL", "[Load] compress alpha-webp url: %s", rawData.getUrl());
                        scaledBitmap.compress(Bitmap.CompressFormat.WEBP, 100, stream);
                        pixels = stream.toByteArray();
                        if (!ImageFormatChecker.isExtendedWebpHeaderWithAlpha(pixels, pixels.length)) {
                            Logger.w("PHENIX.ALL", "[Load] lost alpha-channel when compress argb8888-webp url: %s, API-LEVEL: %d", rawData.getUrl(), Build.VERSION.SDK_INT);
                            pixels = null;
                        }
                    }
                    // on lower api levels an argb8888 webp is not compressed at all
                }
                break;
        }

        // The response wraps the scaled bitmap; the encoded data below is changed only so that the
        // cache stores smaller bytes.
        Response<?> response = DecodedResponse.success(scaledBitmap);
        // Byte-array mode is forced so the cache switch in decodeNetworkResponse writes these
        // bytes, or skips the write when the length is 0.
        rawData.setDataMode(2);
        if (pixels != null && pixels.length > 0) {
            rawData.setInputByteArray(pixels);
            rawData.setInputLength(pixels.length);
        } else {
            // no usable compressed data
            rawData.setInputByteArray(null);
            rawData.setInputLength(0);
        }

        Logger.d("PHENIX.ALL", "[Load] NetDispatch compress data len: %d", rawData.getInputLength());
        return response;
    }

}
