/*
 * Shows one line of text in a dialog, with optional color and size overrides. newInstance stores
 * the text in the arguments. setTextColor and setTextSize only set fields, which onCreateView
 * reads once when building the view. They must therefore be called before the view is created, and
 * unlike the arguments they are lost if Android re-creates the fragment.
 */
package com.cyrarex.kakalib.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.taobao.quatavio.R;

/**
 * 通用的单行文本提示框。
 */
public class KakaLibTextDialogFragment extends KaDialogFragment {

	/**
	 * 0 means unset and keeps the layout's color.
	 */
	private int textColor;
	/**
	 * Values of 0 or less keep the layout's size.
	 */
	private int textSize;

	/**
	 * 设置字体颜色
	 */
	public void setTextColor(int textColor) {

		this.textColor = textColor;
	}

	/**
	 * 设置字体大小
	 */
	public void setTextSize(int textSize) {

		this.textSize = textSize;
	}

	/**
	 * 创建一个Fragment的实例
	 * 
	 * @param text
	 *            对话框要显示的文字
	 */
	public static KakaLibTextDialogFragment newInstance(String text) {

		KakaLibTextDialogFragment fragment = new KakaLibTextDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putString("Text", text);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		String msg = getArguments().getString("Text");
		View root = inflater.inflate(KakaLibResourceUtil.getLayoutIdByName(
				getActivity(), "kakalib_one_text_msg_dialog",
				R.layout.activity_cart_manager), container, false);

		TextView aaa = (TextView) root.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "aaa", R.style.aliwx_common_title_style));
		// ARGB colours with full alpha are negative ints, so only 0 means "not set"
		if (textColor != 0) {
			aaa.setTextColor(textColor);
		}

		// TextView.setTextSize treats the value as sp, so 18 shows the text at 18sp.
		if (textSize > 0) {
			aaa.setTextSize(textSize);
		}

		aaa.setText(msg);

		return root;

	}

}
