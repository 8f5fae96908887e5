package com.quanoto.android.startup.promotionpopup;

import android.content.Context;
import android.view.View;

/**
 * Supplies the content view of NotificationMenuManager's popup. The manager is passed in so the
 * view can control the popup.
 */
public interface MenuView {
    /**
     * 获取NotificationManager中menu弹窗的内容
     * @param context 上下文
     * @param  manager menu弹窗控制器
     * @return menu弹窗内容控件
     */
    View getMenuView(Context context, NotificationMenuManager manager);
}
