/*
 * Shows a scanned URL with a copy button and a safety status, and opens the URL in a browser on
 * click. onCreateView reads the url argument and samples network availability. It then shows
 * either the "checking" state with a running loading animation, or the network-error state. A
 * caller later passes a DBarcodeInfoResult to updateStatusUrlResult. That method stops the
 * animation and shows black, white or unknown status, and a null result falls back to the
 * network-error state. The destroyView flag lets results that arrive after the views are gone be
 * dropped.
 */
package com.cyrarex.kakalib.views;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.app.R;
import com.cyrarex.kakalib.api.beans.DBarcodeInfoResult;
import com.cyrarex.kakalib.util.KaKaLibUtils;
import com.cyrarex.kakalib.util.KakaLibLog;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.cyrarex.kakalib.util.ToastUtil;
import com.cyrarex.kakalib.util.common.NetWork;

public class KakaLibQRUrlDialogFragment extends KaDialogFragment {

	/**
	 * Starts as the url argument and is replaced by the result's content when that is non-empty.
	 * Both the copy button and onClick read it at click time.
	 */
	private String url;
	private ImageView qrUrlImg;
	private TextView qrURlSafeStatusTextView;
	private TextView qrUrlTextView;
	private ImageView loadingImageView;
	private ImageView qrUrlSafeStatusImageView;

	/**
	 * Sampled only once, when the view is created.
	 */
	private boolean networkError;
	/**
	 * True from onDestroyView until the next onCreateView. updateStatusUrlResult checks it before
	 * touching any view.
	 */
	private boolean destroyView;

	public static KakaLibQRUrlDialogFragment newInstance(String url) {

		KakaLibQRUrlDialogFragment fragment = new KakaLibQRUrlDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putString("url", url);

		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Reset here because a retained fragment instance can get a new view after its old one was
		// destroyed.
		destroyView = false;

		url = getArguments().getString("url");

		networkError = !NetWork.isNetworkAvailable(getActivity());

		View root = inflater.inflate(KakaLibResourceUtil.getLayoutIdByName(
				getActivity(), "kakalib_dialog_qr_url_result",
				2130903049), container, false);

		qrUrlImg = (ImageView) root.findViewById(KakaLibResourceUtil
				.getIdByName(getActivity(), "qr_url_icon", R.id.qr_url_icon));
		qrUrlImg.setImageResource(KakaLibResourceUtil.getDrawableIdByName(getActivity(), "kakalib_text_icon", R.drawable.alipay_msp_share));

		qrUrlSafeStatusImageView = (ImageView) root
				.findViewById(KakaLibResourceUtil.getIdByName(getActivity(),
						"qr_url_icon_safe_status", R.id.qr_url_icon_safe_status));
		// The safe-status icon stays hidden until a result or a network error is known.
		qrUrlSafeStatusImageView.setVisibility(View.INVISIBLE);

		loadingImageView = (ImageView) root.findViewById(KakaLibResourceUtil
				.getIdByName(getActivity(), "loadingImageView",
						com.taobao.quatavio.R.style.Theme_NoBackgroundAndTitle));

		qrUrlTextView = (TextView) root.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "dailog_qr_content", com.taobao.quatavio.R.style.SuggestTextAppearance));
		qrUrlTextView.setText(url);

		qrUrlTextView.setTextColor(Color.BLUE);

		qrURlSafeStatusTextView = (TextView) root
				.findViewById(KakaLibResourceUtil.getIdByName(getActivity(),
						"dailog_qr_url_status", R.style.TextSmall));

		ImageButton btnCopy = (ImageButton) root.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "qr_text_copy", com.taobao.quatavio.R.style.SwitchButtonMD));
		// Copies whatever url holds when clicked, so after a result replaces it the new content is
		// copied. The toast shown depends on the boolean that copyTextToClipboard returns.
		btnCopy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (KaKaLibUtils.copyTextToClipboard(getActivity(), url)) {
					ToastUtil.toastShortMsg(getActivity(), KakaLibResourceUtil
							.getStringIdByName(getActivity(),
									"kakalib_copyed", 2131165201));
				} else {
					ToastUtil.toastShortMsg(getActivity(), KakaLibResourceUtil
							.getStringIdByName(getActivity(),
									"kakalib_copyError", 2131165202));
				}
			}
		});

		// Only one of the two states is set here. With no network the loading animation is never
		// started.
		if (!networkError) {
			updateStatusChecking();
		} else {
			updateStatusNetworkError();
		}

		return root;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		destroyView = true;
	}

	/**
	 * Sets the waiting state: gray "checking" text, the loading image visible with its frame
	 * animation started, the web icon, and the status icon hidden. The cast requires the loading
	 * image's drawable to be an AnimationDrawable. The view fields must already be found, as
	 * onCreateView does before calling this.
	 */
	@SuppressLint("ResourceAsColor")
	public void updateStatusChecking() {
		qrURlSafeStatusTextView.setText(KakaLibResourceUtil
				.getStringIdByName(getActivity(), "kakalib_url_safe_checking",
						2131165205));
		qrURlSafeStatusTextView.setTextColor(KakaLibResourceUtil
				.getColorByName(getActivity(), "kakalib_color_gray",
						com.taobao.quatavio.R.raw.aliwx_itemmatch));
		loadingImageView.setVisibility(View.VISIBLE);
		AnimationDrawable anim = (AnimationDrawable) loadingImageView
				.getDrawable();
		anim.start();
		qrUrlImg.setImageResource(KakaLibResourceUtil.getDrawableIdByName(
				getActivity(), "kakalib_url_web_icon",
				R.drawable.alipay_msp_success20));

		qrUrlSafeStatusImageView.setVisibility(View.INVISIBLE);
	}

	@SuppressLint("ResourceAsColor")
	public void updateStatusUrlResult(DBarcodeInfoResult dBarcodeInfoResult) {

		// Results that arrive after onDestroyView or detachment are ignored, because the view
		// fields would point at a dead layout.
		if (destroyView || getActivity() == null || this == null
				|| isDetached()) {
			return;
		}

		// The animation is stopped before the null check, so both paths below leave it hidden.
		loadingImageView.setVisibility(View.GONE);
		AnimationDrawable anim = (AnimationDrawable) loadingImageView
				.getDrawable();
		anim.stop();

		if (dBarcodeInfoResult == null) {
			updateStatusNetworkError();
			return;
		}

		// An empty content keeps the original url both on screen and for copy and open.
		if (!TextUtils.isEmpty(dBarcodeInfoResult.getContent())) {
			qrUrlTextView.setText(dBarcodeInfoResult.getContent());
			url = dBarcodeInfoResult.getContent();
		}

		// Black is checked first, so a result flagged both black and white shows as black. A black
		// URL gets red text and the status icon stays hidden.
		if (dBarcodeInfoResult.isUrlBlack()) {
			qrURlSafeStatusTextView.setText(KakaLibResourceUtil
					.getStringIdByName(getActivity(), "kakalib_url_black",
							2131165207));
			qrURlSafeStatusTextView.setTextColor(Color.RED);
			qrUrlImg.setImageResource(KakaLibResourceUtil.getDrawableIdByName(
					getActivity(), "kakalib_url_black_icon",
					R.drawable.alipay_msp_success19));

			qrUrlSafeStatusImageView.setVisibility(View.INVISIBLE);
		} else {
			qrUrlImg.setImageResource(KakaLibResourceUtil.getDrawableIdByName(
					getActivity(), "kakalib_url_web_icon",
					R.drawable.alipay_msp_success20));
			qrUrlSafeStatusImageView.setVisibility(View.VISIBLE);
			KakaLibLog.Logd("TAG", "getActivity() ==" + getActivity());
			qrURlSafeStatusTextView.setTextColor(KakaLibResourceUtil
					.getColorByName(getActivity(), "kakalib_color_gray",
							com.taobao.quatavio.R.raw.aliwx_itemmatch));
			// When the URL is not black, the status icon is shown. White picks the white text and
			// icon; anything else shows the unknown text and icon.
			if (dBarcodeInfoResult.isUrlWhite()) {
				qrURlSafeStatusTextView.setText(KakaLibResourceUtil
						.getStringIdByName(getActivity(), "kakalib_url_white",
								2131165208));

				qrUrlSafeStatusImageView
						.setImageResource(KakaLibResourceUtil
								.getDrawableIdByName(getActivity(),
										"kakalib_url_white", R.drawable.alipay_msp_success21));
			} else {
				qrURlSafeStatusTextView.setText(KakaLibResourceUtil
						.getStringIdByName(getActivity(), "kakalib_url_unknow",
								2131165209));
				qrUrlSafeStatusImageView
						.setImageResource(KakaLibResourceUtil
								.getDrawableIdByName(getActivity(),
										"kakalib_url_unknown", R.drawable.alipay_msp_success2));
			}
		}

	}

	/**
	 * Shows the network-wrong message with the unknown icon. It does not change the loading image,
	 * so callers stop the animation first if it was running.
	 */
	private void updateStatusNetworkError() {
		qrUrlSafeStatusImageView.setVisibility(View.VISIBLE);

		qrURlSafeStatusTextView
				.setText(KakaLibResourceUtil
						.getStringIdByName(getActivity(),
								"kakalib_url_safe_checking_netwrong",
								2131165206));
		qrUrlSafeStatusImageView
				.setImageResource(KakaLibResourceUtil.getDrawableIdByName(
						getActivity(), "kakalib_url_unknown",
						R.drawable.alipay_msp_success2));
	}

	/**
	 * Opens the current url, which may already have been replaced by the result content.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		KaKaLibUtils.openAnUrlByBrowser(getActivity(), url);
	}
}
