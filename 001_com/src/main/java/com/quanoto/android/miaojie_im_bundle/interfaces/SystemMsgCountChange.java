package com.quanoto.android.miaojie_im_bundle.interfaces;

public interface SystemMsgCountChange {
    /**
     * 系统消息未读消息变化
     *
     * @param count 未读消息总数
     */
    void onChange(int count);
}
