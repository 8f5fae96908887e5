/*
 * Custom top-bar button that inflates one layout with an icon-font text view, a URL-capable image
 * view, a text label, a message-count badge and a tag image. The constructors read XML attributes
 * for a default glyph, an icon size and a default drawable, and then initView inflates the layout
 * and applies them. Every setter relies on the child views that initView looks up. Each icon or
 * label setter shows its own view, hides the other two and makes the whole button visible.
 */
package com.quanoto.android.dynamictheme.topbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.android.dynamictheme.R;
import com.quanoto.android.intimedesign.widget.IconFontTextView;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class MJTopBarBtn extends RelativeLayout {

	private IconFontTextView iconFont;
	private TUrlImageView imageIcon;
	private TextView btnText;
	private TextView msgCount;
	private ImageView msgTag;

	private int iconFontWidth;
	private float iconFontSize;

	private ViewGroup rView;

	public MJTopBarBtn(Context context) {
		this(context, null);
	}

	public MJTopBarBtn(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private String defaultIconFontText;
	private int defaultIconResId;

	public MJTopBarBtn(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		// When attrs is null, as with the one-argument constructor, each lookup below returns its
		// default.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.dynamic_MJTopBarBtn);
		defaultIconFontText = a.getString(R.styleable.dynamic_MJTopBarBtn_iconFontText);
		// The size is read only when the attribute is present; otherwise iconFontWidth stays 0 and
		// initView leaves both icon views at their layout size.
		if (a.hasValue(R.styleable.dynamic_MJTopBarBtn_iconFontWidth)) {
			iconFontWidth = a.getDimensionPixelSize(R.styleable.dynamic_MJTopBarBtn_iconFontWidth, 0);
			if (iconFontWidth != 0) {
				// Converts the pixel width to sp so that the glyph's text size matches the square
				// box that initView gives it.
				iconFontSize = UIUtils.px2sp(context, iconFontWidth);
			} else {
				iconFontSize = 23;
			}
		}
		// Falls back to the bundled search drawable when no icon resource is declared.
		defaultIconResId = a.getResourceId(R.styleable.dynamic_MJTopBarBtn_iconResId, R.drawable.dynamic_ic_common_search);
		a.recycle();

		initView(context);
	}

	public void initView(Context context) {
		// attachToRoot is true, so the inflated children become children of this view and the
		// findViewById calls below search them.
		LayoutInflater.from(context).inflate(R.layout.dynamic_base_top_bar_icon, this, true);
		rView = (ViewGroup) findViewById(R.id.rootView);
		iconFont = (IconFontTextView) findViewById(R.id.iconFont);
		iconFont.setText(defaultIconFontText);
		imageIcon = (TUrlImageView) findViewById(R.id.imageIcon);
		imageIcon.setImageResource(defaultIconResId);

		// A declared glyph text wins over the default drawable; with no glyph text, the drawable
		// is shown instead.
		if (TextUtils.isEmpty(defaultIconFontText)) {
			imageIcon.setVisibility(VISIBLE);
			iconFont.setVisibility(GONE);
		} else {
			imageIcon.setVisibility(GONE);
			iconFont.setVisibility(VISIBLE);
		}

		// Only a positive declared width resizes both icon views to a square of that many pixels.
		// The catch covers a child whose layout params are absent.
		if (iconFontWidth > 0) {
			try {
				iconFont.setTextSize(iconFontSize);
				iconFont.getLayoutParams().height = iconFontWidth;
				iconFont.getLayoutParams().width = iconFontWidth;
				imageIcon.getLayoutParams().height = iconFontWidth;
				imageIcon.getLayoutParams().width = iconFontWidth;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		btnText = (TextView) findViewById(R.id.btnText);
		msgCount = (TextView) findViewById(R.id.msg_count);
		msgTag = (ImageView) findViewById(R.id.msg_tag);
	}

	/**
	 * 设置图标
	 *
	 * @param iconId       图标资源Id
	 * @param url          图标加载地址
	 * @param iconFontText 图标字体
	 */
	public void setIcon(int iconId, String url, String iconFontText) {
		// Picks one source by priority: non-empty glyph text first, then a non-zero resource id,
		// then a non-empty URL. If all three are empty, the button only becomes visible and keeps
		// its current icon. For example, a resource id together with a URL and empty glyph text
		// shows the resource.
		setVisibility(VISIBLE);
		if (!TextUtils.isEmpty(iconFontText)) {
			setIconFont(iconFontText);
		} else if (iconId != 0) {
			setIconResource(iconId);
		} else if (!TextUtils.isEmpty(url)) {
			setIconUrl(url);
		}
	}

	/**
	 * 设置图标
	 *
	 * @param iconId       图标资源Id
	 * @param url          图标加载地址
	 * @param iconFontText 图标字体
	 */
	public void setIcon(int iconId, String url, String iconFontText, int color) {
		// Uses the same priority as the three-argument form, but applies the color only on the
		// glyph branch, where setIconColor also tints the label and the image view.
		setVisibility(VISIBLE);
		if (!TextUtils.isEmpty(iconFontText)) {
			setIconFont(iconFontText);
			setIconColor(color);
		} else if (iconId != 0) {
			setIconResource(iconId);
		} else if (!TextUtils.isEmpty(url)) {
			setIconUrl(url);
		}
	}


	/**
	 * 设置按钮颜色
	 *
	 * @param color
	 * @param tintUrlImage
	 */
	public void setIconColor(int color, boolean tintUrlImage) {
		// The glyph and label always take the color; passing false for tintUrlImage keeps the
		// image's own colors.
		iconFont.setTextColor(color);
		btnText.setTextColor(color);
		if (tintUrlImage)
			imageIcon.setColorFilter(color);
	}

	/**
	 * Unlike the two-argument form, this always puts a color filter on the image view as well.
	 */
	public void setIconColor(int color) {
		iconFont.setTextColor(color);
		btnText.setTextColor(color);
		imageIcon.setColorFilter(color);
	}

	/**
	 * 设置按钮文字
	 *
	 * @param btnText
	 */
	public void setBtnText(String btnText) {
		setVisibility(VISIBLE);
		iconFont.setVisibility(GONE);
		imageIcon.setVisibility(GONE);
		this.btnText.setVisibility(VISIBLE);
		this.btnText.setText(btnText);

		// The width is the measured text length plus 12 dp, with a floor of 40 dp. At density 2, a
		// 50 px label gives 50 + 24 = 74 px, which is raised to 80 px. Layout params must already
		// exist, for example from a parent. Empty text leaves the width unchanged.
		if (!TextUtils.isEmpty(btnText)) {
			int btnWidth = (int) UIUtils.getTextViewLength(this.btnText, btnText) + dpToPx(12);
			ViewGroup.LayoutParams lp = getLayoutParams();
			lp.width = Math.max(btnWidth, dpToPx(40));
			setLayoutParams(lp);
		}

	}

	/**
	 * 设置图标字体文件
	 *
	 * @param iconFontResId
	 */
	public void setIconFont(int iconFontResId) {
		// Takes a string resource id for the glyph; the String overload below does the same with
		// literal glyph text.
		setVisibility(VISIBLE);
		iconFont.setVisibility(VISIBLE);
		imageIcon.setVisibility(GONE);
		btnText.setVisibility(GONE);

		iconFont.setText(iconFontResId);
	}

	public void setIconFont(String iconFontResId) {
		setVisibility(VISIBLE);
		iconFont.setVisibility(VISIBLE);
		imageIcon.setVisibility(GONE);
		btnText.setVisibility(GONE);

		iconFont.setText(iconFontResId);
	}

	/**
	 * 设置本地图标
	 *
	 * @param drawable
	 */
	public void setIconDrawable(Drawable drawable) {
		setVisibility(VISIBLE);

		iconFont.setVisibility(GONE);
		imageIcon.setVisibility(VISIBLE);
		btnText.setVisibility(GONE);

		imageIcon.setImageDrawable(drawable);
	}

	/**
	 * 设置本地图标
	 *
	 * @param resourceId
	 */
	public void setIconResource(int resourceId) {
		setVisibility(VISIBLE);

		iconFont.setVisibility(GONE);
		btnText.setVisibility(GONE);

		imageIcon.setVisibility(VISIBLE);

		imageIcon.setImageResource(resourceId);

	}

	/**
	 * 设置在线图片
	 *
	 * @param url
	 */
	public void setIconUrl(String url) {
		setVisibility(VISIBLE);

		iconFont.setVisibility(GONE);
		btnText.setVisibility(GONE);

		imageIcon.setVisibility(VISIBLE);

		imageIcon.setImageUrl(url);
	}

	/**
	 * 消息计数 如果为空，则不显示msg
	 */
	public void setMsgCount(String msg) {
		// A null or empty value hides the badge but leaves the button's own visibility alone; a
		// non-empty count also forces the button visible.
		if (TextUtils.isEmpty(msg)) {
			msgCount.setVisibility(GONE);
		} else {
			setVisibility(VISIBLE);
			msgCount.setVisibility(VISIBLE);
			msgCount.setText(msg);
		}
	}

	public void show(boolean show) {
		if (show) {
			setVisibility(VISIBLE);
		} else {
			setVisibility(GONE);
		}
	}

	/**
	 * These getters expose internal child views so that callers can style or toggle them directly.
	 */
	public TextView getMsgCountTv() {
		return msgCount;
	}

	public ImageView getMsgTag() {
		return msgTag;
	}

	public View getRView() {
		return rView;
	}

	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 12 dp at density
	 * 2.625 gives 31.5 + 0.5, which becomes 32.
	 */
	public int dpToPx(int value) {
		DisplayMetrics dm = this.getContext().getResources().getDisplayMetrics();
		return (int) (dm.density * value + 0.5f);
	}
}
