package com.alipay.mobile.verifyidentity.imageloader.core.process;

import android.graphics.Bitmap;

import com.taobao.verify.Verifier;

/**
 * Provides processing operations for bitmap before it will be displayed in {@link com.alipay.mobile.verifyidentity.imageloader.core.imageaware.ImageAware ImageAware}
 * or before it will be cached in memory.
 */
public interface BitmapProcessor {
	Class _inject_field__ = Boolean.TRUE ? String.class : Verifier.class;

	/**
	 * Receives no source bitmap; the returned one is what gets displayed or cached.
	 */
	Bitmap process();
	}
