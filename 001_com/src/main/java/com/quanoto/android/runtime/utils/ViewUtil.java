/*
 * Shows centred toasts through the runtime application context, skipping silently when no
 * application is set or the text is empty. Both overloads are synchronized on the class, and any
 * exception is printed rather than rethrown.
 */
package com.quanoto.android.runtime.utils;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.quanoto.android.runtime.environment.IntimeRuntime;

import java.util.regex.Pattern;

public final class ViewUtil {

	/**
	 * Captures 1 to 20 characters between two '#' marks, none of which may be '#', '|' or '.'; for
	 * example "tag" from "#tag#".
	 */
	public static final Pattern highlight = Pattern.compile("#([^\\#|.]{1,20})#");
	public static synchronized void showToast(String text) {
        try {
            if (IntimeRuntime.getApplication() != null && !TextUtils.isEmpty(text)) {
				Toast toast = Toast.makeText(IntimeRuntime.getApplication(), text, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
        } catch (Exception e) {
            e.printStackTrace();
        }

	}

	public static synchronized void showToast(String text, int duration) {
		try {
			if (IntimeRuntime.getApplication() != null && !TextUtils.isEmpty(text)) {
				Toast toast = Toast.makeText(IntimeRuntime.getApplication(), text, duration);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
