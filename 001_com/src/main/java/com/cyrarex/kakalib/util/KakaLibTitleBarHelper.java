package com.cyrarex.kakalib.util;

import android.content.Context;

/**
 * 类描述 ：KakaLibTitleBarHelper是KakaLib自带的标题栏控件的id的获取类
 */
public class KakaLibTitleBarHelper {

	/**
	 * 类描述 ：TITLE_BAR
	 */
	private static final String TITLE_BAR = "kakalib_nav_container";
	/**
	 * 类描述 ：TITLE_LEFT_BUTTON_ID
	 */
	private static final String TITLE_LEFT_BUTTON_ID = "kakalib_button_nav_left";
	/**
	 * 类描述 ：TITLE_Right_BUTTON_ID
	 */
	private static final String TITLE_Right_BUTTON_ID = "kakalib_button_nav_right";
	/**
	 * 类描述 ：TITLE_TEXT_ID
	 */
	private static final String TITLE_TEXT_ID = "kakalib_textview_nav_title";

	/**
	 * 方法功能描述 ：根据context获取右侧按钮图片ID
	 * 
	 * @return int
	 */
	public static int getRightImageButtonId(Context context) {
		// Ids are resolved from resource names at run time, so renaming a view in the title bar
		// layout breaks this lookup without any compile error.
		return KakaLibResourceUtil.getIdByName(context, TITLE_Right_BUTTON_ID);
	}

	/**
	 * 方法功能描述 ：根据context获取左侧按钮数字ID
	 * 
	 * @return int
	 */
	public static int getLeftButtonId(Context context) {
		return KakaLibResourceUtil.getIdByName(context, TITLE_LEFT_BUTTON_ID);
	}

	/**
	 * 方法功能描述 ：根据context获取文字控件的ID
	 * 
	 * @return int
	 */
	public static int getTitleTextId(Context context) {
		return KakaLibResourceUtil.getIdByName(context, TITLE_TEXT_ID);
	}

	/**
	 * 方法功能描述 ：根据context获取最外层控件ID
	 * 
	 * @return int
	 */
	public static int getContainerRelativeLayoutId(Context context) {
		// Returns the id of the outermost title bar container, not of a control inside it.
		return KakaLibResourceUtil.getIdByName(context, TITLE_BAR);
	}

}
