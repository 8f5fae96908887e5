/*
 * Presents up to two items as buttons of an AppCompat AlertDialog, with optional title, message
 * and cancel button. The constructor builds and immediately shows the dialog, so build() alone
 * puts it on screen, and show() only re-shows it after it was closed. A button tap runs the item
 * listener, then the alert listener with a null view, then dismiss. With more than two items no
 * dialog is made, and show and dismiss then do nothing.
 */
package com.taobao.quatavio.ui.bottomsheet;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.taobao.quatavio.R;

import java.util.LinkedHashMap;
import java.util.Map;

public class MJControllerDialog implements IMJAlert{
	private Map<String, SheetItem> mItems;

	private AlertDialog dialog;
	private IMJAlertListener mjBottomSheetListener;

	/**
	 * The first non-null item becomes the neutral button and a later one the positive button, so
	 * items A and B give A neutral and B positive. index counts only non-null items and still
	 * advances after a caught exception.
	 */
	private void generateItems(Context context, Map<String, SheetItem> items, AlertDialog.Builder itemContainer){
		if(itemContainer == null || items.values() == null || items.values().size() == 0){
			return;
		}

		int index = 0;
		for(SheetItem item:items.values()) {
			if (item==null){
				continue;
			}

            try {
            	if(index == 0){
					itemContainer.setNeutralButton(item.itemTitle, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Only the key is used here; onClick looks the item up again in
							// mItems.
							MJControllerDialog.this.onClick(item.itemKey);
						}
					});
				}else{
					itemContainer.setPositiveButton(item.itemTitle, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							MJControllerDialog.this.onClick(item.itemKey);
						}
					});
				}

            }catch (Exception exception){
                exception.printStackTrace();
            }

			index++;
		}
	}

	//取消
	@Override
	public void dismiss() {
		if (dialog!=null&&dialog.isShowing()){
			dialog.dismiss();
		}
	}


	/**
	 * A key missing from mItems skips both callbacks, but the dialog is still dismissed.
	 */
	public void onClick(String key) {
		// 按钮的点击事件
		if(mItems!=null && mItems.get(key)!=null)
		{
			SheetItem item = mItems.get(key);
			if(item!=null)
			{
				if(item.clickListener!=null)
				{
					item.clickListener.onClick(null,item);
				}

				if(mjBottomSheetListener!=null)
				{
					mjBottomSheetListener.onClick(null,item);
				}
			}
		}

		dismiss();
	}

	/**
	 * 展示提交
	 */
	@Override
	public void show() {
		if (dialog!=null && !dialog.isShowing()){
			dialog.show();
		}
	}

	private MJControllerDialog(Context mContext, Map<String, SheetItem> items, String title,String msg, IMJAlertListener mjBottomSheetListener, boolean showCancelBtn , boolean canceledOnTouchOutside ){
		mItems = items==null ? new LinkedHashMap<String, SheetItem>() : items;
		this.mjBottomSheetListener = mjBottomSheetListener;
		// Stops with dialog still null, so this instance never shows.
		if (mItems.size() > 2){
			return;
		}
		AlertDialog.Builder itemContainer = new AlertDialog.Builder(mContext,R.style.Theme_AppCompat_Light_Dialog_Alert);

		if(!TextUtils.isEmpty(title)) {
			itemContainer.setTitle(title);
		}

		if(!TextUtils.isEmpty(msg)) {
			itemContainer.setMessage(msg);
		}

		// Exactly two items suppress the cancel button even when showCancelBtn is true.
		if(mItems.size() != 2 && showCancelBtn) {
			itemContainer.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dismiss();
				}
			});
		}

		// Buttons must be set on the builder before create().
		generateItems(mContext, items, itemContainer);
        dialog = itemContainer.create();

		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

		// Shown right away, so callers need not call show().
		dialog.show();
	}

	public static class Builder extends MJAlertBaseBuilder {

		@Override
		public MJControllerDialog build() {
			return new MJControllerDialog(mContext, items, mTitle, mMsg,  mjBottomSheetListener, showCancelBtn , canceledOnTouchOutside);
		}
	}
}
