package com.quanoto.android.miaojie_im_bundle.interfaces;

public interface GuiderWorkingStatusChange {
    /**
     * 导购工作状态改变
     *
     * @param isWorking - 是否正在工作
     */
    void onChange(boolean isWorking);
}
