package com.quanoto.android.miaojie_compat.ui.bottomsheet;

import android.view.View;

/**
 * @Description: JM 所有弹框列表项目的OnClick
 */
public interface IMJAlertListener {
    /**
     * 点击了弹框中的任意一项
     *
     * @param v SheetItem绑定的View , getTag可获取 itemKey
     * @param item 对应点击的SheetItem
     */
    void onClick(View v, SheetItem item);

    /**
     * 点击了其他地方或者右上角的X
     *
     */
    void onCancel();
}
