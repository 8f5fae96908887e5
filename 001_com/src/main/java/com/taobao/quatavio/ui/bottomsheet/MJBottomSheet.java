/*
 * Shows a Material bottom sheet with optional title and message, one text row per item in
 * insertion order, and an optional cancel button. The constructor builds every view once, and show
 * and dismiss only toggle the dialog. A row tap runs the item's listener, then the sheet listener,
 * then closes the sheet. The mItemClicked flag stops the dismiss listener from also reporting
 * onCancel, so cancel taps and outside touches are the closes that reach onCancel.
 */
package com.taobao.quatavio.ui.bottomsheet;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.taobao.quatavio.R;

import java.util.LinkedHashMap;
import java.util.Map;

public class MJBottomSheet implements View.OnClickListener,IMJAlert{
	/**
	 * Holds the builder's own map, or a new empty one when it was null; onClick looks items up
	 * here by the key stored in each row's tag.
	 */
	private Map<String, SheetItem> mItems;

	//最下方确定取消话容器
	private BottomSheetDialog bSheetSaveDraftDialog;
	private LinearLayout itemContainer;
	private IMJAlertListener mjBottomSheetListener;
	/**
	 * True from an item tap until the next show; both dismiss paths read it to tell a choice from
	 * a cancel.
	 */
	private boolean mItemClicked;

	/**
	 * Adds one row per non-null item; if styling throws, the error is printed and the row is still
	 * added.
	 */
	private void generateItems(Context context, Map<String, SheetItem> items, LinearLayout itemContainer){
		if(itemContainer == null){
			return;
		}

		for(SheetItem item:items.values()) {
			if (item==null){
				continue;
			}

			LayoutInflater inflater = LayoutInflater.from(context);
			View itemView = inflater.inflate(R.layout.base_bottom_sheet_item, null);
			TextView textView = (TextView)itemView.findViewById(R.id.tv_item_text);
			textView.setText(item.itemTitle);
			// onClick reads this tag back to find the item, so the click listener must sit on this
			// same text view.
			textView.setTag(item.itemKey);
			try {
				if (item.textStyle!=null){
					//一级菜单默认样式
					textView.setTextColor(item.textStyle.fontColor);
					// A non-positive size or length keeps the layout default; the size is in sp,
					// so 16 gives 16sp.
					if (item.textStyle.fontSize>0){
						textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.textStyle.fontSize);
					}
					if (item.textStyle.maxLength>0){
						textView.setMaxEms(item.textStyle.maxLength);
					}
					// Bold is faked on the paint only when fontFamily equals the exact string
					// "blod"; any other value clears it.
					textView.getPaint().setFakeBoldText(TextUtils.equals("blod",item.textStyle.fontFamily));
				}

			}catch (Exception exception){
				exception.printStackTrace();
			}

			textView.setOnClickListener(this::onClick);
			itemContainer.addView(itemView);
		}
	}

	//取消
	@Override
	public void dismiss() {
		// Calls onCancel once even when the sheet was not showing, unless an item was clicked.
		if (bSheetSaveDraftDialog!=null&&bSheetSaveDraftDialog.isShowing()){
			bSheetSaveDraftDialog.dismiss();
		}
		else if (!mItemClicked && mjBottomSheetListener!=null){
			mjBottomSheetListener.onCancel();
		}
	}

	/**
	 * 展示提交BottomSheet
	 */
	@Override
	public void show() {
		if (bSheetSaveDraftDialog!=null && !bSheetSaveDraftDialog.isShowing()){
			// Reset so that after an earlier item tap, closing the reopened sheet without a choice
			// still reports onCancel.
			mItemClicked = false;
			bSheetSaveDraftDialog.show();
		}
	}

	/**
	 * Builds the full view tree and dialog up front; nothing appears until show().
	 */
	private MJBottomSheet(final Context mContext, Map<String, SheetItem> items, String title, IMJAlertListener mjBottomSheetListener, String msg, boolean showCancelBtn, boolean canceledOnTouchOutside ){
		mItems = items==null ? new LinkedHashMap<String, SheetItem>() : items;
		this.mjBottomSheetListener = mjBottomSheetListener;


		LayoutInflater inflater = LayoutInflater.from(mContext);
		View view = inflater.inflate(R.layout.base_bottom_sheet, null);
		bSheetSaveDraftDialog = new BottomSheetDialog(mContext, R.style.BottomSheetDialog);
		// Title and message views are touched only for non-empty text, otherwise they keep their
		// layout visibility.
		if(!TextUtils.isEmpty(title))
		{
			TextView textView = (TextView)view.findViewById(R.id.tvTitle);
			textView.setVisibility(View.VISIBLE);
			textView.setText(title);
		}

		//Message
		if(!TextUtils.isEmpty(msg))
		{
			TextView textView = (TextView)view.findViewById(R.id.tvMsg);
			textView.setVisibility(View.VISIBLE);
			textView.setText(msg);
		}

		//Cancel
		TextView cancelBtn = (TextView)view.findViewById(R.id.btn_cancel);
		View splitView = view.findViewById(R.id.split_view);
		// The divider is shown and hidden together with the cancel button.
		if(showCancelBtn)
		{
			cancelBtn.setVisibility(View.VISIBLE);
			splitView.setVisibility(View.VISIBLE);
			// Routes through dismiss, so onCancel arrives from the dismiss listener with
			// mItemClicked still false.
			cancelBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//取消
					dismiss();
				}
			});
		}
		else
		{
			cancelBtn.setVisibility(View.GONE);
			splitView.setVisibility(View.GONE);
		}


		itemContainer = view.findViewById(R.id.item_container);

		generateItems(mContext, mItems, itemContainer);

		bSheetSaveDraftDialog.setContentView(view);
		bSheetSaveDraftDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		// Fires on every dismissal except after an item click, so onCancel follows cancel taps.
		bSheetSaveDraftDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				//取消
				if (!mItemClicked && mjBottomSheetListener!=null){
					mjBottomSheetListener.onCancel();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// 按钮的点击事件
		String key = (String)v.getTag();
		// Set before the callbacks and dismiss so the dismiss listener skips onCancel for this
		// tap; even a key not found in mItems closes the sheet without onCancel.
		mItemClicked = true;
		if(mItems!=null && mItems.get(key)!=null)
		{
			SheetItem item = mItems.get(key);
			if(item!=null)
			{
				if(item.clickListener!=null)
				{
					// The item's own listener runs before the sheet-wide one.
					item.clickListener.onClick(v,item);
				}

				if(mjBottomSheetListener!=null)
				{
					mjBottomSheetListener.onClick(v,item);
				}
			}

		}

		dismiss();
	}

	public static class Builder extends MJAlertBaseBuilder {

		@Override
		public MJBottomSheet build() {
			// Passes the builder's item map itself, not a copy.
			return new MJBottomSheet(mContext, items, mTitle, mjBottomSheetListener, mMsg, showCancelBtn , canceledOnTouchOutside);
		}
	}
}
