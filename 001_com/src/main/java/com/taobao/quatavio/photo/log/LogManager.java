/*
 * Keeps one process-wide Logger, a LoggerDefault until setLogger replaces it, so every caller of
 * getLogger shares the instance set last.
 */
package com.taobao.quatavio.photo.log;

/**
 * 控制日志输出类
 */
public final class LogManager {

	private static Logger	logger	= new LoggerDefault();

	/**
	 * 设置logger
	 * 
	 * @param logger
	 *            不能为null
	 */
	public static void setLogger(Logger logger) {
		LogManager.logger = logger;
	}

	/**
	 * 获取logger
	 */
	public static Logger getLogger() {
		return logger;
	}
}
