/*
 * Answers screen-size and navigation-bar questions for layouts. The real screen size is read from
 * WindowMetrics on Android R and later, or from Display.getRealSize before that, and the real
 * height is cached per orientation. The tall-screen check reads the same sources once and caches
 * its answer. getFullActivityHeight combines the two: tall screens get the real height, others get
 * the display-metrics height. Navigation-bar presence can be checked three ways: by a decor
 * child's id, by comparing window insets with the system dimension, or by a system config flag
 * overridden by a system property and a global setting.
 */
package com.quanoto.android.miaojie_alipay_bundle.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;

import com.quanoto.android.runtime.environment.IntimeRuntime;

import java.lang.reflect.Method;

public class ScreenUtil {

    public interface OnNavigationStateListener{
        /**
         * 底部虚拟按键状态回调
         * @param isExist 存在为true
         */
        public void onNavigationState(boolean isExist);
    }

    private static final int PORTRAIT = 0;
    private static final int LANDSCAPE = 1;
    /**
     * Index 0 holds the portrait size and index 1 the landscape size. Each entry is filled on
     * first use and never reset.
     */
    private static volatile Point[] mRealSizes = new Point[2];
    /**
     * Set before the computation so the check runs at most once. Both flags are only touched
     * inside the synchronized isAllScreenDevice.
     */
    private static volatile boolean mHasCheckAllScreen;
    private static volatile boolean mIsAllScreenDevice;

    /**
     * 获取当前分辨率下一屏的实际高度
     * 用于沉浸式下某些界面的高度获取
     * 全面屏返回实际高度，非全面屏返回实际的content高度
     */
    public static int getFullActivityHeight(Context context) {
        if (!ScreenUtil.isAllScreenDevice()) {
            return getScreenHeight(context);
        }
        return getScreenRealHeight(context);
    }

    /**
     * 获取屏幕的实际高度，按屏幕方向分别缓存
     */
    public static int getScreenRealHeight(Context context) {
        // A null context falls back to the application's resources and window manager.
        int orientation;
        if (context!=null){
            orientation = context.getResources().getConfiguration().orientation;
        }else {
            orientation = IntimeRuntime.getApplication().getResources().getConfiguration().orientation;
        }
        //竖屏取下标0，横屏取下标1
        int current = orientation == 1 ? PORTRAIT : LANDSCAPE;
        if (mRealSizes[current] == null) {
            WindowManager windowManager;
            if (context!=null){
                windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            }else {
                windowManager = (WindowManager) IntimeRuntime.getApplication().getSystemService(Context.WINDOW_SERVICE);
            }
            if (windowManager == null){
                // Without a window manager, the display-metrics height is returned and nothing is
                // cached, so a later call tries again. A null context here gives 0.
                return getScreenHeight(context);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowManager finalWindowManager = windowManager;
                // On R and later, the maximum window bounds take the place of the deprecated
                // getRealSize.
                WindowMetrics metrics = finalWindowManager.getMaximumWindowMetrics();
                int mWidth = metrics.getBounds().width();
                int mHeight = metrics.getBounds().height();
                Point point = new Point();
                point.x = mWidth;
                point.y = mHeight;
                mRealSizes[current] = point;
            } else{
                Display display = windowManager.getDefaultDisplay();
                Point point = new Point();
                display.getRealSize(point);
                mRealSizes[current] = point;
            }
        }
        return mRealSizes[current].y;
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(Context context) {
        // Reads the display-metrics height, which can be smaller than getScreenRealHeight. A null
        // context gives 0.
        if (context != null) {
            return context.getResources().getDisplayMetrics().heightPixels;
        }
        return 0;
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        if (context != null) {
            return context.getResources().getDisplayMetrics().widthPixels;
        }
        return 0;
    }

    /**
     * 获取底部按键高度，需要提前确认是否存在
     */
    public static int getNavigationBarHeight(Context context){
        // Reads the system dimension without checking that a bar is shown, which is why existence
        // must be confirmed first. Returns 0 when the id lookup fails.
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height",
                "dimen", "android");
        int height = resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
        return height;
    }

    /**
     * 获取底部虚拟按键状态
     */
    public static boolean isNavigationBarExist(Activity activity){

        // Scans only the decor view's direct children for one whose id resolves to the entry name
        // navigationBarBackground. Ids that do not resolve are skipped through the caught
        // exception.
        ViewGroup vp = (ViewGroup) activity.getWindow().getDecorView();
        if (vp != null) {
            for (int i = 0; i < vp.getChildCount(); i++) {
                vp.getChildAt(i).getContext().getPackageName();
                if (vp.getChildAt(i).getId() > 0) {
                    try {
                        if ("navigationBarBackground".equals(activity.getResources().getResourceEntryName(vp.getChildAt(i).getId()))) {
                            return true;
                        }
                    } catch (Resources.NotFoundException e) {
                    }
                }
            }
        }
        return false;
    }


    /**
     * Reports asynchronously, each time insets are applied to the decor view. The callback gets
     * true when the bottom inset equals the navigation bar dimension and false when it is smaller,
     * and a larger inset produces no callback. Setting this listener replaces any earlier one on
     * the decor view.
     */
    public static void isNavigationBarExist(Activity activity,final OnNavigationStateListener onNavigationStateListener) {
        if (activity == null){
            return;
        }
        final int height = getNavigationHeight(activity);
        activity.getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
                int bottomInset = 0;
                boolean state = false;
                if (windowInsets != null) {
                    bottomInset = windowInsets.getSystemWindowInsetBottom();
                    if (bottomInset == height) {
                        state = true;
                    }
                }
                if  (onNavigationStateListener != null) {
                    if (bottomInset <= height) {
                        onNavigationStateListener.onNavigationState(state);
                    }
                }
                // Hands the insets back to the view's own handling so they are still applied as
                // usual.
                return view.onApplyWindowInsets(windowInsets);
            }
        });

    }

    /**
     * Performs the same lookup as getNavigationBarHeight but returns 0 for a null context.
     */
    public static int getNavigationHeight(Context context) {
        if (context == null){
            return 0;
        }
        int navigationBarHeight = 0;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("navigation_bar_height", "dimen", "android");
        if (id > 0) {
            navigationBarHeight = rs.getDimensionPixelSize(id);
        }
        return navigationBarHeight;
    }

    /**
     * 是否存在按键栏
     * 存在返回 true
     */
    public static boolean checkNavigationBarShow(Context context) {
        // Starts from the system config_showNavigationBar flag. The qemu.hw.mainkeys property,
        // read through SystemProperties by reflection, then overrides it: 1 hides the bar and 0
        // shows it. A navigationbar_is_min global setting of 1 also hides it. If either read
        // throws, the config value is kept.
        boolean show = false;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            show = rs.getBoolean(id);
        }
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            int value = Settings.Global.getInt(context.getContentResolver(), "navigationbar_is_min", 0);
            if ("1".equals(navBarOverride) || value == 1) {
                show = false;
            } else if ("0".equals(navBarOverride)) {
                show = true;
            }
        } catch (Exception e) {
        }
        return show;
    }

    /**
     * Compares the long side with the short side of the full display once, and a ratio of 1.97 or
     * more counts as a tall screen. For example, 1080x2340 gives about 2.17 (true) and 1080x1920
     * about 1.78 (false). A missing window manager leaves the answer false, and that answer is
     * cached too.
     */
    public static synchronized boolean isAllScreenDevice() {
        if (mHasCheckAllScreen) {
            return mIsAllScreenDevice;
        }
        mHasCheckAllScreen = true;
        mIsAllScreenDevice = false;
        WindowManager windowManager = (WindowManager) IntimeRuntime.getApplication().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Point point = new Point();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowManager finalWindowManager = windowManager;
                WindowMetrics metrics = finalWindowManager.getMaximumWindowMetrics();
                int mWidth = metrics.getBounds().width();
                int mHeight = metrics.getBounds().height();
                point.x = mWidth;
                point.y = mHeight;
            } else{
                Display display = windowManager.getDefaultDisplay();
                display.getRealSize(point);
            }


            float shortSize, longSize;
            if (point.x < point.y) {
                shortSize = point.x;
                longSize = point.y;
            } else {
                shortSize = point.y;
                longSize = point.x;
            }
            if (longSize / shortSize >= 1.97f) {
                mIsAllScreenDevice = true;
            }
        }
        return mIsAllScreenDevice;
    }


    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 10dp at density
     * 2.75 is 27.5 + 0.5, giving 28px.
     */
    public static int dpToPx(int dp) {
        float density = IntimeRuntime.getApplication().getResources().getDisplayMetrics().density;
        return (int)((float)dp * density + 0.5F);
    }
}
