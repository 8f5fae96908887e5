/*
 * Wraps an inflated error-state view with an icon, a message and a reload control whose click
 * listener the caller supplies. The view stays detached until the caller adds getView() to a
 * parent.
 */
package com.quanoto.android.feeds_video_bundle.ui.view.loadview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.android.feeds_video_bundle.R;

public class LoadErrorLayout {

	private View rootView;

	private ImageView ivIcon;
	private TextView tvMessage;
	private TextView tvReload;

	public LoadErrorLayout(Context context) {
		// A null parent leaves the view detached and ignores the root's layout_* attributes.
		rootView = LayoutInflater.from(context).inflate(R.layout.fv_layout_load_error, null);
		ivIcon = rootView.findViewById(R.id.iv_error_icon);
		tvMessage = rootView.findViewById(R.id.tv_error_message);
		tvReload = rootView.findViewById(R.id.tv_error_reload);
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

	/**
	 * The listener is attached to the reload text view, not to the whole error view.
	 */
	public void setReloadListener(View.OnClickListener listener) {
		tvReload.setOnClickListener(listener);
	}
}
