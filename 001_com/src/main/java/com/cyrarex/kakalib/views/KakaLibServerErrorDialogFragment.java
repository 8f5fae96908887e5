/*
 * Shows a server error message and the scanned code, with a button to search for that code, and
 * records how long the dialog existed. newInstance stores the error and the code in the arguments.
 * onCreateView fills two TextViews from them and wires the search button. onCreate stamps the
 * start time, and onDestroy sends the elapsed milliseconds under pageName to the user-tracking
 * wrapper.
 */
package com.cyrarex.kakalib.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrarex.kakalib.util.KakaLibCallTaoBaoClientUtil;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.cyrarex.kakalib.util.UserTrackHelper;
import com.taobao.android.sso.R;

/**
 * Barcode not in database.
 */
@SuppressWarnings("deprecation")
public class KakaLibServerErrorDialogFragment extends KaDialogFragment {

	/**
	 * Used both as the lifetime event name and as the page for the search button's click event.
	 */
	private String pageName = "huoyansdk_barcode_nobarcode";

	public static KakaLibServerErrorDialogFragment newInstance(String error,
			String productCode) {
		KakaLibServerErrorDialogFragment fragment = new KakaLibServerErrorDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putString("Error", error);
		bundle.putString("productCode", productCode);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Stays 0 until onCreate runs. The lifetime sent in onDestroy is measured from it.
	 */
	private long createTime = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createTime = System.currentTimeMillis();
	}

	@Override
	public void onResume() {

		super.onResume();
	}

	@Override
	public void onPause() {

		super.onPause();

	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		// The duration is cast to int. Spans beyond Integer.MAX_VALUE ms (about 24.8 days) would
		// wrap.
		UserTrackHelper.getUserTrackWrapper().commitEvent2001(pageName,
				(int) (System.currentTimeMillis() - createTime));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		String error = getArguments().getString("Error");
		// Declared final so the anonymous click listener below can capture it.
		final String productCode = getArguments().getString("productCode");
		View root = inflater.inflate(
				KakaLibResourceUtil.getLayoutIdByName(getActivity(),
						"kakalib_product_server_error_dialog",
						2130903067),
				container, false);
		TextView textViewTitle = (TextView) root.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "textViewProductErrorTitle", R.style.client_application_bg));

		textViewTitle.setText(error);

		TextView textViewProductErrorBarcode = (TextView) root.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "textViewProductErrorBarcode", R.id.textViewProductErrorBarcode));
		textViewProductErrorBarcode.setText(productCode);

		View oneButton = root.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "buttonProductError2Search", com.taobao.quatavio.R.style.common_title_bar_style));
		// Search button handler.
		oneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The click is tracked first. The search is then opened with productCode,
				// and the dialog closes.
				UserTrackHelper.getUserTrackWrapper().onButtonClick(pageName,
						"huoyansdk_barcode_nobarcode_search");

				KakaLibCallTaoBaoClientUtil.goTaobaoClientSearchListActivity(
						getActivity(), productCode);
				dismiss();
			}
		});

		return root;
	}

    /**
     * Empty body, so clicks outside the search button do nothing here.
     */
    @Override
    public void onClick(View view) {

    }
}
