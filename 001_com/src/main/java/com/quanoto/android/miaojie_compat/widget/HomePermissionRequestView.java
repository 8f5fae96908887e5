/*
 * Builds a pop-up menu view that asks the user to grant a permission, for display by a
 * NotificationMenuManager. getMenuView inflates the layout and shows or hides the status row
 * according to the flag set at construction. It wires the grant button so that a click first
 * notifies the callback and then dismisses the menu through the manager passed in. If the callback
 * or the manager is null, that step is skipped.
 */
package com.quanoto.android.miaojie_compat.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.quanoto.android.miaojie_compat.R;
import com.taobao.quatavio.menu.MenuView;
import com.taobao.quatavio.menu.NotificationMenuManager;

public class HomePermissionRequestView implements MenuView {

    private PermissionResultCallback permissionResultCallback;
    /**
     * Fixed at construction; picks VISIBLE or GONE for the rl_status row each time a view is
     * built.
     */
    private boolean mShowStatus; //是否显示状态

    /**
     * The one-argument form defaults to showing the status row.
     */
    public HomePermissionRequestView(PermissionResultCallback permissionResultCallback) {
        this.mShowStatus = true;
        this.permissionResultCallback = permissionResultCallback;
    }

    public HomePermissionRequestView(boolean showStatus, PermissionResultCallback permissionResultCallback) {
        this.permissionResultCallback = permissionResultCallback;
        this.mShowStatus = showStatus;
    }

    @Override
    public View getMenuView(Context context, NotificationMenuManager manager) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_app_pop_menu_7, null);
        View openGranted = view.findViewById(R.id.open_granted);
        // GONE rather than INVISIBLE, so a hidden row takes up no space in the layout.
        view.findViewById(R.id.rl_status).setVisibility(mShowStatus ? View.VISIBLE : View.GONE);
        openGranted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before the dismiss, so it still fires while the menu is open.
                if (null != permissionResultCallback) {
                    permissionResultCallback.onGranted();
                }
                if (null != manager) {
                    manager.dismiss();
                }
            }
        });

        return view;

    }

    public interface PermissionResultCallback {
        void onGranted();
    }
}
