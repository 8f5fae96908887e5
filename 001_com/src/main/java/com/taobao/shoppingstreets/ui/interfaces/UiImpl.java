/*
 * Bundles a SafeHandler and a SafeOnClickListener that both weakly point at the same UiInterface,
 * and keeps a shown flag that pause and resume toggle.
 */
package com.taobao.shoppingstreets.ui.interfaces;

import android.os.Handler;
import android.os.Message;
import android.view.View;

public class UiImpl implements UiInterface {

    private final Handler mHandler;
    private final View.OnClickListener mOnclickListener;

    private boolean isShown = false;

    /**
     * Messages sent through getHandler and clicks on views passed to setOnClickListener reach the
     * given uiInterface, not this object, whose own callbacks do nothing.
     */
    public UiImpl(UiInterface uiInterface) {
        mHandler = new SafeHandler(uiInterface);
        mOnclickListener = new SafeOnClickListener(uiInterface);
        isShown = true;
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean isFinishing() {
        return false;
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

    public void setOnClickListener(View v) {
        v.setOnClickListener(mOnclickListener);
    }
}
