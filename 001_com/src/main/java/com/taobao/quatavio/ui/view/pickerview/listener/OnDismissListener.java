/*
 * Callback interface that is given an arbitrary object when something is dismissed.
 */
package com.taobao.quatavio.ui.view.pickerview.listener;

/**
 * 对话框回调事件
 */
public interface OnDismissListener{
    public void onDismiss(Object o);
}
