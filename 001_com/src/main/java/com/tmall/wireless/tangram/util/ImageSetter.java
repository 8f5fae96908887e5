/*
 * Static holder that forwards each image load to one registered IImageSetter; setImageSetter must
 * run before loadImageUrl, and a later call replaces the earlier setter.
 */
package com.tmall.wireless.tangram.util;

import com.alibaba.android.imagecompat.AliImageView;

/**
 * image loading client
 * @see #setImageSetter(IImageSetter)
 */
public final class ImageSetter {

	private static IImageSetter imageSetter;

	/**
	 * setup ImageLoader with interface
	 */
	public static void setImageSetter(IImageSetter imageSetter) {
		ImageSetter.imageSetter = imageSetter;
	}

	public static void loadImageUrl(AliImageView imageView, String url) {
		Preconditions.checkState(imageSetter != null, "ImageSetter must be initialized before calling image load");

		imageSetter.doLoadImageUrl(imageView, url);
	}

}
