/*
 * Builds a pop-up menu view with scrollable text and two buttons that report a mute choice. The
 * deny button passes true to the callback and the grant button passes false. Each button then
 * dismisses the menu through the manager given to getMenuView. With the no-argument constructor
 * the callback is null, so a click only dismisses.
 */
package com.quanoto.android.miaojie_compat.widget;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quanoto.android.miaojie_compat.R;
import com.taobao.quatavio.menu.MenuView;
import com.taobao.quatavio.menu.NotificationMenuManager;

public class MuteTipsView implements MenuView {

    private OnMuteChange onMuteChange;

    public MuteTipsView() {
    }

    public MuteTipsView(OnMuteChange onMuteChange) {
        this.onMuteChange = onMuteChange;
    }

    @Override
    public View getMenuView(Context context, NotificationMenuManager manager) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_app_pop_menu_8, null);
        TextView textView = (TextView) view.findViewById(R.id.text);

        View openDenied = view.findViewById(R.id.open_denied);
        View openGranted = view.findViewById(R.id.open_granted);
        // Lets the text scroll inside its own bounds when it is longer than the view's height.
        textView.setMovementMethod(new ScrollingMovementMethod());
        openDenied.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The deny button maps to mute = true.
                if (onMuteChange != null) onMuteChange.onGranted(true);
                if (manager != null) manager.dismiss();
            }
        });
        openGranted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The grant button maps to mute = false, the reverse of the deny button.
                if (onMuteChange != null) onMuteChange.onGranted(false);
                if (manager != null) {
                    manager.dismiss();
                }
            }
        });

        return view;

    }

    public interface OnMuteChange {
        void onGranted(boolean mute);
    }
}
