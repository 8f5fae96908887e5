/*
 * Callback handed a load result and a flag saying whether it changed.
 */
package com.alipay.android.app.template.service;

public interface OnLoadCallback
{
	public void onLoadFinish(Object results, boolean isModify);
}
