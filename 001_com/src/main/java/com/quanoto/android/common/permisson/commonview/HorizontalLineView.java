/*
 * A LinearLayout that shows the garbage_common_horizontal_line layout, whether it is built from
 * code or inflated from XML.
 */
package com.quanoto.android.common.permisson.commonview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.quanoto.android.common.R;

public class HorizontalLineView extends LinearLayout{
	
	public HorizontalLineView(Context context) {
		super(context);
		initView();
	}
	
	public HorizontalLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	public HorizontalLineView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	
	private void initView(){
		// With attachToRoot set to true, the inflated content becomes this view's children instead
		// of being returned detached.
		LayoutInflater.from(getContext()).inflate(R.layout.garbage_common_horizontal_line, this,true);;
	}
	
}
