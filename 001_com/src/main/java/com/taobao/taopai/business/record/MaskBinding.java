/*
 * Shows an overlay mask image only when a mask URL is given. Whenever the content area insets
 * change, it pads the image by those insets, crops it to fill and loads the URL into it.
 * Exceptions in either step are caught and printed, so they never reach the caller.
 */
package com.taobao.taopai.business.record;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.taobao.taopai.business.view.ContentAreaLayoutBinding;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class MaskBinding implements ContentAreaLayoutBinding.OnInsetChangeListener {

	private final TUrlImageView ivMask;
	private final String maskUrl;

	public MaskBinding(TUrlImageView ivMask, String maskUrl) {
		this.ivMask = ivMask;
		this.maskUrl = maskUrl;
		initMask(maskUrl);
	}

	private void initMask(String maskUrl) {
		try {
			// A null view or an empty URL hides the view; with no URL, later inset changes still
			// pad it but load nothing.
			if (ivMask != null && !TextUtils.isEmpty(maskUrl)) {
				ivMask.setVisibility(View.VISIBLE);
			} else {
				if (null != ivMask) {
					ivMask.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onInsetChange(View view, int left, int top, int right, int bottom) {
		try {
			if (null != ivMask) {
				ivMask.requestLayout();
				ivMask.setPadding(left, top, right, bottom);
				ivMask.setScaleType(ImageView.ScaleType.CENTER_CROP);
				if (!TextUtils.isEmpty(maskUrl)) {
					ivMask.setSkipAutoSize(true);
					ivMask.setImageUrl(maskUrl);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
