/*
 * Builds and immediately shows alert dialogs, either with a text message or with a custom view.
 * Both use a shared builder setup that adds a title and buttons only when they are supplied. The
 * message variant also ignores outside taps and the back key, so the user must close it through
 * its buttons unless the caller dismisses it.
 */
package com.alipay.android.app.template;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.alipay.android.app.template.util.UiUtil;

public class SystemDefaultDialog {
	public static Dialog showDialog(Context context, String titleStr,
			String messageStr, String confirmBtnStr,
			DialogInterface.OnClickListener confirmListener,
			String cancelBtnStr,
			DialogInterface.OnClickListener cancelListener) {
		AlertDialog.Builder builder = initBuilder(context, titleStr,
				confirmBtnStr, confirmListener, cancelBtnStr, cancelListener);
		builder.setMessage(messageStr);
		Dialog dialog = builder.create();
		if(UiUtil.isOppoDevice()) {
			// On devices that UiUtil.isOppoDevice reports, the window background is set to
			// transparent color 0. This pairs with the Holo light dialog theme that initBuilder
			// picks for the same devices.
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		}
		
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Returning true consumes the back key and keeps the dialog open. Other keys
				// return false and go on to default handling.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					return true;
				} else {
					return false;
				}
			}
		});
		
		dialog.show();
		
		return dialog;
	}

	private static AlertDialog.Builder initBuilder(Context context,
			String titleStr, String confirmBtnStr,
			DialogInterface.OnClickListener confirmListener,
			String cancelBtnStr,
			DialogInterface.OnClickListener cancelListener) {
		AlertDialog.Builder builder;
		if(UiUtil.isOppoDevice()) {
			builder = new AlertDialog.Builder(context, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
		} else {
			builder = new AlertDialog.Builder(context);
		}
		
		// A button is added only when its label is non-empty and its listener is non-null, so a
		// null listener drops that button entirely.
		if (!TextUtils.isEmpty(titleStr))
			builder.setTitle(titleStr);
		if (!TextUtils.isEmpty(confirmBtnStr) && (confirmListener != null))
			builder.setPositiveButton(confirmBtnStr, confirmListener);
		if (!TextUtils.isEmpty(cancelBtnStr) && (cancelListener != null))
			builder.setNegativeButton(cancelBtnStr, cancelListener);
		return builder;
	}

	public static Dialog showDialog(Context context, String titleStr, View view,
			String confirmBtnStr,
			DialogInterface.OnClickListener confirmListener,
			String cancelBtnStr,
			DialogInterface.OnClickListener cancelListener) {
		AlertDialog.Builder builder = initBuilder(context, titleStr,
				confirmBtnStr, confirmListener, cancelBtnStr, cancelListener);
		// Unlike the message variant, this one keeps the default cancel behaviour and adds no
		// transparent background.
		builder.setView(view);
		Dialog dialog = builder.create();
		dialog.show();
		return dialog;
	}
}
