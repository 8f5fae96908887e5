/*
 * Supplies a dialog's content view, given the manager that can dismiss it.
 */
package com.quanoto.android.intimedesign.widget;

import android.content.Context;
import android.view.View;

public interface MenuView {
    View getMenuView(Context context, final NotificationMenuManager menuManager);
}
