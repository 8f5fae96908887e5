/*
 * Clears input focus and hides the soft keyboard when the user touches outside the focused view;
 * it expects each touch event to be fed in from an activity. On ACTION_DOWN it records the focused
 * view and clears its focus if the touch lies outside it. On the following ACTION_UP it hides the
 * keyboard unless focus has moved to an EditText.
 */
package com.taobao.quatavio.util;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class FocusCleaner {
    /**
     * The view focused at the last ACTION_DOWN; its window token is used on ACTION_UP to hide the
     * keyboard.
     */
    private View previousFocus;

    private void hideSoftKeyboard(View activeView, Activity activity) {
        if (activeView == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(activeView.getWindowToken(), 0);
        }
    }

    /**
     * The comparisons are strict, so a touch exactly on an edge counts as outside. A null view
     * returns false, so cleanFocus never clears focus on null.
     */
    private boolean isOutsidePreviousFocus(View activeView, MotionEvent event) {
        if (activeView == null) {
            return false;
        }

        int[] leftTop = {0, 0};
        activeView.getLocationInWindow(leftTop);
        int left = leftTop[0],
                top = leftTop[1],
                bottom = top + activeView.getHeight(),
                right = left + activeView.getWidth();
        return !(event.getX() > left && event.getX() < right
                && event.getY() > top && event.getY() < bottom);
    }

    public void cleanFocus(Activity activity, MotionEvent ev) {
        cleanFocus(activity, ev, true);
    }

    public void cleanFocus(Activity activity, MotionEvent ev, boolean needHideSoftKeyboard) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            previousFocus = activity.getCurrentFocus();
            if (isOutsidePreviousFocus(previousFocus, ev)) {
                previousFocus.clearFocus();
            }
        } else if (needHideSoftKeyboard && ev.getAction() == MotionEvent.ACTION_UP) {
            // The keyboard is hidden even when the touch landed inside the previous view, as long
            // as the view focused now is not an EditText.
            View view = activity.getCurrentFocus();
            if (!(view instanceof EditText)) {
                hideSoftKeyboard(previousFocus, activity);
            }
        }
    }

}
