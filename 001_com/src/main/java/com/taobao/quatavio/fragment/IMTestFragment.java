/*
 * A minimal container fragment that shows the call-phone dialog layout and never handles back
 * presses.
 */
package com.taobao.quatavio.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.quatavio.R;

public class IMTestFragment  extends BaseContainerFragment {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
	
	@Override
	public boolean onBackPressed() {
		// Returning false leaves the back press to the caller.
		return false;
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_call_phone_dialog, null);
	}
	

}
