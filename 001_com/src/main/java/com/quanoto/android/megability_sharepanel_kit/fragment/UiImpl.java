/*
 * Holds the per-UI helpers: a SafeHandler and a SafeOnClickListener bound to the given
 * UiInterface, plus a shown flag that starts true and is toggled by pause and resume. Its own
 * isFinishing is false, handleMessage does nothing and clicks are only tracked.
 */
package com.quanoto.android.megability_sharepanel_kit.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class UiImpl implements UiInterface {
    private final Handler mHandler;
    private final View.OnClickListener mOnclickListener;
    private boolean isShown = false;


    public UiImpl(UiInterface uiInterface) {
        this.mHandler = new SafeHandler(uiInterface);
        this.mOnclickListener = new SafeOnClickListener(uiInterface);
        this.isShown = true;
    }


    @Override
    public boolean isFinishing() {
        return false;
    }

    @Override
    public void handleMessage(Message msg) {

    }


    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Override
    public boolean isShown() {
        return isShown;
    }

    public Handler getHandler() {
        return mHandler;
    }

    public void pause() {

        isShown = false;
    }

    public void resume() {

        isShown = true;
    }

    /**
     * Installs the weak-reference listener, so the view's clicks go to the owning UiInterface
     * rather than to this object.
     */
    public void setOnClickListener(@NonNull View view) {
        view.setOnClickListener(mOnclickListener);
    }
}
