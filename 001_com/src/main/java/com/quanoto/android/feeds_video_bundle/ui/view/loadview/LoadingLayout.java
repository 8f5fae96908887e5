/*
 * Wraps an inflated loading view and provides setters for its icon and message. The caller adds
 * getView() to a parent, as LoadStateLayout does.
 */
package com.quanoto.android.feeds_video_bundle.ui.view.loadview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.android.feeds_video_bundle.R;

public class LoadingLayout {

	private View rootView;

	private ImageView ivIcon;
	private TextView tvMessage;

	public LoadingLayout(Context context) {
		// Inflated with a null parent, so the root's layout_* attributes are ignored and the view
		// stays detached until it is added.
		rootView = LayoutInflater.from(context).inflate(R.layout.fv_layout_loading, null);
		ivIcon = rootView.findViewById(R.id.iv_loading_icon);
		tvMessage = rootView.findViewById(R.id.tv_loading_message);
	}

	public View getView() {
		return rootView;
	}

	public void setVisibility(int visibility) {
		rootView.setVisibility(visibility);
	}

	public void setIcon(int resourceId) {
		ivIcon.setImageResource(resourceId);
	}

	public void setMessage(String message) {
		tvMessage.setText(message);
	}
}
