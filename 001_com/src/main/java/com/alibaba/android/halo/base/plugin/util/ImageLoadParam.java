/*
 * Options for loading an image: rounded corners with X/Y radii, plus placeholder and error
 * resource ids.
 */
package com.alibaba.android.halo.base.plugin.util;

/**
 * 图片加载对外公开的参数。
 */
public class ImageLoadParam {

    public boolean mRoundCorner;
    public int mPlaceHoldImageResId;
    public int mErrorImageResId;
    public float mRadiusX;
    public float mRadiusY;
}
