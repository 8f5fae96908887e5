/*
 * Shows an animated loading indicator on GifView, picking the animation resource from the loading
 * mode; both constructors start in BIG mode.
 */
package com.taobao.quatavio.ui.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.taobao.quatavio.R;

public class BaseLoadingView extends GifView {


	public static enum LoadingMode {
		BIG, SMALL, DARK
	}

	private LoadingMode loadingMode;

	public BaseLoadingView(Context context) {
		super(context);
		setLoadingMode(LoadingMode.BIG);
	}

	/**
	 * Only BIG selects the large animation; DARK and SMALL both end up with the same tiny
	 * resource.
	 */
	public void setLoadingMode(LoadingMode mode) {
		this.loadingMode = mode;
		if (loadingMode == LoadingMode.BIG) {
			setMovieResource(R.drawable.loading_large_thin_74x74);
		} else if (loadingMode == LoadingMode.DARK) {
			setMovieResource(R.drawable.loading_tiny);
		} else {
			setMovieResource(R.drawable.loading_tiny);
		}
	}

	public BaseLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLoadingMode(LoadingMode.BIG);
	}



}
