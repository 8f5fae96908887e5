/*
 * Contract that a host implements to load an image URL into an AliImageView.
 */
package com.tmall.wireless.tangram.util;

import com.alibaba.android.imagecompat.AliImageView;

/**
 * interface for image loading
 */

public interface IImageSetter {

	void doLoadImageUrl(AliImageView view, String url);

}
