/*
 * Supplies popup menu content, given the NotificationMenuManager that can dismiss it.
 */
package com.taobao.quatavio.menu;

import android.content.Context;
import android.view.View;

public interface MenuView {
    public View getMenuView(Context context, NotificationMenuManager manager);
}
