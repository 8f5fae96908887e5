/*
 * Keeps a view's height matched to the part of the window that is visible, so content shrinks to
 * sit above the on-screen keyboard and grows back when it hides. Each static entry point first
 * checks a remote config value and does nothing when it names this device's manufacturer.
 * Otherwise the view gets a global layout listener that recomputes the visible height after every
 * layout pass and, when that height has changed, rewrites the view's layout params height and
 * requests a new layout.
 */
package com.taobao.quatavio.utils.indoormap;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.util.ScreenUtil;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.taobao.quatavio.utils.StatusBarUtil;

public class AndroidBug5497Workaround {

    private View mChildOfContent;
    /**
     * Starts at 0, so the first layout pass with a nonzero visible height always sets a height.
     */
    private int usableHeightPrevious;
    private ViewGroup.LayoutParams frameLayoutParams;

    public static void assistActivity(Activity activity) {
        boolean ignoreManufacturers = ignoreManufacturer();

        if (ignoreManufacturers) {
            return;
        }
        new AndroidBug5497Workaround(activity);
    }

    /** The same for the activity's view {@code viewId} (nothing when it has none). */
    public static void assistActivity(Activity activity, int viewId) {
        View view = activity == null ? null : activity.findViewById(viewId);
        if (view != null) {
            assistActivity(view);
        }
    }

    public static void assistActivity(View contentView) {
        boolean ignoreManufacturers = ignoreManufacturer();

        if (ignoreManufacturers) {
            return;
        }
        new AndroidBug5497Workaround(contentView);
    }

    // To use this class, simply invoke assistActivity() on an Activity that already has its content view set.
    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        // The view's own params object, so setting its height and then calling requestLayout
        // resizes the view.
        frameLayoutParams = mChildOfContent.getLayoutParams();
    }

    private AndroidBug5497Workaround(View contentView) {
        mChildOfContent = contentView;
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        frameLayoutParams = mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            // Example: a root of 2000 and a navigation bar of 100 give 1900; a usable height of
            // 1100 leaves a difference of 800, above 1900 / 4 = 475, so the height becomes 1100; a
            // difference of 50 restores 1900.
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight() - getNavigationBarHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                frameLayoutParams.height = usableHeightSansKeyboard;
            }
            mChildOfContent.requestLayout();
            // Recorded only on change, so later layout passes with the same visible height skip
            // the resize and requestLayout.
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);

        // On API 18 and above the status bar height is added back to the visible frame's height;
        // below that the frame height is used alone.
        int top = Build.VERSION.SDK_INT >= 18 ? StatusBarUtil.getStatusBarHeight(mChildOfContent.getContext()) : 0;
        return (r.bottom - r.top) + top;
    }

    private int getNavigationBarHeight() {
        // Zero when the device reports no navigation bar.
        return ScreenUtil.isNavigationBarExist(CommonApplication.application) ? ScreenUtil.getNavigationBarHeight(CommonApplication.application) : 0;
    }

    private static boolean ignoreManufacturer() {
        String ignoreManufacturers = OrangeConfigUtil.getConfig("AndroidBug5497_IgnoreManufacturer", "");
        // An empty config never skips; otherwise it must equal the manufacturer exactly, ignoring
        // case, with no list parsing.
        boolean shouldIgnore = !TextUtils.isEmpty(ignoreManufacturers) && ignoreManufacturers.equalsIgnoreCase(Build.MANUFACTURER);
        return shouldIgnore;
    }
}
