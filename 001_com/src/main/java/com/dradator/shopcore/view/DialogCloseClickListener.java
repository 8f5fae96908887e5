/*
 * View click listener that dismisses the owning VideoAndPicsDialog and then records the click
 * through the analytics helper.
 */
package com.dradator.shopcore.view;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * dialog关闭点击监听
 */
public final class DialogCloseClickListener implements View.OnClickListener {

    public final VideoAndPicsDialog dialog;

    public DialogCloseClickListener(VideoAndPicsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
