/*
 * A LinearLayout that shows the garbage_common_vertival_line layout; all three constructors call
 * initView, so the content appears whether the view is built in code or from XML.
 */
package com.quanoto.android.common.permisson.commonview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.quanoto.android.common.R;

public class VerticalLineView extends LinearLayout{
	
	public VerticalLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public VerticalLineView(Context context) {
		super(context);
		initView();
	}
	
	public VerticalLineView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	private void initView(){
		// The inflated layout is attached directly as this view's child.
		LayoutInflater.from(getContext()).inflate(R.layout.garbage_common_vertival_line, this,true);
	}
	
}
