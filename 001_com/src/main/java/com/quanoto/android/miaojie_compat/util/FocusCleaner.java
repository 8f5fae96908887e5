/*
 * Clears the focused view when a touch starts outside it, and hides the soft keyboard when the
 * touch ends unless an EditText then has focus. The view that was focused at touch-down is kept in
 * a field, so the touch-up step can use its window token.
 */
package com.quanoto.android.miaojie_compat.util;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Clean focus while touch other views. Refer to codes follows:
 * <pre> {@code
 *
 * private FocusCleaner focusCleaner = new FocusCleaner();
 * @Override
 * public boolean dispatchTouchEvent(MotionEvent event) {
 *     try {
 *         focusCleaner.cleanFocus(this, event);
 *     } catch (Throwable ignore) {}
 *     return super.dispatchTouchEvent(event);
 * }}</pre>
 * <p>
 * Note: This class is not thread safe.
 */
public class FocusCleaner {

    private View previousFocus;

    public void cleanFocus(Activity activity, MotionEvent event) {
        cleanFocus(activity, event, true);
    }

    /**
     * Only the down and up actions are handled; moves and other actions do nothing here.
     */
    public void cleanFocus(Activity activity, MotionEvent event, boolean needHideKeyboard) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            previousFocus = activity.getCurrentFocus();
            if (isOutsidePreviousFocus(previousFocus, event)) {
                previousFocus.clearFocus();
            }
        } else if (action == MotionEvent.ACTION_UP
                && needHideKeyboard && !(activity.getCurrentFocus() instanceof EditText)) {
            // If the touch moved focus into another text field, the condition above keeps the
            // keyboard open.
            hideSoftKeyboard(previousFocus, activity);
        }
    }

    private boolean isOutsidePreviousFocus(View view, MotionEvent event) {
        if (view == null) return false;

        int left, top;
        int leftTop[] = new int[2];
        view.getLocationInWindow(leftTop);
        left = leftTop[0];
        top = leftTop[1];
        // For example, a view at (100,200) that is 300 wide and 50 high spans to (400,250).
        int bottomRight[] = new int[]{left + view.getWidth(), top + view.getHeight()};

        float x = event.getX();
        float y = event.getY();

        // Strict comparisons count a touch exactly on an edge as outside, so x equal to a left
        // edge of 100 clears focus.
        return !(x > left && x < bottomRight[0] && y > top && y < bottomRight[1]);
    }

    private void hideSoftKeyboard(View view, Activity activity) {
        // A null view does nothing, since the window token comes from it.
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
