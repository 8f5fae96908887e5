/*
 * Declares one no-argument callback for image loading progress; updates carry no values.
 */
package com.alipay.mobile.verifyidentity.imageloader.core.listener;

import com.taobao.verify.Verifier;

/**
 * Listener for image loading progress.
 */
public interface ImageLoadingProgressListener {
	Class _inject_field__ = Boolean.TRUE ? String.class : Verifier.class;

	void onProgressUpdate();
}
