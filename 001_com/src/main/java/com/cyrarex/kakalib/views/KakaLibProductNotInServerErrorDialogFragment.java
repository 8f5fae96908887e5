/*
 * Shows a dialog with the title of a scanned product and records how long the dialog existed.
 * newInstance puts the title and product code into the arguments bundle. onCreateView reads the
 * title back into a TextView of the layout, which is looked up by name through
 * KakaLibResourceUtil. onCreate stamps the start time, and onDestroy sends the elapsed
 * milliseconds under pageName to the user-tracking wrapper.
 */
package com.cyrarex.kakalib.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.cyrarex.kakalib.util.UserTrackHelper;
import com.taobao.quatavio.R;

/**
 * Barcode not in database.
 */
@SuppressWarnings("deprecation")
public class KakaLibProductNotInServerErrorDialogFragment extends
		KaDialogFragment {

	/**
	 * Event name sent with the lifetime duration in onDestroy.
	 */
	private String pageName = "huoyansdk_barcode_nosearch";
	/**
	 * Stays 0 until onCreate runs. onDestroy subtracts it from the current time.
	 */
	private long createTime = 0;

	/**
	 * 创建一个Fragment的实例
	 * 
	 * @param scanProductTitle
	 *            扫描的结果
	 */
	public static KakaLibProductNotInServerErrorDialogFragment newInstance(
			String scanProductTitle, String productCode) {
		// Values go in the arguments bundle rather than fields, so Android restores them when it
		// re-creates the fragment with its no-argument constructor.
		KakaLibProductNotInServerErrorDialogFragment fragment = new KakaLibProductNotInServerErrorDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putString("Title", scanProductTitle);
		bundle.putString("productCode", productCode);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The key "Title" must match the key written in newInstance.
		String scanProductTitle = getArguments().getString("Title");
		View root = inflater.inflate(KakaLibResourceUtil.getLayoutIdByName(
				getActivity(), "kakalib_product_not_in_server_dialog",
				2130903065), container,
				false);
		TextView textViewTitle = (TextView) root.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "textViewProductTitle", R.style.aliwx_self_title_text_shadow));

		textViewTitle.setText(scanProductTitle);

		return root;
	}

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
		// The duration is cast to int, so 2500 ms is sent as 2500. A span longer than
		// Integer.MAX_VALUE ms (about 24.8 days) would wrap.
		UserTrackHelper.getUserTrackWrapper().commitEvent2001(pageName,
				(int) (System.currentTimeMillis() - createTime));
	}

}
