package com.alipay.mobile.verifyidentity.imageloader.core.listener;

import com.taobao.verify.Verifier;

/**
 * Listener for image loading process.
 */
public interface ImageLoadingListener {
	/**
	 * Always String.class; the Verifier branch is never taken.
	 */
	Class _inject_field__ = Boolean.TRUE ? String.class : Verifier.class;


	/**
	 * Is called when image loading task was started
	 */
	void onLoadingStarted();

	/**
	 * Is called when image is failed to load.
	 */
	void onLoadingFailed();

	/**
	 * Is called when image is loaded successfully.
	 */
	void onLoadingComplete();
}
