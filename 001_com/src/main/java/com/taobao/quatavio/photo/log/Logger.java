package com.taobao.quatavio.photo.log;

/**
 * <h2>日志输出接口</h2>
 */
public interface Logger {

	/**
	 * 输出debug信息
	 */
	public int d(String tag, String msg);

	/**
	 * 输出debug信息
	 */
	public int d(String tag, String msg, Throwable tr);

	/**
	 * 输出err信息
	 */
	public int e(String tag, String msg);

	/**
	 * 输出err信息
	 */
	public int e(String tag, String msg, Throwable tr);

	/**
	 * 输出info信息
	 */
	public int i(String tag, String msg);

	/**
	 * 输出info信息
	 */
	public int i(String tag, String msg, Throwable tr);

	/**
	 * 输出verbose信息
	 */
	public int v(String tag, String msg);

	/**
	 * 输出verbose信息
	 */
	public int v(String tag, String msg, Throwable tr);

	/**
	 * 输出warn信息
	 */
	public int w(String tag, String msg);

	/**
	 * 输出warn信息
	 */
	public int w(String tag, String msg, Throwable tr);
}
