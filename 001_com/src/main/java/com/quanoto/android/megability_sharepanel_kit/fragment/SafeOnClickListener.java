/*
 * Forwards clicks to a weakly held UiInterface, but only while it exists and is not finishing.
 */
package com.quanoto.android.megability_sharepanel_kit.fragment;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.lang.ref.WeakReference;

public class SafeOnClickListener implements View.OnClickListener {
    private final WeakReference<UiInterface> uiInterface;

    public SafeOnClickListener(UiInterface uiInterface) {
        this.uiInterface = new WeakReference<UiInterface>(uiInterface);
    }

    @Override
    public void onClick(View v) {
        try {
            UiInterface ui = uiInterface.get();
            if (ui != null && !ui.isFinishing()) {
                ui.onClick(v);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Tracking runs for every click, even when the UI is gone or its handler threw, since
        // those exceptions are caught above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
