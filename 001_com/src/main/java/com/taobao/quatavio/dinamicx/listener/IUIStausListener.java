/*
 * Callbacks through which other code drives a page's progress dialog, error view and toasts.
 */
package com.taobao.quatavio.dinamicx.listener;

public interface IUIStausListener {
	void showProgressDialog();
	
	void dismissProgressDialog();
	
	void onErrorView(String error);
	
	void hideErrorView();
	
	void showToast(String content);
}
