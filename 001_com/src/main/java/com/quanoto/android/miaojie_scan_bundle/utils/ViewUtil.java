/*
 * Static UI helpers that use the application from IntimeRuntime when no context is given. The
 * highlight pattern captures text of 1 to 20 characters between two '#' marks, with no '#', '|' or
 * '.' inside; for "#abc#" it captures "abc". Real screen heights are cached per orientation in a
 * two-slot array. The plain display-metrics height is used when no WindowManager is available.
 */
package com.quanoto.android.miaojie_scan_bundle.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.Toast;

import com.quanoto.android.runtime.environment.IntimeRuntime;

import java.util.regex.Pattern;

public final class ViewUtil {

    /**
     * Synchronized on the class. Nothing is shown when the application is null or msg is empty.
     * Any exception is printed and swallowed, so callers never see a failure.
     */
    public static synchronized void showToast(String msg) {
        try {
            if (IntimeRuntime.getApplication() != null && !TextUtils.isEmpty(msg)) {
                Toast toast = Toast.makeText(IntimeRuntime.getApplication(), msg,
                        Toast.LENGTH_SHORT);
                toast.setGravity(
                        Gravity.CENTER, 0, 0);
                toast.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 文字高亮
     */
    public static final Pattern highlight = Pattern
            .compile("#([^\\#|.]{1,20})#");

    /**
     * Slot 0 holds the portrait size and slot 1 the landscape size. Each slot is filled on first
     * use and never reset.
     */
    private static volatile Point[] mRealSizes = new Point[2];
    private static final int PORTRAIT = 0;
    private static final int LANDSCAPE = 1;

    /**
     * 获取屏幕真实高度，按横竖屏分别缓存
     */
    public static int getScreenRealHeight(Context context) {
        // Any orientation other than portrait, including undefined, maps to the landscape slot.
        int orientation = context != null ? context.getResources().getConfiguration().orientation : IntimeRuntime.getApplication().getResources().getConfiguration().orientation;
        int index = (orientation == Configuration.ORIENTATION_PORTRAIT) ? PORTRAIT : LANDSCAPE;
        if (mRealSizes[index] == null) {
            WindowManager wm = context != null ? (WindowManager) context.getSystemService(Context.WINDOW_SERVICE) : (WindowManager) IntimeRuntime.getApplication().getSystemService(Context.WINDOW_SERVICE);
            if (wm == null) {
                // This path does not fill the cache. With a null context the fallback returns 0.
                return getScreenHeight(context);
            }
            // API 30 and above read the bounds of the maximum window metrics. Older versions ask
            // the default display for its real size.
            if (Build.VERSION.SDK_INT >= 30) {
                WindowMetrics windowMetrics = wm.getMaximumWindowMetrics();
                Point realSize = new Point(windowMetrics.getBounds().width(), windowMetrics.getBounds().height());
                mRealSizes[index] = realSize;
            } else {
                Display display = wm.getDefaultDisplay();
                Point realSize = new Point();
                display.getRealSize(realSize);
                mRealSizes[index] = realSize;
            }
        }
        // Returns the cached height in pixels; for a stored Point(1080, 2400) this gives 2400.
        return mRealSizes[index].y;
    }

    /**
     * 获取屏幕高
     */
    public static int getScreenHeight(Context context) {
        // A null context yields 0 rather than an exception.
        if (context != null) {
            return context.getResources().getDisplayMetrics().heightPixels;
        }
        return 0;
    }

}
