/*
 * Shows a bottom sheet whose rows each have an optional icon, a title and an optional subtitle
 * with chosen substrings colored, under an optional title and a back button. Views are built once
 * in the constructor, and show and dismiss only toggle the dialog. A row tap runs the item
 * listener, then the sheet listener, then dismiss. The dismiss listener calls onCancel whenever
 * the shown sheet closes.
 */
package com.taobao.quatavio.ui.bottomsheet;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.taobao.quatavio.R;
import com.taobao.quatavio.utils.MJUrlImageView;

import java.util.LinkedHashMap;
import java.util.Map;

public class MJBottomSheetWithIcon implements View.OnClickListener,IMJAlert{
	private Map<String, SheetItem> mItems;

	//最下方确定取消话容器
	private BottomSheetDialog bSheetSaveDraftDialog;
	private LinearLayout itemContainer;
	private IMJAlertListener mjBottomSheetListener;

	/**
	 * Adds one row per non-null item in insertion order; if styling throws, the error is printed
	 * and the row is still added.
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
			// Inflating against the container without attaching keeps the layout params declared
			// in the row XML.
			View itemView = inflater.inflate(R.layout.base_bottom_sheet_item_with_icon, itemContainer,false);

			// The tag sits on the whole row, matching the row-level click listener below, so
			// onClick can recover the itemKey.
			itemView.setTag(item.itemKey);

			//image
			MJUrlImageView icon = (MJUrlImageView)itemView.findViewById(R.id.icon);
			// Visible by default and hidden only when the path is null or empty.
			icon.setVisibility(View.VISIBLE);
			icon.setImageUrl(item.itemIconPath);
			if(TextUtils.isEmpty(item.itemIconPath)){
				icon.setVisibility(View.GONE);
			}

			//title
			TextView textView = (TextView)itemView.findViewById(R.id.tv_item_text);
			textView.setText(item.itemTitle);

			//subTitle
			TextView subTitle = (TextView)itemView.findViewById(R.id.tv_item_subtext);
			// As with the icon, the subtitle is hidden only for null or empty text.
			subTitle.setVisibility(View.VISIBLE);
			subTitle.setText(item.itemSubTitle);
			if(TextUtils.isEmpty(item.itemSubTitle)){
				subTitle.setVisibility(View.GONE);
			} else if (item.itemSubTitleRedStringList!=null && item.itemSubTitleRedStringList.size()>0){
				SpannableString msp = new SpannableString(item.itemSubTitle);
				for (String redStr: item.itemSubTitleRedStringList){
					if(!TextUtils.isEmpty(redStr)){
						int index = item.itemSubTitle.indexOf(redStr);
						int end = index + redStr.length();
						if(index >= 0){
							// EXCLUSIVE_EXCLUSIVE keeps the span from growing if text is inserted
							// at its edges.
							msp.setSpan(new ForegroundColorSpan(Color.parseColor("#F6002C")), index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
					}
				}
				// The spanned text replaces the plain subtitle set above.
				subTitle.setText(msp);
			}

			try {
				if (item.textStyle!=null){
					//一级菜单默认样式
					textView.setTextColor(item.textStyle.fontColor);
					if (item.textStyle.fontSize>0){
						textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.textStyle.fontSize);
					}
					if (item.textStyle.maxLength>0){
						textView.setMaxEms(item.textStyle.maxLength);
					}
					// Fake bold only for fontFamily exactly "blod", otherwise cleared.
					textView.getPaint().setFakeBoldText(TextUtils.equals("blod",item.textStyle.fontFamily));
				}

			}catch (Exception exception){
				exception.printStackTrace();
			}

			itemView.setOnClickListener(this::onClick);
			itemContainer.addView(itemView);
		}
	}

	//取消
	@Override
	public void dismiss() {
		// Calls onCancel once even when the sheet was not showing.
		if (bSheetSaveDraftDialog!=null&&bSheetSaveDraftDialog.isShowing()){
			bSheetSaveDraftDialog.dismiss();
		}
		else if (mjBottomSheetListener!=null){
			mjBottomSheetListener.onCancel();
		}
	}

	/**
	 * 展示提交BottomSheet
	 */
	@Override
	public void show() {
		if (bSheetSaveDraftDialog!=null && !bSheetSaveDraftDialog.isShowing()){
			bSheetSaveDraftDialog.show();
		}
	}

	/**
	 * Only context, items, title, listener and the outside-touch flag are passed in; the builder's
	 * message and cancel-button settings never reach this sheet.
	 */
	private MJBottomSheetWithIcon(final Context mContext, Map<String, SheetItem> items, String title, IMJAlertListener mjBottomSheetListener, boolean canceledOnTouchOutside ){
		mItems = items==null ? new LinkedHashMap<String, SheetItem>() : items;
		this.mjBottomSheetListener = mjBottomSheetListener;


		LayoutInflater inflater = LayoutInflater.from(mContext);
		View view = inflater.inflate(R.layout.base_bottom_sheet_with_icon, null);
		bSheetSaveDraftDialog = new BottomSheetDialog(mContext, R.style.BottomSheetDialog);
		if(!TextUtils.isEmpty(title))
		{
			TextView textView = (TextView)view.findViewById(R.id.tvTitle);
			textView.setVisibility(View.VISIBLE);
			textView.setText(title);
		}

		// Reports onCancel on every dismissal of the dialog, whatever caused it.
		bSheetSaveDraftDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				//取消
				if (mjBottomSheetListener!=null){
					mjBottomSheetListener.onCancel();
				}
			}
		});

		// The back button closes through dismiss, which reaches the listener above via onDismiss.
		ImageView iconBack = (ImageView)view.findViewById(R.id.btn_back);
		iconBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		itemContainer = view.findViewById(R.id.item_container);

		generateItems(mContext, mItems, itemContainer);

		bSheetSaveDraftDialog.setContentView(view);
		bSheetSaveDraftDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

	}

	@Override
	public void onClick(View v) {
		// 按钮的点击事件
		String key = (String)v.getTag();
		// A key not found in mItems skips both callbacks but still closes the sheet.
		if(mItems!=null && mItems.get(key)!=null)
		{
			SheetItem item = mItems.get(key);
			if(item!=null)
			{
				if(item.clickListener!=null)
				{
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
		public MJBottomSheetWithIcon build() {
			return new MJBottomSheetWithIcon(mContext, items, mTitle, mjBottomSheetListener,  canceledOnTouchOutside);
		}
	}
}
