/*
 * Base for views built from one layout: the layout-taking constructors inflate it, add it at full
 * width and wrapped height, and pass its root to the subclass's initView.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

public abstract class SimpleView extends LinearLayout {

	public abstract void initView(View v);
	
	
	public SimpleView(Context context,int layoutId){
		this(context,layoutId,null);
	}
	
	public SimpleView(Context context,int layoutId,AttributeSet attrs){
		this(context,layoutId,attrs,0);
	}
	
	public SimpleView(Context context,int layoutId,AttributeSet attrs,int defStyle){
		super(context,attrs,defStyle);
		View v = LayoutInflater.from(getContext()).inflate(layoutId, null);
		addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// initView runs inside the super constructor, before the subclass's own field
		// initializers, which can then overwrite fields it set.
		initView(v);
	}
	
	/**
	 * This constructor inflates nothing and never calls initView.
	 */
	public SimpleView(Context context){
		super(context);
	}
}
