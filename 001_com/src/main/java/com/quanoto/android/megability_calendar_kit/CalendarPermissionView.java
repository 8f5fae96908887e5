/*
 * Inflates a popup view with a scrollable text and two buttons, for display through
 * NotificationMenuManager. The deny button only dismisses the popup. The grant button first
 * notifies the PermissionResultCallback and then dismisses. Both clicks are also passed to
 * SensorsDataAutoTrackHelper.
 */
package com.quanoto.android.megability_calendar_kit;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quanoto.android.intimedesign.widget.MenuView;
import com.quanoto.android.intimedesign.widget.NotificationMenuManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 日历权限说明弹窗menuview
 */
public class CalendarPermissionView implements MenuView {

    /**
     * May be null; the grant click checks it before calling it.
     */
    private PermissionResultCallback permissionResultCallback;

    public CalendarPermissionView(PermissionResultCallback permissionResultCallback) {
        this.permissionResultCallback = permissionResultCallback;
    }

    public interface PermissionResultCallback {

        void onGranted();

    }

    @Override
    public View getMenuView(Context context, NotificationMenuManager manager) {
        View view = LayoutInflater.from(context).inflate(R.layout.mg_ca_view_app_pop_menu_6, null);
        TextView textView = view.findViewById(R.id.text);
        View openDenied = view.findViewById(R.id.open_denied);
        View openGranted = view.findViewById(R.id.open_granted);
        // Lets the text scroll inside the view's bounds when it is longer than the view.
        textView.setMovementMethod(new ScrollingMovementMethod());
        openDenied.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The manager may be null, in which case the click dismisses nothing.
                if (manager != null) {
                    manager.dismiss();
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        openGranted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, so it executes while the popup is still
                // showing.
                if (permissionResultCallback != null) {
                    permissionResultCallback.onGranted();
                }

                if (manager != null) {
                    manager.dismiss();
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return view;
    }
}
