/*
 * Scroll view that infers soft keyboard show and hide from its own height changes and reports them
 * to one listener. The first size it receives becomes the reference height; later changes that
 * keep the same width and move the height by more than one fifth of that reference are reported 50
 * ms later on the handler's thread.
 */
package com.taobao.quatavio.ui.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Display;
import android.widget.ScrollView;

/**
 * Custom layout to handle input method changes.
 */
public class InputMethodScrollView extends ScrollView {
    private static final String sTAG = "InputMethodRelativeLayout";
    private int displayHeight;

    private int displayWidth;

    private int initHeight = 0;

    /**
     * Threshold a height change must exceed to count as the keyboard; one fifth of the first
     * height seen.
     */
    private int initOneFifthHeight = 0;

    private int heightMeasureSpec;

    private int widthMeasureSpec;

    /**
     * 键盘变化的事件的监听器
     * */
    protected OnInputMethodChangedListener onInputMethodChangedListener;
    private Handler mHandler;
    /**
     * The context must be an Activity, since it is cast to read the display size.
     */
    public InputMethodScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Display defaultDisplay = ((Activity) context).getWindowManager().getDefaultDisplay();
        this.displayWidth = defaultDisplay.getWidth();
        this.displayHeight = defaultDisplay.getHeight();
        // Bound to the constructing thread's looper, normally the UI thread, where listener
        // callbacks then run.
        mHandler = new Handler();
    }

    public InputMethodScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mHandler = new Handler();
    }
    /**
     * Posting with a 50 ms delay makes the callback run after the current layout pass rather than
     * inside onSizeChanged.
     */
    private void notifyChangeListener(final boolean keyboardHasShown) {
        if (onInputMethodChangedListener!=null){
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onInputMethodChangedListener.onInputMethodChanged(keyboardHasShown);
                }
            },50);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.widthMeasureSpec = widthMeasureSpec;
        this.heightMeasureSpec = heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // An old size of 0 by 0 marks the first layout, whose height becomes the reference.
        if (oldw == 0 && oldh == 0) {
            this.initHeight = h;
            this.initOneFifthHeight = initHeight * 1 / 5;
        }
        int deltaHeight = Math.abs(h - oldh);
        // Example: reference 1500 px gives a threshold of 300; shrinking to 900 reports shown,
        // growing back to 1500 reports hidden, and a width change such as rotation reports
        // nothing.
        if (onInputMethodChangedListener!=null && (w == oldw) && (oldw!=0) && (oldh!=0) && (deltaHeight > initOneFifthHeight)) {
            if (h >= oldh) {
                notifyChangeListener(false);
            } else {
                if (deltaHeight > initOneFifthHeight) {
                    notifyChangeListener(true);
                } else {
                    notifyChangeListener(false);
                }
            }
        }
    }


    public void setOnInputMethodChangedListener(OnInputMethodChangedListener onInputMethodChangedListener) {
        this.onInputMethodChangedListener = onInputMethodChangedListener;
    }
    /**
     * 键盘变化监听器
     */
    public interface OnInputMethodChangedListener {
        void onInputMethodChanged(boolean keyboardHasShown);
    }


}
