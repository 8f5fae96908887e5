/*
 * Callback pair that reports a render's outcome as either the data or an error message.
 */
package com.taobao.quatavio.dinamicx.listener;

public interface IRenderRefreshListener {

	/**
	 * 渲染成功
	 * @param renderData 渲染数据
	 */
	void onRenderSuccess(String renderData);
	
	void onRenderOnError(String errorMessage);
}
