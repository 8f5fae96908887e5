package com.taobao.quatavio;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * What a user does and sees in the screen tests: a touch is a press and a release at a view's
 * centre, given to the window it stands in (so a view of no size or out of sight gets none), and a
 * text is seen when a text view shows it in sight with a height.
 */
public final class RealTouch {
    private RealTouch() {
    }

    public static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        View window = view.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A finger put down near the top of {@code view} and moved {@code distance} px down in steps,
     * given to the window it stands in; it is lifted at the end only when {@code release}.
     */
    public static void pullDown(View view, int distance, boolean release) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        long time = SystemClock.uptimeMillis();
        View window = view.getRootView();
        for (int dy = 0; dy <= distance; dy += 50) {
            window.dispatchTouchEvent(MotionEvent.obtain(time, time + dy, dy == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, at[1] + 20 + dy, 0));
        }
        if (release) {
            window.dispatchTouchEvent(MotionEvent.obtain(time, time + distance + 50, MotionEvent.ACTION_UP, x, at[1] + 20 + distance, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The height of {@code view} that is shown in sight on the screen, 0 for none. */
    public static int heightInSight(View view) {
        Rect seen = new Rect();
        return view != null && view.isShown() && view.getGlobalVisibleRect(seen) ? seen.height() : 0;
    }

    /** The text view under {@code view} that shows {@code text} in sight with a height, or null. */
    public static TextView shown(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.isShown() && view.getHeight() > 0 ? (TextView) view : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = shown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
