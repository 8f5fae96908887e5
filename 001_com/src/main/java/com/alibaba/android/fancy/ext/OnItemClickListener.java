package com.alibaba.android.fancy.ext;

/**
 * UltronAdapter的Item点击监听接口
 * UltronAdapter, onItemClickListener interface
 */
public interface OnItemClickListener {

    /**
     * 点击事件回调
     * Click back
     * @param index index Item下标 index of item
     */
    void onItemClick(int index);

}
