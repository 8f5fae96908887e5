/*
 * Decodes downloaded image data into a Bitmap limited to a maximum width and height, and hands the
 * result to a listener. parseNetworkResponse is the entry point. It checks the data, sends images
 * that need the native WebP library to decodeWebP and all others to doParse, and maps each kind of
 * failure to a DecodedResponse error code. doParse reads only the bounds first, works out a target
 * size with getResizedDimension and a power-of-two sample size, and tries to reuse a bitmap from
 * the pool. It then decodes and scales down if the result is still too large. Requests are low
 * priority and carry a retry policy built from the constants below.
 */
package com.taobao.phenix.volley.requests;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.taobao.phenix.decode.BitmapDecodeHelper;
import com.taobao.phenix.decode.DecodedResponse;
import com.taobao.phenix.decode.EmptyDataException;
import com.taobao.phenix.decode.EncodedImage;
import com.taobao.phenix.decode.ImageFormatChecker;
import com.taobao.phenix.decode.WebPFormatException;
import com.taobao.phenix.intf.IImageFlowRecorder;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.UrlImageInfo;
import com.taobao.phenix.toolbox.Logger;
import com.taobao.phenix.volley.DefaultRetryPolicy;
import com.taobao.phenix.volley.Response;
import com.taobao.verify.Verifier;

public class ImageRequest extends Request<Bitmap> {
    /**
     * Socket timeout in milliseconds for image requests
     */
    private static final int IMAGE_TIMEOUT_MS = 1000;

    /**
     * Default number of retries for image requests
     */
    private static final int IMAGE_MAX_RETRIES = 2;

    /**
     * Default backoff multiplier for image requests
     */
    private static final float IMAGE_BACKOFF_MULT = 2f;
    private final Response.Listener<Bitmap> mListener;
    private final Bitmap.Config mDecodeConfig;
    private final int mMaxWidth;
    private final int mMaxHeight;

    private static final Object sDecodeLock = new Object();

    public ImageRequest(UrlImageInfo urlImageInfo, Response.Listener<Bitmap> listener, int maxWidth, int maxHeight,
            Bitmap.Config decodeConfig, Response.ErrorListener errorListener) {
        super(0, urlImageInfo, errorListener);
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        setRetryPolicy(
                new DefaultRetryPolicy(IMAGE_TIMEOUT_MS, IMAGE_MAX_RETRIES, IMAGE_BACKOFF_MULT));
        mListener = listener;
        mDecodeConfig = decodeConfig;
        mMaxWidth = maxWidth;
        mMaxHeight = maxHeight;
    }

    @Override
    public Priority getPriority() {
        // Every image request reports the same LOW priority.
        return Priority.LOW;
    }

    /**
     * Scales one side of a rectangle to fit aspect ratio.
     * 
     * @param maxPrimary Maximum size of the primary dimension (i.e. used to calculate the
     *        dimension).
     * @param maxSecondary Maximum size of the secondary dimension.
     * @param actualPrimary Actual size of the primary dimension.
     * @param actualSecondary Actual size of the secondary dimension.
     */
    private static int getResizedDimension(int maxPrimary, int maxSecondary, int actualPrimary,
            int actualSecondary) {

        // If no dominant value at all, just return the actual.
        if ((maxPrimary == 0) && (maxSecondary == 0)) {
            return actualPrimary;
        }

        // If primary is unspecified, scale primary to match secondary's scaling ratio.
        if (maxPrimary == 0) {
            // Example: maxPrimary 0, maxSecondary 100, actual primary 400 and secondary 200 give
            // ratio 0.5 and return 200; a secondary smaller than its maximum gives a ratio above 1
            // and enlarges the primary.
            double ratio = (double) maxSecondary / (double) actualSecondary;
            return (int) (actualPrimary * ratio);
        }

        if (maxSecondary == 0) {
            // With no secondary limit, the primary maximum is returned as is, even when it exceeds
            // the actual size.
            return maxPrimary;
        }

        // Example: max 200 by 100, actual 400 by 300 gives ratio 0.75; 200 times 0.75 is 150,
        // which exceeds 100, so the result is 100 / 0.75, truncated to 133.
        double ratio = (double) actualSecondary / (double) actualPrimary;
        int resized = maxPrimary;
        if (resized * ratio > maxSecondary) {
            resized = (int) (maxSecondary / ratio);
        }
        return resized;
    }

    @Override
    public void deliverResponse(Response<Bitmap> response) {
        // Every parsed response, success or error, goes to the listener given at construction.
        mListener.onResponse(response);
    }

    /**
     * Returns the largest power of two not above the smaller of the two axis ratios; example:
     * actual 1000 by 800, desired 300 by 240 gives ratios 3.33 and 3.33, so n goes 1 then 2 and
     * stops because 4 exceeds 3.33.
     */
    static int findBestSampleSize(int actualWidth, int actualHeight, int desiredWidth, int desiredHeight) {
        double wr = (double) actualWidth / desiredWidth;
        double hr = (double) actualHeight / desiredHeight;
        double ratio = Math.min(wr, hr);
        float n = 1.0f;
        while ((n * 2) <= ratio) {
            n *= 2;
        }
        return (int)n;
    }

    /**
     * Asks the pool for a bitmap matching the given size and the preferred config; when it returns
     * null, the decoder allocates a new bitmap.
     */
    private void updateInBitmapOption(BitmapFactory.Options options, int outWidth, int outHeight) {
        if (Phenix.instance().getBitmapPool() != null) {
            options.inBitmap = Phenix.instance().getBitmapPool().get(outWidth, outHeight, options.inPreferredConfig);
            if (options.inBitmap != null) {
                Logger.d("PHENIX.ALL", "[DecodeHelper] get reusable bitmap when updateInBitmapOption w:%d h:%d url:%s", outWidth, outHeight, getUrl());
            }
        }
    }

    protected Bitmap doParse(EncodedImage encodeImage) throws Throwable{
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        // With this flag set, the first decode fills outWidth and outHeight without allocating
        // pixels.
        decodeOptions.inJustDecodeBounds = true;
        // Decode to get the bounds (basically free)
        BitmapDecodeHelper.decode(encodeImage, decodeOptions);
        int outWidth = decodeOptions.outWidth;
        int outHeight = decodeOptions.outHeight;

        // If necessary, scale down to the maximal acceptable size.
        int desiredWidth;
        int desiredHeight;
        // With no limits at all, the desired size is the full image and inSampleSize stays at its
        // default.
        if(mMaxWidth == 0 && mMaxHeight == 0){
            desiredWidth = outWidth;
            desiredHeight = outHeight;
        } else{
            desiredWidth = getResizedDimension(mMaxWidth, mMaxHeight, outWidth, outHeight);
            desiredHeight = getResizedDimension(mMaxHeight, mMaxWidth, outHeight, outWidth);
            decodeOptions.inSampleSize = findBestSampleSize(outWidth, outHeight, desiredWidth, desiredHeight);
        }
        // The pool is queried with the full source size, not the sampled size.
        updateInBitmapOption(decodeOptions, outWidth, outHeight);
        // Must be cleared before the real decode, otherwise the second call would again read only
        // the bounds.
        decodeOptions.inJustDecodeBounds = false;
        Bitmap bitmap = null;
        try {
            bitmap = BitmapDecodeHelper.decode(encodeImage, decodeOptions);
        } catch (IllegalArgumentException e) {
            Logger.e("PHENIX.ALL", "[DecodeHelper] BitmapDecodeHelper decode error with inBitmap:%s", e.getMessage());
            decodeOptions.inBitmap = null;
            bitmap = BitmapDecodeHelper.decode(encodeImage, decodeOptions);
        }
        // If necessary, scale down to the maximal acceptable size.
        if (bitmap != null && (bitmap.getWidth() > desiredWidth || bitmap.getHeight() > desiredHeight)) {
            // When ashmem is supported, scaling is skipped and the oversized bitmap is returned
            // with only a warning.
            if (!BitmapDecodeHelper.isSupportAshmem()) {
                bitmap = Bitmap.createScaledBitmap(bitmap, desiredWidth, desiredHeight, true);
            } else {
                Logger.w("PHENIX.ALL", "[DecodeHelper] ignored createScaledBitmap w:%d h:%d to dw:%d dh:%d url:", bitmap.getWidth(), bitmap.getHeight(), desiredWidth, desiredHeight, getUrl());
            }
        }
        return bitmap;
    }

    @Override
    public Response<Bitmap> parseNetworkResponse(EncodedImage encodeImage) {
        Bitmap bitmap = null;
        try {
            // Null or unavailable data is thrown as EmptyDataException so that it maps to
            // EMPTY_DATA_ERROR below.
            if (null == encodeImage || !encodeImage.isAvailable()) {
                throw new EmptyDataException();
            }
            if (BitmapDecodeHelper.needWebPSoDecode(encodeImage)) {
                if (!BitmapDecodeHelper.isSoLoadSuccess()) {
                    Logger.e("PHENIX.ALL", "decode requiring webp so but so install failed:%s", getUrl());
                    // Thrown on purpose so the catch below reports UNLINK_SO_ERROR instead of
                    // trying a system decode.
                    throw new UnsatisfiedLinkError();
                }
                bitmap = BitmapDecodeHelper.decodeWebP(encodeImage);
            } else { // check standard webp decode
                 bitmap = doParse(encodeImage);
                // If the system decoder returns null for a WebP image and the native library is
                // loaded, the native decoder is tried as a second attempt.
                if (bitmap == null && BitmapDecodeHelper.isSoLoadSuccess()  && ImageFormatChecker.ImageType.WEBP == encodeImage.getCompressFormat()) { // sys-webp failed and webp-so-lib is ready
                    Logger.w("PHENIX.ALL", "sys-decode webp failed, using so-decode url:%s", getUrl());
                    bitmap = BitmapDecodeHelper.decodeWebP(encodeImage);
                }
            }
        } catch (OutOfMemoryError e) {
            return DecodedResponse.error(IImageFlowRecorder.DecodedError.OOM_ERROR, e);
        } catch (EmptyDataException e) {
            return DecodedResponse.error(IImageFlowRecorder.DecodedError.EMPTY_DATA_ERROR, e);
        } catch(UnsatisfiedLinkError e) {
            return DecodedResponse.error(IImageFlowRecorder.DecodedError.UNLINK_SO_ERROR, e);
        } catch(WebPFormatException e) {
            Logger.e("PHENIX.ALL", "webp format incorrect, actual format:%s", encodeImage.getCompressFormat());
            return DecodedResponse.error(IImageFlowRecorder.DecodedError.WEBP_FORMAT_ERROR, e);
        } catch (Throwable e) {
            return DecodedResponse.error(IImageFlowRecorder.DecodedError.UNKNOWN_ERROR, e);
        }
        if (bitmap == null) {
            // A null bitmap with no exception is still reported as UNKNOWN_ERROR, with a null
            // cause.
            return DecodedResponse.error(IImageFlowRecorder.DecodedError.UNKNOWN_ERROR, null);
        } else {
            return DecodedResponse.success(bitmap);
        }
    }

}
