/*
 * Builds the content view for a NotificationMenuManager dialog with scrollable text and two
 * buttons. Each button reports a mute choice to OnMuteChange, then dismisses the dialog through
 * the manager passed to getMenuView. The open_denied button reports true and open_granted reports
 * false.
 */
package com.quanoto.android.intimedesign.widget;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quanoto.android.intimedesign.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class MuteTipsView implements MenuView {

    /**
     * Stays null with the no-argument constructor; clicks then only dismiss the dialog.
     */
    private OnMuteChange onMuteChange;

    public MuteTipsView() {
    }

    public MuteTipsView(OnMuteChange onMuteChange) {
        this.onMuteChange = onMuteChange;
    }

    @Override
    public View getMenuView(Context context, final NotificationMenuManager menuManager) {
        View root = LayoutInflater.from(context).inflate(R.layout.view_app_pop_menu_8, null);
        TextView tvText = root.findViewById(R.id.text);
        View deniedButton = root.findViewById(R.id.open_denied);
        View grantedButton = root.findViewById(R.id.open_granted);
        // Lets long text scroll inside the TextView instead of being cut off.
        tvText.setMovementMethod(new ScrollingMovementMethod());
        deniedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMuteChange != null) {
                    // Despite its id, open_denied reports isMute true.
                    onMuteChange.onGranted(true);
                }
                if (menuManager != null) {
                    menuManager.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        grantedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMuteChange != null) {
                    // open_granted reports isMute false.
                    onMuteChange.onGranted(false);
                }
                if (menuManager != null) {
                    menuManager.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return root;
    }

    public interface OnMuteChange {
        void onGranted(boolean isMute);
    }
}
