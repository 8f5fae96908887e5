/*
 * A tab header built entirely in code: a centred row holding a title and a dropdown arrow, over a
 * one-pixel separator along the bottom edge. The checked flag drives the look. When checked, the
 * arrow becomes a collapse icon and the separator turns transparent; when unchecked, the expand
 * icon and separator colour come back. getText and setText work directly on the title, which
 * initView creates in every constructor.
 */
package com.taobao.quatavio.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.quatavio.R;

/**
 * 展开条目菜单,用于嵌入在ExpandTabView中，需要实现ExpandTabView.ExpandableMenuView接口
 */
public class ExpandTabMenu extends RelativeLayout implements ExpandTabView.ExpandableMenuView {
	/**
	 * Starts false, matching the expand icon and visible separator that initView sets up.
	 */
	private boolean checked = false;
	private TextView titleTextView;
	private View line;
	private ImageView dropdownIcon;

	public ExpandTabMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public ExpandTabMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public ExpandTabMenu(Context context) {
		super(context);
		initView();
	}

	@Override
	public CharSequence getText() {
		return titleTextView.getText();
	}

	/**
	 * Must run before getText, setText or setChecked, because it creates the views they use. Every
	 * constructor calls it.
	 */
	public void initView() {
		setBackgroundColor(getContext().getResources().getColor(android.R.color.white));

		LinearLayout linearLayout = new LinearLayout(getContext());
		titleTextView = new TextView(getContext());
		titleTextView.setTextColor(getContext().getResources().getColor(R.color.expand_menu_title));
	

		LinearLayout.LayoutParams titlelParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titlelParams.gravity = Gravity.CENTER;
		linearLayout.addView(titleTextView, titlelParams);

		dropdownIcon = new ImageView(getContext());
		LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Gap in pixels between the title and the arrow, so it does not scale with screen density.
		ivParams.leftMargin = 16;
		ivParams.gravity = Gravity.CENTER;
		dropdownIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
		dropdownIcon.setAdjustViewBounds(true);
		dropdownIcon.setImageResource(R.drawable.ic_expand_small_holo_light);
		linearLayout.addView(dropdownIcon, ivParams);

		LayoutParams linearLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		linearLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

		addView(linearLayout, linearLayoutParams);

		// A full-width bar one pixel high, pinned to the bottom edge.
		LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
		lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

		// A TextView used only as a coloured bar. It never holds text.
		line = new TextView(getContext());
		line.setBackgroundColor(getContext().getResources().getColor(R.color.expand_menu_seperator));
		addView(line, lineParams);
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void setChecked(boolean checked) {
		// Only the icon and separator change here. The title and background stay the same in both
		// states.
		this.checked = checked;
	
		if(this.checked){
			dropdownIcon.setImageResource(R.drawable.ic_collapse_small_holo_light);
			line.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
		}else{
			dropdownIcon.setImageResource(R.drawable.ic_expand_small_holo_light);
			line.setBackgroundColor(getContext().getResources().getColor(R.color.expand_menu_seperator));
		}
	}

	@Override
	public void setText(CharSequence title) {
		titleTextView.setText(title);
	}

}
