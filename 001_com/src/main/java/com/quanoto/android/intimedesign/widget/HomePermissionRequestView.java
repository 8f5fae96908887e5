/*
 * Builds the content view for a NotificationMenuManager dialog that asks for a permission.
 * getMenuView inflates the layout, shows or hides its status row, and wires the confirm button,
 * which runs the caller's callback and then closes the dialog through the manager it was given.
 */
package com.quanoto.android.intimedesign.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.quanoto.android.intimedesign.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class HomePermissionRequestView implements MenuView {

    private PermissionResultCallback permissionResultCallback;
    /**
     * Defaults to true, so the single-argument constructor shows the status row.
     */
    private boolean mShowStatus = true;

    public HomePermissionRequestView(PermissionResultCallback permissionResultCallback) {
        this.permissionResultCallback = permissionResultCallback;
    }

    public HomePermissionRequestView(boolean showStatus, PermissionResultCallback permissionResultCallback) {
        this.permissionResultCallback = permissionResultCallback;
        this.mShowStatus = showStatus;
    }

    @Override
    public View getMenuView(Context context, final NotificationMenuManager menuManager) {
        View root = LayoutInflater.from(context).inflate(R.layout.view_app_pop_menu_7, null);
        View granted = root.findViewById(R.id.open_granted);
        View rl_status = root.findViewById(R.id.rl_status);
        rl_status.setVisibility(mShowStatus ? View.VISIBLE : View.GONE);
        granted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null callback or manager is tolerated. The callback runs before the dialog is
                // dismissed, so it can still use the dialog's activity.
                if (permissionResultCallback != null) {
                    permissionResultCallback.onGranted();
                }
                if (menuManager != null) {
                    menuManager.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return root;
    }


    public interface PermissionResultCallback {
        void onGranted();

    }
}
