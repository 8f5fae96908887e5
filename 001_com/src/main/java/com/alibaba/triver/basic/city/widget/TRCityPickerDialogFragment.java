/*
 * A dialog fragment for picking a city. newInstance stores the animation switch in the fragment
 * arguments, and onCreate reads it back. The located city, hot cities, visibility switches,
 * animation style and pick listener are set afterwards through setters and kept only in fields.
 * onStart applies the animation style to the dialog window when the switch is on.
 */
package com.alibaba.triver.basic.city.widget;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.alibaba.triver.basic.city.adapter.TRCTOnPickListener;
import com.alibaba.triver.basic.city.model.TRHotCity;
import com.alibaba.triver.basic.city.model.TRLocatedCity;

import java.util.List;

/** The city picker's dialog: the located city, the hot cities and whom to tell of a pick. */
public class TRCityPickerDialogFragment extends DialogFragment {
	private static final String KEY_ENABLE_ANIM = "cp_enable_anim";

	private boolean mEnableAnim;
	private int mAnimStyle;
	private List<TRHotCity> mHotCities;
	private TRLocatedCity mLocatedCity;
	private int mLocateState;
	private boolean mShowHotCities = true;
	private boolean mShowLocationCity = true;
	private TRCTOnPickListener mOnPickListener;

	/**
	 * The framework keeps arguments across re-creation, unlike the fields the setters fill.
	 */
	public static TRCityPickerDialogFragment newInstance(boolean enableAnim) {
		TRCityPickerDialogFragment fragment = new TRCityPickerDialogFragment();
		Bundle args = new Bundle();
		args.putBoolean(KEY_ENABLE_ANIM, enableAnim);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments the animation stays off.
		if (getArguments() != null) {
			mEnableAnim = getArguments().getBoolean(KEY_ENABLE_ANIM);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		Dialog dialog = getDialog();
		// Runs in onStart, when the dialog's window exists; without setAnimationStyle the style is
		// 0.
		if (mEnableAnim && dialog != null && dialog.getWindow() != null) {
			dialog.getWindow().setWindowAnimations(mAnimStyle);
		}
	}

	public void setLocatedCity(TRLocatedCity locatedCity) {
		mLocatedCity = locatedCity;
	}

	public void setHotCities(List<TRHotCity> hotCities) {
		mHotCities = hotCities;
	}

	public void setShowLocationCity(boolean show) {
		mShowLocationCity = show;
	}

	public void setShowHotCities(boolean show) {
		mShowHotCities = show;
	}

	public void setAnimationStyle(int animStyle) {
		mAnimStyle = animStyle;
	}

	public void setOnPickListener(TRCTOnPickListener listener) {
		mOnPickListener = listener;
	}

	/** The locating finished: the located city and the locate state replace the shown ones. */
	public void locationChanged(TRLocatedCity locatedCity, int locateState) {
		mLocatedCity = locatedCity;
		mLocateState = locateState;
	}
}
