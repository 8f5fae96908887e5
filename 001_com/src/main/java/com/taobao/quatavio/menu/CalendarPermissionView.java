/*
 * Builds the content view of a permission prompt shown through a NotificationMenuManager. The deny
 * button only dismisses the menu, while the grant button first invokes the callback and then
 * dismisses. Both the callback and the manager are checked for null before each use, so either may
 * be absent.
 */
package com.taobao.quatavio.menu;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taobao.quatavio.R;

public class CalendarPermissionView implements MenuView {

    /**
     * Called only from the grant button, never from the deny button.
     */
    public interface PermissionResultCallback {
        void onGranted();
    }

    private PermissionResultCallback permissionResultCallback;

    public CalendarPermissionView(PermissionResultCallback permissionResultCallback) {
        this.permissionResultCallback = permissionResultCallback;
    }

    @Override
    public View getMenuView(Context context, final NotificationMenuManager manager) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_app_pop_menu_6, null);
        TextView textView = (TextView)view.findViewById(R.id.text);
        View open_denied = view.findViewById(R.id.open_denied);
        View open_granted = view.findViewById(R.id.open_granted);

        // Lets the prompt text scroll inside its TextView when it is longer than the view.
        textView.setMovementMethod(new ScrollingMovementMethod());
        open_denied.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (manager != null) {
                    manager.dismiss();
                }
            }
        });

        open_granted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, so it fires while the menu is still showing;
                // with a null callback the tap only dismisses.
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
