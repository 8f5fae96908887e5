/*
 * Shows the guide view in a notification-menu dialog bound to the activity given at construction;
 * each show call builds a fresh guide view.
 */
package com.taobao.quatavio.manager;

import android.app.Activity;

import com.taobao.quatavio.menu.NotificationMenuManager;
import com.taobao.quatavio.menu.UgcGuiderView;

public class UgcGuidePopupDialogManager {

    private NotificationMenuManager mMenuManager;


    public UgcGuidePopupDialogManager(Activity activity) {
        mMenuManager = new NotificationMenuManager(activity);
    }

    public void show() {

        UgcGuiderView ugcGuiderView = new UgcGuiderView();

        mMenuManager.setMenuView(ugcGuiderView);
        mMenuManager.setDialogCloseable(false);
        mMenuManager.showDialog();
    }
}
