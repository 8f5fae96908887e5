/*
 * Pairs a safe handler and a safe click listener that both point at the UI passed to the
 * constructor, not at this object. Messages posted through getHandler() and clicks on views wired
 * with setOnClickListener therefore reach that UI. A shown flag is tracked by pause and resume.
 */
package com.taobao.quatavio.ui.interfaces;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import com.taobao.shoppingstreets.ui.interfaces.UiInterface;

/**
 * UI 一些基础属性
 * 一般涉及异步 消息handler,click 操作的基础
 */
public class UiImpl implements UiInterface {

    private final Handler mHandler;

    private final View.OnClickListener mOnclickListener;
    
    /**
     * Set to true by the constructor, so a new instance reports shown until pause() is called.
     */
    private boolean isShown=false;

    public UiImpl(UiInterface ui) {

        mHandler=new SafeHandler(ui);
        mOnclickListener=new SafeOnClickListener(ui);
        isShown = true;
    }

    @Override
    public void handleMessage(Message msg) {
     
    }

    @Override
    public boolean isFinishing() {
        // Always false, so this object never reports that it is finishing.
        return false;
    }

    @Override
    public void onClick(View v) {

    }

    public Handler getHandler() {
        return mHandler;
    }
    
   
    @Override
    public boolean isShown() {
        return isShown;
    }
    
    public void pause(){
        isShown = false;
    }
    
    public void resume(){
        isShown = true;
    }

    /**
     * Every view wired here shares the one listener instance, so the target UI's onClick must tell
     * views apart by the View argument.
     */
    public void setOnClickListener(View view) {
        view.setOnClickListener(mOnclickListener);
    }

}
