/*
 * Text view that keeps a base text size, rescales it by a global font gear, and can run text
 * through an emotion parser before display. The gear getter and the parser are static, so setting
 * them changes every instance. setText builds a spannable copy and lets the parser insert images.
 * For single-line ellipsized text, it then truncates to a remembered width. onLayout re-ellipsizes
 * to the laid-out width and widens that remembered width. onMeasure fixes the height of
 * single-line emotion text.
 */
package com.alipay.mobile.verifyidentity.ui;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.alipay.mobile.verifyidentity.ui.emotion.OnParseEmotionListener;
import com.alipay.mobile.verifyidentity.ui.font.TextSizeGearGetter;
import com.alipay.mobile.verifyidentity.ui.utils.DensityUtil;

import java.lang.reflect.Field;

public class APTextView extends TextView implements APViewInterface {
	private static OnParseEmotionListener parseEmotionListener;
	private static TextSizeGearGetter textSizeGearGetter; // 获取全局字体档位

	/**
	 * Size in px before gear scaling; it is recaptured on each public setTextSize call, so scaling
	 * always starts from the caller's size.
	 */
	private float                         defalutTextSize; // 原始字体大小
	private boolean                       dynamicTextSize = false; // 是否设置字体大小自动适配

	private boolean supportEmoji;
	private boolean supportEmotion; // 是否支持表情
	private int emojiSize = 0;
	/**
	 * Only read as a condition here: a value above zero enables the single-line emoji ellipsize
	 * path.
	 */
	private int replaceCount; // 替换emojie个数，用以处理单行省略号
	private boolean hasEmotion; // 是否有表情，包括表情和emoji

	/**
	 * 9999 (MAX_ELLIPISE_WIDTH) means no width has been recorded yet; otherwise it holds the
	 * largest width used for ellipsizing.
	 */
	private int ellipsizeWidth = 9999; // 默认为MAX_ELLIPISE_WIDTH，用来存储单行省略时textview的宽度
	private static final int SINGLE_LINE = 1;
	private static final int NOT_SINLE_LINE = 0;
	private static final int UNKNOW_SINGLE_LINE = -1;
	private static final int MAX_ELLIPISE_WIDTH = 9999;

	private OnTextViewTextChangeListener onTextChangeListener;

	interface OnTextViewTextChangeListener {
		public void onTextViewTextChange(TextView view, String newText);
	}

	public APTextView(Context context) {
		super(context);
		// dynamicTextSize is still false during construction, so setScaleSize has no effect here;
		// scaling starts on later calls such as onLayout.
		defalutTextSize = this.getTextSize();
        setScaleSize();
	}

	public APTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSelfDefAttrs(context, attrs);

	}

	public APTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initSelfDefAttrs(context, attrs);
	}

	public OnTextViewTextChangeListener getOnTextChangeListener() {
		return onTextChangeListener;
	}

	public void setOnTextChangeListener(OnTextViewTextChangeListener onTextChangeListener) {
		this.onTextChangeListener = onTextChangeListener;
	}

	@Override
	public void setTextSize(int unit, float size) {
		super.setTextSize(unit, size);
		defalutTextSize = this.getTextSize();
        setScaleSize();
    }


	private void initSelfDefAttrs(Context context, AttributeSet attrs){
		defalutTextSize = this.getTextSize();
        setScaleSize();
    }

	@Override
	public void setOnClickListener(View.OnClickListener l) {
		// Every click listener is routed through APViewEventHelper's wrapper before reaching
		// TextView.
		super.setOnClickListener(APViewEventHelper.wrapClickListener(l));
	}

	public void setSupportEmoji(boolean supportEmoji) {
		this.supportEmoji = supportEmoji;
	}

	public void setSupportEmotion(boolean supportEmotion) {
		this.supportEmotion = supportEmotion;
	}

	public void setEmojiSize(int emojiSize) {
		this.emojiSize = emojiSize;
	}

	/**
	 * Only resets the text when ellipsizing changed it. The width is only recorded when characters
	 * were actually cut. The setText call re-enters the override below, which runs the emotion
	 * parser again.
	 */
	private void singleLineEllipsize(int ellipsisWidth) {
		CharSequence oldText = this.getText();
		CharSequence newText = TextUtils.ellipsize(oldText, getPaint(), ellipsisWidth, getEllipsize());
		if (!TextUtils.equals(newText, oldText)) {
			if (oldText.length() > newText.length()) {
				updateEllipsizeWidth(ellipsisWidth);
			}
			setText(newText);
		}
	}

    /**
     * Calls super.setTextSize so the override does not overwrite defalutTextSize with the scaled
     * size. It skips the call when the size is already equal, which avoids a new layout pass on
     * every onLayout.
     */
    private void setScaleSize() {
        if (dynamicTextSize && textSizeGearGetter!=null) {
            int gear = textSizeGearGetter.getCurrentGear();
            float newTextSize = DensityUtil.getTextSize(DensityUtil.px2sp(getContext(), defalutTextSize), gear);
            float currentTextSize = DensityUtil.px2sp(getContext(), this.getTextSize());
            if (!DensityUtil.isValueEqule(currentTextSize, newTextSize)) {
                super.setTextSize(TypedValue.COMPLEX_UNIT_SP, newTextSize);
            }
        }
    }

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// Forces an exact height of text size plus 6 dp scaled by the gear. The gear defaults to 1
		// when no getter is set.
		if (supportEmotion && (isSingleLine_2() == SINGLE_LINE)) {
			// 这个时候textheight会小一点，具体的修正值

			int emojinCurrentGear = 1;

			if (textSizeGearGetter != null) {
				emojinCurrentGear = textSizeGearGetter.getCurrentGear();
			}
			float offset = DensityUtil.getTextSize(DensityUtil.dip2px(getContext(), 6), emojinCurrentGear);

			super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (offset + getTextSize()), MeasureSpec.EXACTLY));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}

	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
        setScaleSize();
        if (((supportEmoji && replaceCount > 0) || (supportEmotion && hasEmotion)) // 替换过emoji，或者有表情
 && getEllipsize() != null) {
			// 需要判断emoji和表情显示范围的情况
            int currentLine = isSingleLine_2();
            // Multi-line or unknown (-1) state skips re-ellipsizing.
            if (currentLine != SINGLE_LINE) {
                return;
            }
            int width = right - left - getLeftPaddingOffset() - getRightPaddingOffset();
            // Uses the larger of the laid-out width and the recorded width, so text cut at a wider
            // width earlier is not cut shorter later.
            if (ellipsizeWidth != MAX_ELLIPISE_WIDTH) {
                width = Math.max(width, ellipsizeWidth);
            }
            singleLineEllipsize(width);
		}

	}

	/**
	 * Keeps the maximum width seen: recording 300 and then 280 leaves 300.
	 */
	private void updateEllipsizeWidth(int tempCurrentTextWidth) {
		if (ellipsizeWidth == MAX_ELLIPISE_WIDTH) {
			ellipsizeWidth = tempCurrentTextWidth;
		} else {
			ellipsizeWidth = Math.max(tempCurrentTextWidth, ellipsizeWidth);
		}
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// The parser edits the spannable copy in place and reports whether it found emotions. When
		// supportEmotion is off or no parser is set, hasEmotion keeps its previous value.
		if ((supportEmoji || supportEmotion) && text != null) {
			SpannableStringBuilder ssb = new SpannableStringBuilder(text);

			if (supportEmotion && parseEmotionListener != null) {
				hasEmotion = parseEmotionListener.parser(getContext(), ssb, text, getEmojiSize());
			}

			if ((replaceCount > 0 || hasEmotion) && getEllipsize() != null) {
                // Until a width is recorded, the text is ellipsized at 9999 px, so short text
                // passes through unchanged.
                if (isSingleLine_2() == SINGLE_LINE) {
					singeLineRender(ssb, type);
				} else {
					super.setText(ssb, type);
				}
			} else {
				super.setText(ssb, type);
			}
			// The listener receives the plain string of the processed copy, not the caller's
			// original text.
			if (onTextChangeListener != null && text != null) {
				onTextChangeListener.onTextViewTextChange(this, ssb.toString());
			}
		} else {
			super.setText(text, type);
			if (onTextChangeListener != null && text != null) {
				onTextChangeListener.onTextViewTextChange(this, text.toString());
			}
		}
	}

	private void singeLineRender(CharSequence ssb, BufferType type) {
		ssb = TextUtils.ellipsize(ssb, getPaint(), ellipsizeWidth, getEllipsize());
		super.setText(ssb, type);
	}

	/**
	 * Reads TextView's private mSingleLine field by reflection. It returns -1 if the field is
	 * missing or unreadable, and callers compare only against SINGLE_LINE.
	 */
	private int isSingleLine_2() {

		try {
			Field field = null;

			try {
				field = TextView.class.getDeclaredField("mSingleLine");
			} catch (NoSuchFieldException e) {
			}

			if (field != null) {

				field.setAccessible(true);

				try {

					return field.getBoolean(this) ? SINGLE_LINE : NOT_SINLE_LINE;
				} catch (IllegalAccessException e) {
				} catch (IllegalArgumentException e) {
				}
			}
		} catch (Exception e) {
		}

		return UNKNOW_SINGLE_LINE;
	}

	public int getEmojiSize() {
		// A size of zero or less falls back to text size plus 2 dp; for example, 42 px at density
		// 3 gives 42 + 6 = 48.
		if (emojiSize <= 0) {
			return (int) getTextSize() + DensityUtil.dip2px(getContext(), 2);
		} else {
			return emojiSize;
		}
	}

    public boolean isDynamicTextSize() {
        return dynamicTextSize;
    }

    public void setDynamicTextSize(boolean dynamicTextSize) {
        this.dynamicTextSize = dynamicTextSize;
    }

    public static OnParseEmotionListener getParseEmotionListener() {
		return parseEmotionListener;
	}

	public static void setParseEmotionListener(OnParseEmotionListener parseEmotionListener) {
		APTextView.parseEmotionListener = parseEmotionListener;
	}

	public static com.alipay.mobile.verifyidentity.ui.font.TextSizeGearGetter getTextSizeGearGetter() {
		return textSizeGearGetter;
	}

	public static void setTextSizeGearGetter(com.alipay.mobile.verifyidentity.ui.font.TextSizeGearGetter textSizeGearGetter) {
		APTextView.textSizeGearGetter = textSizeGearGetter;
	}
}
