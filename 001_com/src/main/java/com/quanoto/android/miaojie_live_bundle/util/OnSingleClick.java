/*
 * Click listener base that calls singleClick only when FastClickUtil does not report a fast click,
 * while every click is still passed to SensorsDataAutoTrackHelper.
 */
package com.quanoto.android.miaojie_live_bundle.util;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/*
 *
 * 功能描述:不会产生双击的监听
 */
public abstract class OnSingleClick implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        if (FastClickUtil.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        } else {
            singleClick(v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    public abstract void singleClick(View v);
}
