/*
 * Shows a centred message on the UI thread through one shared android.widget.Toast, cancelling the
 * previous one so messages replace each other instead of queueing. Empty text or a context that is
 * not an Activity shows nothing.
 */
package com.taobao.shoppingstreets.ui.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

public class Toast {
	private static android.widget.Toast mToast;

	/**
	 * 显示toast
	 */
	public static void showText(final Context context, final CharSequence text) {
		showText(context, text, null);

	}

	/**
	 * 显示toast
	 */
	public static void showText(final Context context, final CharSequence text, final Integer duration) {
		if (TextUtils.isEmpty(text) || context == null || text == null) {
			return;
		}

		if (!(context instanceof Activity)) {
			return;
		}
		final Activity activity = (Activity) context;
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					if (mToast != null) {
						mToast.cancel();
					}
					// A null duration becomes 0, Toast.LENGTH_SHORT.
					mToast = android.widget.Toast.makeText(context, text, duration != null ? duration : 0);
					mToast.setGravity(Gravity.CENTER, 0, 0);// 使其正中间显示
					mToast.show();
				} catch (Throwable e) {
					// Any failure drops the message and only requests garbage collection.
					System.gc();
				}
			}

		});
	}
}
