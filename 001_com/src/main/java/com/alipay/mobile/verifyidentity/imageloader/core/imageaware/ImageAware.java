package com.alipay.mobile.verifyidentity.imageloader.core.imageaware;

import android.view.View;

import com.alipay.mobile.verifyidentity.imageloader.core.assist.ViewScaleType;
import com.taobao.verify.Verifier;

/** Represents image aware view which can reference visible image view. */
public interface ImageAware {
	/**
	 * Always evaluates to String.class, because Boolean.TRUE unboxes to true. Verifier appears
	 * only in the branch that is never taken, so this constant carries no value of its own.
	 */
	Class _inject_field__ = Boolean.TRUE ? String.class : Verifier.class;

	/** Returns id for image aware view. Uses for identifying image aware view */
	int getId();

	/** Returns true if this instance of {@link ImageAware} collected by GC, false - otherwise. */
	boolean isCollected();

	/** Returns true if view is still alive, false - otherwise. */
	boolean isViewAlive();

	/**
	 * Returns true if view is reused (i.e. when {@link android.widget.ListView} reuse item view to display another
	 * image), false - otherwise.
	 */
	boolean isReusable();

	/** Returns {@link ViewScaleType scale type} for image aware view */
	ViewScaleType getScaleType();

	/** Returns wrapped view */
	View getWrappedView();
}
