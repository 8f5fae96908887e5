/*
 * Parses an image url into its parts. Parsing runs once, in the constructor. The cache key
 * defaults to the whole url and the catalog to zero. When a non-local url has an '_' before an 'x'
 * that comes before its last '.', the size fields, key and catalog are replaced. The getters only
 * read the stored fields.
 */
package com.taobao.phenix.intf;

import android.text.TextUtils;

import com.taobao.phenix.impl.StringHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Parses an image url of the form {@code <baseUrl>_<width>x<height><ext>[?query]}
 * into base url, size, extension, cache key and cache catalog.
 */
public class UrlImageInfo {
    private static final char X_CONCAT_CHAR = 'x';

    /**
     * Boxed so that null can mean "not computed yet"; isLocalPath fills it on first call.
     */
    private Boolean mIsLocalPath;
    private boolean mIsFormatCorrect;
    private String  mRequestUrl;
    private String  mBaseUrl;
    private int     mWidth;
    private int     mHeight;
    private int     mCacheCatalog;
    private String  mCacheKey;
    private String  mImageExt;

    private Object mImageStrategyInfo;

    public UrlImageInfo(String requestUrl) {
        mIsFormatCorrect = false;
        if (requestUrl != null) {
            mRequestUrl = requestUrl;
            mCacheKey = requestUrl;
            int endImgPos = requestUrl.lastIndexOf('.');
            if (endImgPos >= 0) {
                int paramsPos = requestUrl.indexOf('?', endImgPos);
                // The extension runs from the last '.' up to any '?', or to the end when there is
                // no query.
                mImageExt = paramsPos < 0 ? requestUrl.substring(endImgPos) : requestUrl.substring(endImgPos, paramsPos);
                // Local paths keep the full url as cache key and never get a size.
                if (!isLocalPath()) {
                    int xPos = requestUrl.lastIndexOf(X_CONCAT_CHAR, endImgPos - 1);
                    if (xPos >= 0) {
                        int startImgPos = requestUrl.lastIndexOf('_', xPos - 1);
                        if (startImgPos >= 0) {
                            mBaseUrl = decodeUrlIfAbn(requestUrl.substring(0, startImgPos));
                            initSizeFromUrl(xPos);
                            // Format counts as correct only for a nonzero, square size.
                            mIsFormatCorrect = mWidth != 0 && mWidth == mHeight;
                            mCacheKey = new StringBuilder(getFileNameFromBaseUrl(mBaseUrl)).append(mImageExt).toString();
                            // Width goes in the high 16 bits and height in the low 16.
                            mCacheCatalog = (mWidth << 16) | (mHeight & 0xFFFF);
                        }
                    }
                }
            }
        }
    }

    public boolean isLocalPath() {
        if (null == mIsLocalPath) {
            // True for a path such as "/sdcard/a.jpg", but false for "//host/a.jpg", which starts
            // with two slashes.
            mIsLocalPath = (mRequestUrl != null && mRequestUrl.length() > 1 && mRequestUrl.charAt(0) == '/' && mRequestUrl.charAt(1) != '/');
        }
        return mIsLocalPath;
    }

    private String decodeUrlIfAbn(String baseUrl) {
        String decoded = baseUrl;
        // Only base urls containing ".abn" are url-decoded.
        if (!TextUtils.isEmpty(decoded) && decoded.contains(".abn")) {
            try {
                decoded = URLDecoder.decode(baseUrl, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
        }
        return decoded;
    }

    /**
     * information referenced by strategy will be set in this member variable
     */
    public void setImageStrategyInfo(Object object) {
        mImageStrategyInfo = object;
    }

    public Object getImageStrategyInfo() {
        return mImageStrategyInfo;
    }


    // Reads the digits on both sides of the 'x' at endPos into width and height
    private void initSizeFromUrl(int endPos) {
        // Walks outward from the 'x'. Left digits are read right to left with rising powers of
        // ten, and right digits left to right. For "_120x45.", the left side reads 0, 2, 1, giving
        // 0 + 20 + 100 = 120, and the right side gives 45. Each side stops at its first non-digit,
        // which is '_' at the latest on the left and '.' at the latest on the right.
        int left = 1, right = 1;
        int bit = 0;
        while (left > 0 || right > 0) {
            int leftVal = left > 0 ? mRequestUrl.charAt(endPos - left) - '0' : -1;
            if (leftVal >= 0 && leftVal <= 9) {
                mWidth += (int) Math.pow(10, bit++) * leftVal;
                ++left;
            } else {
                left = -1;
            }

            int rightVal = right > 0 ? mRequestUrl.charAt(endPos + right) - '0' : -1;
            if (rightVal >= 0 && rightVal <= 9) {
                mHeight = mHeight * 10 + rightVal;
                ++right;
            } else {
                right = -1;
            }
        }
    }

    private String getFileNameFromBaseUrl(String baseUrl) {
        String ret = baseUrl;
        int idx = baseUrl.lastIndexOf('/');

        // Without a '/', or with '/' as the last character, the whole base url is returned.
        if (idx != -1 && (idx + 1) < baseUrl.length()) {
            ret = baseUrl.substring(idx + 1);

            if (ret.indexOf('?') != -1) {
                // A name that contains a query is replaced by 'a' plus its lowercase UTF-8 MD5.
                ret = 'a' + StringHelper.signutf8(ret);
            }
        }

        return ret;
    }

    public String getCacheKey() {
        return mCacheKey;
    }

    public int getCacheCatalog() {
        return mCacheCatalog;
    }

    public boolean isFormatCorrect() {
        return mIsFormatCorrect;
    }

    public String getUrl() {
        return mRequestUrl;
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public String getImageExt() {
        return mImageExt;
    }

    @Override
    public String toString() {
        return "requestUrl:" + mRequestUrl +
                "\nformatCorrect:" + mIsFormatCorrect +
                "\nbaseUrl:" + mBaseUrl +
                "\nwidth:" + mWidth +
                "\nheight:" + mHeight +
                "\nformat:" + mImageExt +
                "\ncacheKey:" + mCacheKey +
                "\ncatalog:" + mCacheCatalog;

    }
}
