/*
 * Holds one encoded image's data, either in a MemoryFile or in a slice of a byte array, as
 * selected by the data mode. It also carries the URL, extension, alpha-WebP flag and optional
 * scale and cache metadata. isAvailable checks that the active mode actually has data. release
 * closes the memory file, returns the array to the shared byte array pool and clears the slice,
 * and finalize calls it on collection.
 */
package com.taobao.phenix.decode;

import android.os.MemoryFile;

import java.util.Arrays;

import com.taobao.phenix.intf.Phenix;

public class EncodedImage {
    public static final int MEMORY_FILE_MODE = 1;
    public static final int BYTE_ARRAY_MODE = 2;
    public static class ScaleInfo {
        public int targetWidth;
        public int targetHeight;
    }

    public static class CacheInfo {
        public static final int LOW_LEVEL = -1;
        public static final int EXACT_LEVEL = 0;
        public static final int HIGH_LEVEL = 1;
        public int adaptLevel = EXACT_LEVEL;
    }

    private String mUrl;
    private MemoryFile mInputMemoryFile;
    private byte[] mInputByteArray;
    private int mInputOffset;
    private int mInputLength;
    private int mDataMode;
    private ScaleInfo mScaleInfo;
    private CacheInfo mCacheInfo;
    private ImageFormatChecker.ImageType mCompressFormat;
    private String mImageExt;

    /**
     * Computed on first call and cached, so later changes to the data or extension leave the
     * answer unchanged. The header is sniffed only from the byte array, sliced when the offset is
     * non-zero. If the sniff gives UNKNOWN, the extension decides, with .png mapped to PNG_A. An
     * unmatched extension leaves UNKNOWN.
     */
    public ImageFormatChecker.ImageType getCompressFormat() {
        if (null == mCompressFormat) {
            byte[] header = mInputByteArray;
            if (header != null && mInputOffset > 0) {
                header = Arrays.copyOfRange(header, mInputOffset, mInputOffset + mInputLength);
            }
            mCompressFormat = ImageFormatChecker.getType(header);
            if(mCompressFormat == ImageFormatChecker.ImageType.UNKNOWN) {
                if (".webp".equalsIgnoreCase(mImageExt)) {
                    mCompressFormat = ImageFormatChecker.ImageType.WEBP;
                } else if (".png".equalsIgnoreCase(mImageExt)) {
                    mCompressFormat = ImageFormatChecker.ImageType.PNG_A;
                } else if (".jpg".equalsIgnoreCase(mImageExt) || ".jpeg".equalsIgnoreCase(mImageExt)) {
                    mCompressFormat = ImageFormatChecker.ImageType.JPEG;
                }
            }
        }
        return mCompressFormat;
    }

    public String getImageExt() {
        return mImageExt;
    }

    public void setImageExt(String imageExt) {
        mImageExt = imageExt;
    }

    private boolean mIsWebpWithAlpha;

    public EncodedImage(String imageUrl) {
        mUrl = imageUrl;
    }

    public String getUrl() {
        return mUrl;
    }

    public boolean isWebpWithAlpha() {
        return mIsWebpWithAlpha;
    }

    public void setWebpWithAlpha(boolean webpWithAlpha) {
        mIsWebpWithAlpha = webpWithAlpha;
    }

    public MemoryFile getInputMemoryFile() {
        return mInputMemoryFile;
    }

    public void setInputMemoryFile(MemoryFile inputMemoryFile) {
        mInputMemoryFile = inputMemoryFile;
    }

    public byte[] getInputByteArray() {
        return mInputByteArray;
    }

    public void setInputByteArray(byte[] inputByteArray) {
        mInputByteArray = inputByteArray;
    }

    public int getInputOffset() {
        return mInputOffset;
    }

    public void setInputOffset(int inputOffset) {
        mInputOffset = inputOffset;
    }

    public int getInputLength() {
        return mInputLength;
    }

    public void setInputLength(int inputLength) {
        mInputLength = inputLength;
    }

    public int getDataMode() {
        return mDataMode;
    }

    public void setDataMode(int dataMode) {
        mDataMode = dataMode;
    }

    /**
     * Scaling applies only when there is data to decode and scale info has been set.
     */
    public boolean needScale() {
        return isAvailable() && null != mScaleInfo;
    }

    public ScaleInfo getScaleInfo() {
        return mScaleInfo;
    }

    public void setScaleInfo(ScaleInfo scaleInfo) {
        mScaleInfo = scaleInfo;
    }

    public CacheInfo getCacheInfo() {
        return mCacheInfo;
    }

    public void setCacheInfo(CacheInfo cacheInfo) {
        mCacheInfo = cacheInfo;
    }

    /**
     * Any attached CacheInfo marks the image as cached, whatever its adaptLevel.
     */
    public boolean isFromCache() {
        return null != mCacheInfo;
    }

    /**
     * A mode without data, or a mode other than the two constants, counts as unavailable; for
     * example, BYTE_ARRAY_MODE with a non-null array but length 0 is not available.
     */
    public boolean isAvailable() {
        return (mDataMode == MEMORY_FILE_MODE && mInputMemoryFile != null && mInputMemoryFile.length() > 0) ||
               (mDataMode == BYTE_ARRAY_MODE && mInputByteArray != null && mInputLength > 0);
    }

    public void release() {
        if (null != mInputMemoryFile) {
            MemoryFileHelper.safelyCloseMemoryFile(mInputMemoryFile);
        }

        // The array goes back to the pool only when one is configured; otherwise only the
        // reference is cleared below.
        if (mInputByteArray != null) {
            if (Phenix.instance().getByteArrayPool() != null) {
                Phenix.instance().getByteArrayPool().putBuf(mInputByteArray);
            }
        }
        mInputMemoryFile = null;
        mInputByteArray = null;
        mInputOffset = 0;
        mInputLength = 0;
    }

    /**
     * Calls release when the object is collected, so data not released explicitly is still closed
     * or pooled; any throwable is printed and swallowed.
     */
    @Override
protected void finalize() {
        try {
            release();
            super.finalize();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
