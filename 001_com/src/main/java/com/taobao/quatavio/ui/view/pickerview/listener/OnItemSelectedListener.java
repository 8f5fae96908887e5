/*
 * Callback interface that receives the integer index of the item that was selected.
 */
package com.taobao.quatavio.ui.view.pickerview.listener;

/**
 * 选择器回调事件
 */
public interface OnItemSelectedListener{
    public void onItemSelected(int index);
}
