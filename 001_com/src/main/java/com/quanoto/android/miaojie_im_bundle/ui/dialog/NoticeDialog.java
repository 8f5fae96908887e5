/*
 * A dialog with a title, a message and up to three buttons. Each constructor builds it through
 * initNoticeDialog, which sizes the window to four fifths of the screen width. addNoticeButton
 * reveals the button slots in order and counts them in buttonNumber. setButtonStyle then reapplies
 * the backgrounds to match that count. A button click passes the button's index to the listener
 * and then dismisses the dialog, but only when a listener is set.
 */
package com.quanoto.android.miaojie_im_bundle.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.android.miaojie_im_bundle.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 描述：默认的提示框
 * dialog 的布局里面只有标题、提示和按钮，最多三个按钮。
 */
public class NoticeDialog extends WeakDialog implements View.OnClickListener {
	
	private static final String TAG = "NoticeDialog";
	private NoticeDialogListener listener;
	private Context context;
	
	private TextView noticeTitle;
	private TextView noticeText;
	private TextView button1;
	private TextView button2;
	private TextView button3;
	private View space1;
	private View space2;
	private LinearLayout buttonArea;
	/**
	 * Number of buttons added so far, from 0 to 3. It picks the next slot to fill, chooses the
	 * backgrounds, and bounds getButton.
	 */
	private int buttonNumber = 0;
	
	/**
	 * Read only inside initNoticeDialog, so it must be assigned before that call to have any
	 * effect.
	 */
	private boolean isDismissTitle;
	
	/**
	 * 接口，用于返回按钮的点击事件
	 *
	 */
	public interface NoticeDialogListener {
		/**
		 * 按钮被点击后调用这个函数
		 * @param v  被点击的对象
		 * @param index  被点击的按钮序号
		 */
		void onClick(View v, int index);
	}
	
	/**
	 * 构造
	 * @param context
	 */
	public NoticeDialog(Context context) {
		super(context, R.style.im_default_notice_dialog);
		this.context = context;
		// No listener is set here, so clicks neither report nor dismiss until setListener is
		// called.
		initNoticeDialog();
	}
	
	/**
	 * 构造
	 * @param context  上下文
	 * @param themeResID  提示框的主题
	 */
	public NoticeDialog(Context context, int themeResID, NoticeDialogListener listener) {
		super(context, themeResID);
		this.context = context;
		this.listener = listener;
		initNoticeDialog();
	}
	
	/**
	 * 构造
	 * @param context  上下文
	 * @param listener  事件监听者
	 */
	public NoticeDialog(Context context, NoticeDialogListener listener) {
		super(context, R.style.im_default_notice_dialog);
		this.context = context;
		this.listener = listener;
		initNoticeDialog();
	}
	
	/**
	 * 构造
	 *
	 * @param context         上下文
	 * @param listener        事件监听者
	 * @param isDismissTitle  控制是否显示title
	 */
	public NoticeDialog(Context context, NoticeDialogListener listener, boolean isDismissTitle) {
		super(context, R.style.im_default_notice_dialog);
		this.context = context;
		this.listener = listener;
		this.isDismissTitle = isDismissTitle;
		
		// Runs after isDismissTitle is assigned so that the title visibility check sees the
		// caller's value.
		initNoticeDialog();
	}
	
	/**
	 * 获取 标题显示区域
	 */
	public TextView getNoticeTitle() {
		return noticeTitle;
	}
	
	/**
	 * 获取 提示信息显示区域
	 */
	public TextView getNoticeText() {
		return noticeText;
	}
	
	/**
	 * 初始化提示框
	 */
	private void initNoticeDialog() {
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.im_dialog_notice_default, null);
		this.setContentView(layout);
		// 获取屏幕的宽度
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		@SuppressWarnings("deprecation")
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		// 设置提示框的位置
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		Window mWindow=getWindow();
		// Copying the current attributes keeps what the theme set on the window; only the width
		// and height are overwritten below.
		params.copyFrom(mWindow.getAttributes());
		// Multiplying before dividing keeps integer precision. For example, a 1080 px wide screen
		// gives 1080*4/5 = 864 px.
		params.width =(screenWidth * 4) / 5;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		mWindow.setAttributes(params);
		// 对组件进行绑定
		noticeTitle = (TextView) findViewById(R.id.notice_title);
		noticeText = (TextView) findViewById(R.id.notice_text);
		button1 = (TextView) findViewById(R.id.notice_button_1);
		button2 = (TextView) findViewById(R.id.notice_button_2);
		button3 = (TextView) findViewById(R.id.notice_button_3);
		space1 = (View) findViewById(R.id.notice_space_1);
		space2 = (View) findViewById(R.id.notice_space_2);
		buttonArea = (LinearLayout) findViewById(R.id.notice_button_area);
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		button3.setOnClickListener(this);
		if (isDismissTitle) {
			noticeTitle.setVisibility(View.GONE);
		} else {
			noticeTitle.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 设置 监听者
	 * @param listener
	 */
	public void setListener(NoticeDialogListener listener) {
		this.listener = listener;
	}
	
	/**
	 * 设置 标题
	 * @param title
	 */
	public void setNoticeTitle(String title) {
		// A null or empty title hides the title view instead of showing a blank line.
		if(TextUtils.isEmpty(title)){
			noticeTitle.setVisibility(View.GONE);
		}else {
			noticeTitle.setVisibility(View.VISIBLE);
			noticeTitle.setText(title);
		}
	}
	
	/**
	 * 设置 内容 和 标题
	 * @param title
	 * @param text
	 */
	public void setNotice(String title, String text) {
		setNoticeTitle(title);
		// A null or empty message hides the message view in the same way.
		if (TextUtils.isEmpty(text)) {
			noticeText.setVisibility(View.GONE);
		} else{
			noticeText.setVisibility(View.VISIBLE);
			noticeText.setText(text);
		}
	}
	
	/**
	 * 设置 内容
	 * @param text
	 */
	public void setNoticeText(String text) {
		// Visibility is left unchanged here, so text set after an empty setNotice call stays
		// hidden.
		noticeText.setText(text);
	}
	
	/**
	 * 重置 按钮的样式，使得不管有多少个按钮都好看
	 */
	private void setButtonStyle() {
		// Backgrounds depend on the total count. One button gets the double background, two get
		// left and right, and three get left, none and right. Because this runs after every add,
		// earlier buttons are restyled; button1 moves from double to left when a second button is
		// added.
		switch (buttonNumber) {
			case 1:
				button1.setBackgroundResource(R.drawable.im_selector_dialog_button_double);
				break;
			case 2:
				button1.setBackgroundResource(R.drawable.im_selector_dialog_button_left);
				button2.setBackgroundResource(R.drawable.im_selector_dialog_button_right);
				break;
			case 3:
				button1.setBackgroundResource(R.drawable.im_selector_dialog_button_left);
				button2.setBackgroundResource(R.drawable.im_selector_dialog_button_none);
				button3.setBackgroundResource(R.drawable.im_selector_dialog_button_right);
				break;
			default:
				break;
		}
	}
	
	/**
	 * 获取提示框文本
	 * @return
	 */
	public TextView getContentText() {
		return noticeText;
	}
	
	
	/**
	 * 添加一个按钮，返回是否添加成功
	 * @param text
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public boolean addNoticeButton(String text) {
		// Once three buttons exist, the call returns false and changes nothing.
		if(this.buttonNumber >=3) {
			return false;
		}
		
		if(buttonNumber == 0) {
			button1.setVisibility(View.VISIBLE);
			button1.setText(text);
		}else if(buttonNumber == 1) {
			// The spacer is shown together with each later button so buttons and spacers alternate
			// in buttonArea, which is what onClick relies on.
			space1.setVisibility(View.VISIBLE);
			button2.setVisibility(View.VISIBLE);
			button2.setText(text);
		}else if(buttonNumber == 2) {
			space2.setVisibility(View.VISIBLE);
			button3.setVisibility(View.VISIBLE);
			button3.setText(text);
		}
		
		// The count goes up only after a slot is filled, so the next call fills the following
		// slot.
		buttonNumber++;
		setButtonStyle();
		return true;
	}
	
	/**
	 * 添加一个按钮，返回是否添加成功
	 * @param text
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public boolean addNoticeButton(String text, int idColor) {
		// Same as the single-argument version, but idColor goes to setTextColor, which expects a
		// color value rather than a resource id.
		if(this.buttonNumber >=3) {
			return false;
		}
		
		if(buttonNumber == 0) {
			button1.setVisibility(View.VISIBLE);
			button1.setText(text);
			button1.setTextColor(idColor);
		}else if(buttonNumber == 1) {
			space1.setVisibility(View.VISIBLE);
			button2.setVisibility(View.VISIBLE);
			button2.setText(text);
			button2.setTextColor(idColor);
		}else if(buttonNumber == 2) {
			space2.setVisibility(View.VISIBLE);
			button3.setVisibility(View.VISIBLE);
			button3.setText(text);
			button3.setTextColor(idColor);
		}
		
		buttonNumber++;
		setButtonStyle();
		return true;
	}
	
	/**
	 * Applies to all three buttons, including ones not yet added.
	 */
	public void setButtonTextColor(int colorId){
		button1.setTextColor(colorId);
		button2.setTextColor(colorId);
		button3.setTextColor(colorId);
	}
	
	/**
	 * 按钮与间隔交替排列，所以子 View 序号除以 2 即为按钮序号
	 */
	@Override
	public void onClick(View v) {
		if(listener != null) {
			// Worked example: button1 is child 0 and gives index 0, button2 is child 2 and gives
			// 1, button3 is child 4 and gives 2.
			listener.onClick(v, buttonArea.indexOfChild(v)/2);
			dismiss();
		}
        // The click is tracked whether or not a listener exists.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}
	
	/**
	 * 获取某个按钮，用于修改这个按钮的风格
	 * @param index
	 * @return 如果这个序号的按钮存在，返回这个按钮，如果按钮不存在，返回空
	 */
	public TextView getButton(int index) {
		// An index past the buttons added so far returns null, even though the view exists in the
		// layout.
		if(index < 0 || index >= buttonNumber) return null;
		
		switch(index) {
		case 0:
			return button1;
		case 1:
			return button2;
		case 2:
			return button3;
		}
		return null;
	}

}
