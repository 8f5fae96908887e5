/*
 * Fluent builder that collects settings for a city-picker dialog and shows it as a
 * TRCityPickerDialogFragment under a fixed tag. Callers get an instance from from() on a Fragment
 * or an activity, chain the setters, and then call show(). Each setter only stores a field, and
 * show() copies those fields into a new dialog. locateComplete later finds the shown dialog by the
 * same tag to push a located city into it. The fragment manager is held weakly, so the builder
 * does not keep its host alive.
 */
package com.alibaba.triver.basic.city.widget;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.triver.basic.city.adapter.TRCTOnPickListener;
import com.alibaba.triver.basic.city.model.TRHotCity;
import com.alibaba.triver.basic.city.model.TRLocatedCity;

import java.lang.ref.WeakReference;
import java.util.List;

public class TRCityPicker {
	private static final String TAG = "TRCityPicker";
	private int mAnimStyle;
	private boolean mEnableAnim;
	/**
	 * Holds the child manager when built from a Fragment and the support manager when built from
	 * an activity; show() and locateComplete call get() on it directly, so they need the host
	 * still alive.
	 */
	private WeakReference<FragmentManager> mFragmentManager;
	private List<TRHotCity> mHotCities;
	private TRLocatedCity mLocation;
	private TRCTOnPickListener mTRCTOnPickListener;
	/**
	 * Both sections are shown unless they are turned off before show().
	 */
	private boolean mShowHotCities = true;
	private boolean mShowLocationCity = true;

	private TRCityPicker(Fragment fragment) {
		this.mFragmentManager = new WeakReference<>(fragment.getChildFragmentManager());
	}

	private TRCityPicker(FragmentActivity fragmentActivity) {
		this.mFragmentManager = new WeakReference<>(fragmentActivity.getSupportFragmentManager());
	}

	public static TRCityPicker from(Fragment fragment) {
		return new TRCityPicker(fragment);
	}

	public static TRCityPicker from(FragmentActivity fragmentActivity) {
		return new TRCityPicker(fragmentActivity);
	}

	public TRCityPicker enableAnimation(boolean enable) {
		this.mEnableAnim = enable;
		return this;
	}

	/**
	 * Does nothing when no dialog with the tag is attached, for example before show(); locateState
	 * is passed through unchanged.
	 */
	public void locateComplete(TRLocatedCity locatedCity, int locateState) {
		TRCityPickerDialogFragment trCityPickerDialogFragment = (TRCityPickerDialogFragment) mFragmentManager.get().findFragmentByTag(TAG);
		if (trCityPickerDialogFragment != null) {
			trCityPickerDialogFragment.locationChanged(locatedCity, locateState);
		}
	}

	public TRCityPicker setHotCities(List<TRHotCity> hotCities) {
		this.mHotCities = hotCities;
		return this;
	}

	public TRCityPicker setLocatedCity(TRLocatedCity locatedCity) {
		this.mLocation = locatedCity;
		return this;
	}

	public TRCityPicker setOnPickListener(TRCTOnPickListener listener) {
		this.mTRCTOnPickListener = listener;
		return this;
	}

	public TRCityPicker setShowHotCities(boolean show) {
		this.mShowHotCities = show;
		return this;
	}

	public TRCityPicker setShowLocationCity(boolean show) {
		this.mShowLocationCity = show;
		return this;
	}

	public void show() {
		FragmentTransaction transaction = this.mFragmentManager.get().beginTransaction();
		// An earlier picker under the same tag is removed in its own committed transaction before
		// the new one is added, so calling show() again replaces the old dialog rather than
		// stacking a second one with the same tag.
		Fragment fragment = this.mFragmentManager.get().findFragmentByTag(TAG);
		if (fragment != null) {
			transaction.remove(fragment);
			transaction.commit();
			transaction = this.mFragmentManager.get().beginTransaction();
		}
		// The back-stack entry lets Back pop the dialog's transaction.
		transaction.addToBackStack(null);
		// Only the animation flag goes to the factory; the other settings are applied through
		// setters before show() commits the transaction.
		TRCityPickerDialogFragment trCityPickerDialogFragment = TRCityPickerDialogFragment.newInstance(this.mEnableAnim);
		trCityPickerDialogFragment.setLocatedCity(this.mLocation);
		trCityPickerDialogFragment.setHotCities(this.mHotCities);
		trCityPickerDialogFragment.setShowLocationCity(this.mShowLocationCity);
		trCityPickerDialogFragment.setShowHotCities(this.mShowHotCities);
		trCityPickerDialogFragment.setAnimationStyle(this.mAnimStyle);
		trCityPickerDialogFragment.setOnPickListener(this.mTRCTOnPickListener);
		trCityPickerDialogFragment.show(transaction, TAG);
	}
}
