/*
 * Builds the content view of a permission request prompt shown through a NotificationMenuManager.
 * Its single grant button invokes the callback, if any, and then dismisses the menu. The status
 * row can be hidden through the two-argument constructor.
 */
package com.taobao.quatavio.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.taobao.quatavio.R;

public class HomePermissionRequestView implements MenuView {

    public interface PermissionResultCallback {
        void onGranted();
    }

    private PermissionResultCallback permissionResultCallback;
    /**
     * Defaults to showing the status row; only the two-argument constructor changes it.
     */
    private boolean mShowStatus = true;

    public HomePermissionRequestView(PermissionResultCallback permissionResultCallback) {
        this.permissionResultCallback = permissionResultCallback;
    }

    public HomePermissionRequestView(boolean showStatus, PermissionResultCallback permissionResultCallback) {
        this.permissionResultCallback = permissionResultCallback;
        mShowStatus = showStatus;
    }

    @Override
    public View getMenuView(Context context, final NotificationMenuManager manager) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_app_pop_menu_7, null);
        View open_granted = view.findViewById(R.id.open_granted);
        View status = view.findViewById(R.id.rl_status);
        // GONE also removes the row's space from the layout, unlike INVISIBLE.
        status.setVisibility(mShowStatus ? View.VISIBLE : View.GONE);
        open_granted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, so it fires while the menu is still showing.
                if (permissionResultCallback != null) {
                    permissionResultCallback.onGranted();
                }

                if (manager != null) {
                    manager.dismiss();
                }
            }
        });

        return view;
    }
}
