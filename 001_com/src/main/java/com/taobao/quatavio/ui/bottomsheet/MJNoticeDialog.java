/*
 * Shows a notice dialog with an optional title, an optional message and up to two text buttons,
 * btnRed and btnGrey. The constructor builds the inner NoticeDialog, which sets its layout and
 * width as soon as it is created, and show and dismiss toggle it. A button tap runs the item
 * listener, then the alert listener with a null view, then dismiss. With more than two items the
 * dialog stays null, so show and dismiss do nothing and getNoticeText returns null.
 */
package com.taobao.quatavio.ui.bottomsheet;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.view.WeakDialog;

import java.util.LinkedHashMap;
import java.util.Map;

public class MJNoticeDialog implements IMJAlert{
	private Map<String, SheetItem> mItems;

	private NoticeDialog dialog;
	private IMJAlertListener mjBottomSheetListener;

	/**
	 * index counts non-null items while totleNum is the map size including null entries; addBtn
	 * uses both to choose a button.
	 */
	private void generateItems(Map<String, SheetItem> items, NoticeDialog itemContainer){
		if(itemContainer == null || items.values() == null || items.values().size() == 0){
			return;
		}

		int index = 0;
		int totleNum = items.size();
		for(SheetItem item:items.values()) {
			if (item==null){
				continue;
			}

			try {
				// With items A and B, A gets index 0 and lands on btnGrey, and B gets index 1 and
				// lands on btnRed; a single item always lands on btnRed.
				itemContainer.addBtn(item.itemTitle, index, totleNum,new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onItemClick(item.itemKey);
					}
				});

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
	 * Returns null when construction stopped early for more than two items.
	 */
	public TextView getNoticeText(){
		if(dialog != null){
			return dialog.getNoticeText();
		}
		return null;
	}



	/**
	 * A key missing from mItems skips both callbacks but still dismisses.
	 */
	private void onItemClick(String key) {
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

	private MJNoticeDialog(Context mContext, Map<String, SheetItem> items, String title, String msg, IMJAlertListener mjBottomSheetListener, boolean canceledOnTouchOutside){
		mItems = items==null ? new LinkedHashMap<String, SheetItem>() : items;
		this.mjBottomSheetListener = mjBottomSheetListener;
		// More than two items leave dialog null.
		if (mItems.size() > 2){
			return;
		}
		// Created here but, unlike the controller dialog, not shown until show().
		dialog = new NoticeDialog(mContext);

        // An empty title hides the title view, while the message is set only when non-empty.
        dialog.setNoticeTitle(title);

        if(!TextUtils.isEmpty(msg)) {
			dialog.setNoticeText(msg);
		}
		generateItems(items, dialog);

		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
	}

	public static class Builder extends MJAlertBaseBuilder {

		@Override
		public MJNoticeDialog build() {
			return new MJNoticeDialog(mContext, items, mTitle, mMsg,  mjBottomSheetListener, canceledOnTouchOutside);
		}
	}

	/**
	 * Show notice dialog
	 *
	 */
	public class NoticeDialog extends WeakDialog {

		private Context context;
		private TextView noticeTitle;
		private TextView noticeText;
		private TextView btnRed,btnGrey;
		private LinearLayout buttonArea;

		public NoticeDialog(Context context, int theme) {
			super(context, theme);

			// Must be assigned before initNoticeDialog, which inflates the layout and looks up the
			// window service through this field.
			this.context = context;
			initNoticeDialog();
		}
		public NoticeDialog(Context context) {
			super(context, R.style.default_notice_dialog);

			this.context = context;
			initNoticeDialog();
		}
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

		}

		/**
		 * Initialization notice dialog
		 */
		private void initNoticeDialog() {
			WindowManager windowManager;
			Display display;
			int width;
			Window window;
			WindowManager.LayoutParams lp;
			LayoutInflater inflater = LayoutInflater.from(context);
			View noticeView = inflater.inflate(R.layout.mjnotice_menu, null);
			// Content must be set before the findViewById calls below, which search it.
			this.setContentView(noticeView);
			windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			display = windowManager.getDefaultDisplay();
			// The dialog is 558/750 of the display width in int math, multiplied first: a
			// 1080-pixel display gives 1080*558/750 = 803 after truncation.
			width = display.getWidth();
			lp = new WindowManager.LayoutParams();
			window = this.getWindow();
			// Copies the current window attributes so only width and height change.
			lp.copyFrom(window.getAttributes());
			lp.width = width * 558 / 750;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(lp);

			noticeTitle = (TextView) this.findViewById(R.id.notice_title);
			noticeText = (TextView) this.findViewById(R.id.notice_text);
			btnGrey = (TextView) this.findViewById(R.id.btn_grey);
			btnRed = (TextView) this.findViewById(R.id.btn_red);
			buttonArea = (LinearLayout) this.findViewById(R.id.notice_button_area);

		}

		/**
		 * An empty title adds nothing and leaves the button area as it was. When All is 1 the
		 * button is btnRed; otherwise index 1 picks btnRed and any other index picks btnGrey. Each
		 * call shows only its own button.
		 */
		public void addBtn(String title,int index,int All,View.OnClickListener listener){
			if(TextUtils.isEmpty(title)){
				return;
			}

			buttonArea.setVisibility(View.VISIBLE);

			if(All == 1){
				btnRed.setText(title);
				btnRed.setVisibility(View.VISIBLE);
				btnRed.setOnClickListener(listener);
			}else{
				if( index == 1){
					btnRed.setText(title);
					btnRed.setVisibility(View.VISIBLE);
					btnRed.setOnClickListener(listener);
				}else{
					btnGrey.setText(title);
					btnGrey.setVisibility(View.VISIBLE);
					btnGrey.setOnClickListener(listener);
				}
			}

		}

		public TextView getContentText(){
			return noticeText;
		}

		public void setNoticeTitle(String title) {
			if(TextUtils.isEmpty(title)){
				noticeTitle.setVisibility(View.GONE);
				return;
			}
			noticeTitle.setVisibility(View.VISIBLE);
			noticeTitle.setText(title);
		}

		public TextView getNoticeTitle() {
			return noticeTitle;
		}

		/**
		 * Unlike setNoticeTitle, this leaves the text view's visibility unchanged.
		 */
		public void setNoticeText(String text) {
			noticeText.setText(text);
		}

		public TextView getNoticeText() {
			return noticeText;
		}

	}

}
