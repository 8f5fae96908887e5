/*
 * Shared string keys for the scene-reproduce code. They cover task names used as map keys in the
 * manager, clipboard password values, lifecycle action codes and keys of the floating back flag
 * data.
 */
package com.quanoto.android.reproduce;

public class MJSRConstants {

	public static final String TAG = "mjsr";
	/**
	 * Task names are map keys in the manager, so each must stay distinct. The floating back flag
	 * name is looked up when MJMainActivity is destroyed.
	 */
	public static final String TASK_NAME_ROUTE = "r";
	public static final String TASK_NAME_JULANG_REPORT = "jr";
	// 剪贴板口令的任务名称
	public static final String TASK_NAME_PASSWORD = "pw";
	// 回流标识的任务名
	public static final String TASK_NAME_FLOATING_BACK_FLAG = "fb";


	// 剪贴板复制口令 - act
	public static final String ACTION_MJ_PWD_CHECK_DETAIL="miao_pwd_check_detail";
	// MJ口令携带参数
	public static final String MJ_PASSWORD_INTIME_MERCHANT ="INTIME-MERCHANT";
	// MJ口令携带参数
	public static final String MJ_PASSWORD_INTIME_MERCHANT_VALUE ="{\"type\":8}";
	// 针对口令的Clipboard数据,label字段
	public static final String MJ_PASSWORD_CLIPBOARD_LABEL ="MJ";

	/**
	 * Action codes compared by MJSceneReproduceManager.dispatchLifecycleEvent; any other string
	 * dispatches nothing.
	 */
	public static final String LIFE_CYCLE_RESUME = "lcr";
	public static final String LIFE_CYCLE_PAUSE = "lcp";
	public static final String LIFE_CYCLE_FOREGROUND = "lcfg";
	public static final String LIFE_CYCLE_BACKGROUND = "lcbg";

	public static final String FLOATING_BACK_FLAG_BACK_TEXT_KEY = "text";
	public static final String FLOATING_BACK_FLAG_BACK_URL_KEY = "url";
	// 原始的url
	public static final String FLOATING_BACK_FLAG_BACK_ORIGIN_URL_KEY = "ourl";
}
