/*
 * Shows static scan-help content. newInstance creates the fragment without arguments, and
 * onCreateView only inflates the help layout by name, so the class keeps no state.
 */
package com.cyrarex.kakalib.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.taobao.quatavio.R;

/**
 * 扫描帮助内容
 */
public class KakaLibScanHelpDialogFragment extends KaDialogFragment{


	public static KakaLibScanHelpDialogFragment newInstance() {

		return new KakaLibScanHelpDialogFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(KakaLibResourceUtil.getLayoutIdByName(
				getActivity(), "kakalib_scan_help_dialog",
				R.layout.activity_coupons_list), container, false);

	}

    /**
     * Empty body, so clicks routed to this dialog do nothing.
     */
    @Override
    public void onClick(View view) {

    }

}
