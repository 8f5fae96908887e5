/* Stand-in for the login SDK's keyboard-aware layout that the app's login screen imports under its own name (no first-commit file holds this package). */
package com.taobao.shoppingstreets.ui.view.login;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that tells its listener when the soft keyboard shows or hides: with the width
 * unchanged, a height change of more than a fifth of the first laid-out height is the keyboard
 * (shrinking: shown, growing: hidden).
 */
public class InputMethodRelativeLayout extends RelativeLayout {

    private OnInputMethodChangedListener onInputMethodChangedListener;
    private int initOneFifthHeight;

    public InputMethodRelativeLayout(Context context) {
        super(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (oldw == 0 && oldh == 0) {
            initOneFifthHeight = h / 5;
            return;
        }
        if (onInputMethodChangedListener != null && w == oldw && Math.abs(h - oldh) > initOneFifthHeight) {
            onInputMethodChangedListener.onInputMethodChanged(h < oldh);
        }
    }

    public void setOnInputMethodChangedListener(OnInputMethodChangedListener listener) {
        this.onInputMethodChangedListener = listener;
    }

    public interface OnInputMethodChangedListener {
        void onInputMethodChanged(boolean isMethodVisible);
    }
}
