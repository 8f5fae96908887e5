/*
 * Password variant of the login input row: it inflates a layout with two eye icons and uses them
 * to switch the field between masked and plain text. Only one icon is visible at a time, and each
 * click swaps both the transformation and the icons.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.taobao.quatavio.R;

public class LoginPwdInputTextView extends LoginInputTextView {

	public LoginPwdInputTextView(Context context) {
		super(context);
	}

	public LoginPwdInputTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Left without initializers because the base constructor, through afterInflate, assigns them
	 * before this class's field initializers would run.
	 */
	private ImageView hidePwd,showPwd;
	@Override
	protected void inflateLayout(Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_login_pwd_textview,
				this, true);
		this.mInputContent = (EditText) findViewById(R.id.content);
		this.mClearButton = (ImageButton) findViewById(R.id.clearButton);
		this.mSpecialFuncImgButton = (ImageButton) findViewById(R.id.specialFuncImgButton);
	}
	@Override
	protected void afterInflate() {
		super.afterInflate();
		showPwdListener();
	}
	private void showPwdListener(){
		hidePwd = (ImageView) findViewById(R.id.hidePwd);
		showPwd = (ImageView) findViewById(R.id.showPwd);
		showPwd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Masks the text and puts the caret back at its end.
				mInputContent.setTransformationMethod(PasswordTransformationMethod.getInstance());
				mInputContent.setSelection(mInputContent.getText().length());
				showPwd.setVisibility(View.GONE);
				hidePwd.setVisibility(View.VISIBLE);
			}
		});
		hidePwd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows the text as plain characters, again keeping the caret at the end.
				mInputContent.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				mInputContent.setSelection(mInputContent.getText().length());
				hidePwd.setVisibility(View.GONE);
				showPwd.setVisibility(View.VISIBLE);
			}
		});
		
	}
}
