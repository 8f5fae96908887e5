/*
 * Builds a notice popup with an optional title, a scrollable message and up to two buttons. The
 * constructors only store the texts, the touch-outside flag and an optional text-color flag. All
 * views are inflated in onCreate, so the view getters return null and the color setters do nothing
 * until the dialog is first shown. onCreate hides empty texts, adjusts margins, and then lays the
 * buttons out side by side or stacked, depending on whether both labels fit in half the dialog
 * width. show() attaches the inflated view and sizes the window to the screen width minus a margin
 * dimension.
 */
package com.alipay.mobile.verifyidentity.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alipay.android.phone.mobilecommon.verifyidentity.R;
import com.alipay.mobile.verifyidentity.ui.utils.DensityUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class APNoticePopDialog extends Dialog {

	private Context mContext;
	private CharSequence sTitle;
	private CharSequence sMsg;
	private String mPositiveString;
	private String mNegativeString;
	private APTextView mTitle;
	private APTextView mMsg;
	private Button mEnsureBtn;
	private View rootView;
	private Button mCancelBtn;
	/**
	 * Applied through setCanceledOnTouchOutside in onCreate; false for the overloads that take no
	 * flag.
	 */
	private boolean mIsAutoCancel = false;
	/**
	 * Read from the bundle key "alertTextColor" and only handed to the stacked button list; the
	 * side-by-side buttons ignore it.
	 */
	private boolean textColorConfig = false;
	private LinearLayout dialogBg;

	private View buttonDivider;

	private OnClickPositiveListener mPositiveListener;
	private OnClickNegativeListener mNegativeListener;
	private ScrollView scrollView;
	private RelativeLayout mButtonll;

	private LayoutInflater inflater;

	/**
	 * Keeps the message as a Spanned so that styled text reaches the message view as a
	 * CharSequence.
	 */
	public APNoticePopDialog(Context context, CharSequence title, Spanned msg, String positiveString, String negativeString, boolean isAutoCancel) {
		super(context, R.style.dialog_with_no_title_style_trans_bg);
		init(context, title, msg, positiveString, negativeString, isAutoCancel, null);
	}

	public APNoticePopDialog(Context context, String title, String msg, String positiveString, String negativeString, boolean isAutoCancel) {
		super(context, R.style.dialog_with_no_title_style_trans_bg);
		init(context, title, msg, positiveString, negativeString, isAutoCancel, null);
	}

	public APNoticePopDialog(Context context, String title, String msg, String positiveString, String negativeString, boolean isAutoCancel, Bundle bundle) {
		super(context, R.style.dialog_with_no_title_style_trans_bg);
		init(context, title, msg, positiveString, negativeString, isAutoCancel, bundle);
	}

	public APNoticePopDialog(Context context, CharSequence title, Spanned msg, String positiveString, String negativeString) {
		this(context, title, msg, positiveString, negativeString, false);
	}

	public APNoticePopDialog(Context context, String title, String msg, String positiveString, String negativeString, Bundle bundle) {
		this(context, title, msg, positiveString, negativeString, false, bundle);
	}

	/**
	 * Only records values; a null bundle leaves textColorConfig false.
	 */
	private void init(Context context, CharSequence title, CharSequence msg, String positiveString, String negativeString, boolean isAutoCancel, Bundle bundle) {
		mContext = context;
		sTitle = title;
		sMsg = msg;
		mPositiveString = positiveString;
		mNegativeString = negativeString;
        inflater = LayoutInflater.from(context);

		mIsAutoCancel = isAutoCancel;
		if (null != bundle) {
			textColorConfig = bundle.getBoolean("alertTextColor");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Inflated with no parent; the view is attached to the window later, in show().
		rootView = inflater.inflate(R.layout.notice_new_dialog, null);
		mEnsureBtn = (Button) rootView.findViewById(R.id.ensure);
		mCancelBtn = (Button) rootView.findViewById(R.id.cancel);
		mTitle = (APTextView) rootView.findViewById(R.id.titleTip);
		mMsg = (APTextView) rootView.findViewById(R.id.message);
		mButtonll = (RelativeLayout) rootView.findViewById(R.id.button_ll);
		dialogBg = (LinearLayout) rootView.findViewById(R.id.dialog_bg);
		buttonDivider = rootView.findViewById(R.id.viDialogDivider);

		scrollView = (ScrollView) rootView.findViewById(R.id.textscroll);

		mCancelBtn.setTextColor(Color.parseColor("#333333"));

		// Sizes are in dp, and APTextView's setTextSize override re-records these as its base
		// sizes.
		mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		mMsg.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		mMsg.setTextColor(Color.parseColor("#333333"));

		// Empty title or message becomes GONE, which changeMessageLayout relies on next.
		setTextView(mTitle, sTitle);
		setTextView(mMsg, sMsg);
		changeMessageLayout();

		setCanceledOnTouchOutside(mIsAutoCancel);

		// Stacked layout is only considered when both labels are non-empty; a single button always
		// goes through initBtn.
		boolean isVertical = false;
		if (!TextUtils.isEmpty(mNegativeString) && !TextUtils.isEmpty(mPositiveString)) {
			TextPaint mPaint = new TextPaint();
			// Labels are measured at the footer font size so the widths match the rendered
			// buttons.
			mPaint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.vi_model_footer_frontsize));
			float buttonWidth = mPaint.measureText(mNegativeString);
			float cancelWidth = mPaint.measureText(mPositiveString);
			// Integer arithmetic before the float conversion: a 1080 px screen with a 120 px
			// margin gives (1080 - 120 - 1) / 2 = 479, so a label measuring 500 px switches to
			// stacked buttons.
			float maxWidth = ((getScreenWidth(mContext)) - mContext.getResources().getDimensionPixelSize(R.dimen.notice_dialog_width_margin_window)// 对话框margin对应的宽度
					- 1)// 分割线宽度
					/ 2// 两个按钮的宽度一样
					;
			if (buttonWidth > maxWidth || cancelWidth > maxWidth) {
				isVertical = true;
			}
		}
		if (isVertical) {
			initVertioncalBtn();
		} else {
			initBtn();
		}

	}

	/**
	 * Does nothing before onCreate has created the button, and a null color is ignored.
	 */
	public void setPositiveTextColor(ColorStateList color){
		if(this.mEnsureBtn != null && color != null){
			this.mEnsureBtn.setTextColor(color);
		}
	}
	public void setNegativeTextColor(ColorStateList color){
		if(this.mCancelBtn != null && color != null){
			this.mCancelBtn.setTextColor(color);
		}
	}
	/**
	 * Hides the view for null or empty text instead of showing an empty line.
	 */
	private void setTextView(APTextView textView, CharSequence str) {
		if (TextUtils.isEmpty(str)) {
			textView.setVisibility(View.GONE);
		} else {
			textView.setVisibility(View.VISIBLE);
			textView.setText(str);
		}
	}

	/**
	 * A hidden message also hides its scroll container. With a title and a message, the scroll top
	 * margin is zeroed. With a title alone, the title gets a 20 dp bottom margin, so the buttons
	 * do not sit against it.
	 */
	private void changeMessageLayout() {

		if (mMsg.getVisibility() == View.GONE) {
			scrollView.setVisibility(View.GONE);
		}

		if (mTitle.getVisibility() == View.VISIBLE && mMsg.getVisibility() == View.VISIBLE) {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
			layoutParams.topMargin = 0;
			scrollView.setLayoutParams(layoutParams);
		} else if (mTitle.getVisibility() == View.VISIBLE && mMsg.getVisibility() == View.GONE) {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTitle.getLayoutParams();
			layoutParams.bottomMargin = DensityUtil.dip2px(mContext, 20);
			mTitle.setLayoutParams(layoutParams);
		}
	}

	/**
	 * Replaces the footer's children with a vertical list. The list order fixes the click
	 * positions: 0 is the positive label and 1 is the negative label.
	 */
	private void initVertioncalBtn() {
		List<String> buttonContent = new ArrayList<String>();
		buttonContent.add(mPositiveString);
		buttonContent.add(mNegativeString);

		LinearLayout model_footer = (LinearLayout) rootView.findViewById(R.id.viDialogOperation);
		if (model_footer != null) {
			model_footer.removeAllViews();
			VIDialogButtonListView horiListView = new VIDialogButtonListView(getContext());
			horiListView.setButtonList(buttonContent, new VIDialogButtonListView.OnItemClickListener() {
				@Override
				public void onClick(View v, int position) {
					// Position 0 dismisses, then notifies the positive listener; position 1
					// cancels, then notifies the negative listener. These clicks are not passed to
					// the click tracker.
					if (position == 0) {
						dismiss();
						if (mPositiveListener != null) {
							mPositiveListener.onClick();
						}
					} else if (position == 1) {
						cancel();
						if (mNegativeListener != null) {
							mNegativeListener.onClick();
						}
					}

				}
			}, textColorConfig);
			model_footer.addView(horiListView);
		}
	}

	private void initBtn() {
		// With no labels at all, the whole button row is hidden and no click handlers are
		// attached.
		if (TextUtils.isEmpty(mNegativeString) && TextUtils.isEmpty(mPositiveString)) {
			mButtonll.setVisibility(View.GONE);
			return;
		} else {
			mButtonll.setVisibility(View.VISIBLE);
		}

		// cancel按钮的自定义
		mCancelBtn.setText(mNegativeString);
		// The label is set first, then the button is hidden if that label is empty.
		if (TextUtils.isEmpty(mNegativeString)) {
			mCancelBtn.setVisibility(View.GONE);
		}

		mCancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// cancel() rather than dismiss(), so a cancel listener registered on the dialog
				// also fires for the negative button.
				cancel();
				if (mNegativeListener != null)
					mNegativeListener.onClick();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}

		});

		// ensure button
		mEnsureBtn.setText(mPositiveString);
		if (TextUtils.isEmpty(mPositiveString)) {
			mEnsureBtn.setVisibility(View.GONE);
		}
		mEnsureBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The window closes before the listener runs, so the listener can safely open
				// another dialog.
				dismiss();
				if (mPositiveListener != null)
					mPositiveListener.onClick();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}

		});

		// The divider is only switched on when both buttons are visible.
		if((mEnsureBtn.getVisibility() == View.VISIBLE) && (mCancelBtn.getVisibility() == View.VISIBLE)) {
			buttonDivider.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void show() {
		// The first super.show() runs onCreate, so rootView exists before it is set as the content
		// view.
		super.show();

		setContentView(rootView);
		final WindowManager.LayoutParams l = getWindow().getAttributes();
		l.width = getScreenWidth(mContext) - mContext.getResources().getDimensionPixelSize(R.dimen.notice_dialog_width_margin_window); // 设置弹出框的宽度为屏幕宽度减去两侧边距
		getWindow().setAttributes(l);
	}

	/**
	 * Reapplies the same width formula as show() using the display's current width; it has no
	 * effect on the content views.
	 */
	public void updateLayout() {
		final WindowManager.LayoutParams l = getWindow().getAttributes();
		l.width = getScreenWidth(mContext) - mContext.getResources().getDimensionPixelSize(R.dimen.notice_dialog_width_margin_window); // 设置弹出框的宽度为屏幕宽度减去两侧边距
		getWindow().setAttributes(l);
	}

	/**
	 * Full default-display width in pixels, shared by the button-fit check and the window width.
	 */
	private static int getScreenWidth(Context context) {
		return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
	}

	public interface OnClickPositiveListener {
		public abstract void onClick();
	}

	public interface OnClickNegativeListener {
		public abstract void onClick();
	}

	public Button getCancelBtn() {
		return mCancelBtn;
	}

	public Button getEnsureBtn() {
		return mEnsureBtn;
	}

	public TextView getTitle() {
		return mTitle;
	}

	public TextView getMsg() {
		return mMsg;
	}

	public void setPositiveListener(OnClickPositiveListener positiveListener) {
		this.mPositiveListener = positiveListener;
	}

	public void setNegativeListener(OnClickNegativeListener negativeListener) {
		this.mNegativeListener = negativeListener;
	}

	public LinearLayout getDialogBg() {
		return dialogBg;
	}
}
