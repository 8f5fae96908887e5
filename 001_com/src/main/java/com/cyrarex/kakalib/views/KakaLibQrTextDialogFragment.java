/*
 * Shows scanned plain text with a copy-to-clipboard button. newInstance stores the text in the
 * arguments, and onCreateView reads it into mText. It sets a fixed text icon and hands the text to
 * KaKaLibUtils.setTextViewFilterUrl for display. The copy button copies mText and toasts success
 * or failure. The class's own onClick, which overrides the one in KaDialogFragment and serves as
 * its View.OnClickListener, has an empty body.
 */
package com.cyrarex.kakalib.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.app.R;
import com.cyrarex.kakalib.util.KaKaLibUtils;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.cyrarex.kakalib.util.ToastUtil;

public class KakaLibQrTextDialogFragment extends KaDialogFragment implements
		View.OnClickListener {

	/**
	 * Set in onCreateView from the "text" argument. The copy listener reads it at click time.
	 */
	private String mText;

	public static KakaLibQrTextDialogFragment newInstance(String text) {

		KakaLibQrTextDialogFragment fragment = new KakaLibQrTextDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putString("text", text);

		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mText = getArguments().getString("text");

		View root = inflater
				.inflate(KakaLibResourceUtil.getLayoutIdByName(getActivity(),
						"kakalib_dialog_qr_text_result",
						2130903048), container,
						false);

		ImageView imageView = (ImageView) root
				.findViewById(KakaLibResourceUtil.getIdByName(getActivity(),
						"qr_product_img", R.style.SettingDialog));
		imageView.setImageResource(KakaLibResourceUtil.getDrawableIdByName(
				getActivity(), "kakalib_text_icon",
				R.drawable.alipay_msp_share));

		TextView textView = (TextView) root.findViewById(KakaLibResourceUtil
				.getIdByName(getActivity(), "dailog_qr_content",
						com.taobao.quatavio.R.style.SuggestTextAppearance));
		// The text goes through setTextViewFilterUrl rather than setText, so URL handling within
		// the text is left to that utility.
		KaKaLibUtils.setTextViewFilterUrl(getActivity(), textView, this.mText);

		ImageButton btnCopy = (ImageButton) root.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "qr_text_copy", com.taobao.quatavio.R.style.SwitchButtonMD));
		// The toast depends on the boolean returned by copyTextToClipboard.
		btnCopy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (KaKaLibUtils.copyTextToClipboard(getActivity(), mText)) {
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
		return root;
	}

    /**
     * Empty body, so clicks routed here do nothing, unlike the URL dialog, which opens a browser.
     */
    @Override
    public void onClick(View view) {

    }

}
