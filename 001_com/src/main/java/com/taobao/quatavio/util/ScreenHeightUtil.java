/*
 * Reports screen size and navigation bar facts for layout. Height queries pick the real display
 * height on devices whose aspect ratio is 1.97 or more, and otherwise the window metrics height.
 * Navigation bar presence is judged in several ways: device model, vendor settings, height
 * arithmetic, decor view children, window insets, or the system config and properties. The
 * full-screen check and the real sizes per orientation are computed once and then kept in static
 * fields for the life of the process. When $ipChange is set, most methods forward to ipc$dispatch,
 * but checkNavigationBarShow has no such hook.
 */
package com.taobao.quatavio.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.IpChange;
import com.quatavio.dynamictheme.statusbar.statustools.OSUtils;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.taobao.quatavio.utils.StatusBarUtil;

import java.lang.reflect.Method;

public class ScreenHeightUtil {
    public static transient volatile IpChange $ipChange;
    private static final int LANDSCAPE = 1;
    private static final int PORTRAIT = 0;
    /**
     * Set once by isAllScreenDevice, together with mIsAllScreenDevice, and never reset, so a later
     * display change is not noticed.
     */
    private static volatile boolean mHasCheckAllScreen;
    private static volatile boolean mIsAllScreenDevice;
    /**
     * Index 0 holds the portrait real size and index 1 holds any other orientation. Each slot is
     * filled on first query.
     */
    private static volatile Point[] mRealSizes = new Point[2];

    /**
     * On a 1080x2340 display the ratio is about 2.17, so the real height 2340 is returned. On a
     * 1080x1920 display the ratio is about 1.78, so the metrics height is used instead.
     */
    public static int getFullActivityHeight(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("24b6df79", new Object[]{context})).intValue();
        }
        if (isAllScreenDevice()) {
            return getScreenRealHeight(context);
        }
        return getScreenHeight(context);
    }

    public static int getScreenRealHeight(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("f59d750d", new Object[]{context})).intValue();
        }
        // Display.getRealSize needs API 17, so older versions fall back to the metrics height.
        if (Build.VERSION.SDK_INT < 17) {
            return getScreenHeight(context);
        }
        int index = 0;
        // A null context falls back to the application's resources, so this path tolerates null.
        Configuration mConfiguration = context != null ? context.getResources().getConfiguration() : CommonApplication.application.getResources().getConfiguration();
        if (mConfiguration.orientation != Configuration.ORIENTATION_PORTRAIT) {
            index = 1;
        }
        // Real sizes are cached per orientation
        if (mRealSizes[index] == null) {
            Display display = null;
            WindowManager windowManager = context != null ? (WindowManager) context.getSystemService(Context.WINDOW_SERVICE) : (WindowManager) CommonApplication.application.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                display = windowManager.getDefaultDisplay();
            } else {
                // Without a WindowManager nothing is cached, so the next call tries again.
                return getScreenHeight(context);
            }
            Point point = new Point();
            display.getRealSize(point);
            mRealSizes[index] = point;
        }
        return mRealSizes[index].y;
    }

    /**
     * Returns 0 for a null context. The metrics height can exclude system bars, which is why it
     * may be smaller than the real height.
     */
    public static int getScreenHeight(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("bb976a8b", new Object[]{context})).intValue();
        }
        return context != null ? context.getResources().getDisplayMetrics().heightPixels : 0;
    }

    public static int getScreenWidth(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("b36f1410", new Object[]{context})).intValue();
        }
        return context != null ? context.getResources().getDisplayMetrics().widthPixels : 0;
    }

    /**
     * Returns the framework navigation_bar_height dimension, or 0 when the resource is missing.
     * Unlike getNavigationHeight, this method dereferences context without a null check.
     */
    public static int getNavigationBarHeight(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("b91d22e4", new Object[]{context})).intValue();
        }
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    public static boolean isNavigationBarExist(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("d33718c3", new Object[]{context})).booleanValue();
        }
        // Model checks come first and answer true without looking at any settings.
        if (!TextUtils.isEmpty(Build.MODEL) && Build.MODEL.contains("Nexus")) {
            return true;
        }
        // The test asks whether the model string is contained in this list. For example, "Pixel 2"
        // or plain "Pixel" match, but "Pixel 3" does not.
        if (!TextUtils.isEmpty(Build.MODEL) && "Pixel1,Pixel2,Pixel 1,Pixel 2".contains(Build.MODEL)) {
            return true;
        }
        // With the default "0", the checks below run on every device. Any other value limits them
        // to full-screen devices and returns false elsewhere.
        String status = OrangeConfigUtil.getConfig("CHECK_FULLSCREEN_DEVICE_NAVIGATION", "0");
        if (isAllScreenDevice() || "0".equalsIgnoreCase(status)) {
            // Reads the vendor hide-bar setting, which defaults to 1. A value of 0 means the bar
            // is shown.
            if ("Samsung".equalsIgnoreCase(Build.MANUFACTURER)) {
                return Settings.Global.getInt(context.getContentResolver(), "navigationbar_hide_bar_enabled", 1) == 0;
            }
            // Reads the MIUI gesture setting. A value of 0, which is also the default, means the
            // button bar is in use.
            if (OSUtils.isMiui() && Build.VERSION.SDK_INT >= 17) {
                return Settings.Global.getInt(context.getContentResolver(), "force_fsg_nav_bar", 0) == 0;
            }
            // This config-enabled variant only requires a height gap of at least one navigation
            // bar. Example: real 2340, screen 2130 and bar 130 give 2130 + 130 = 2260 <= 2340, so
            // the result is true.
            if (!"0".equalsIgnoreCase(OrangeConfigUtil.getConfig("IS_APPLY_STATUS_CHECK_NAVIGATION", "0"))) {
                return getScreenHeight(context) != getScreenRealHeight(context) && getScreenHeight(context) + getNavigationBarHeight(context) <= getScreenRealHeight(context);
            }
            // The default path also requires the gap to exceed the status bar height. Example:
            // screen 2130 plus status 80 gives 2210, which is less than real 2340, and the bar
            // test then passes as above.
            int statusBarHeight = Build.VERSION.SDK_INT >= 18 ? StatusBarUtil.getStatusBarHeight(context) : 0;
            if (getScreenHeight(context) + statusBarHeight < getScreenRealHeight(context)) {
                return (getScreenHeight(context) == getScreenRealHeight(context) || getScreenHeight(context) + getNavigationBarHeight(context) > getScreenRealHeight(context)) ? false : true;
            }
            return false;
        }
        return false;
    }

    /**
     * Detects the bar by looking for a decor view child whose resource entry name is
     * navigationBarBackground. Children with no positive id are skipped, and ids that do not
     * resolve to a name are ignored one by one rather than ending the scan.
     */
    @SuppressLint({"ResourceType"})
    public static boolean isNavigationBarExist(@NonNull Activity activity) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("49f8e5bf", new Object[]{activity})).booleanValue();
        }
        ViewGroup vp = (ViewGroup) activity.getWindow().getDecorView();
        if (vp != null) {
            for (int i = 0; i < vp.getChildCount(); i++) {
                vp.getChildAt(i).getContext().getPackageName();
                try {
                    if (vp.getChildAt(i).getId() > 0 && "navigationBarBackground".equals(activity.getResources().getResourceEntryName(vp.getChildAt(i).getId()))) {
                        return true;
                    }
                } catch (Resources.NotFoundException e) {
                }
            }
        }
        return false;
    }

    /**
     * Reports presence asynchronously, each time insets are applied, by installing a listener on
     * the decor view, which replaces any inset listener already set there. Below API 20 the
     * listener is never installed and the callback never fires.
     */
    public static void isNavigationBarExist(Activity activity, final OnNavigationStateListener onNavigationStateListener) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("bc211a74", new Object[]{activity, onNavigationStateListener});
            return;
        }
        if (activity != null) {
            final int navigationHeight = getNavigationHeight(activity);
            if (Build.VERSION.SDK_INT >= 20) {
                activity.getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                    public static transient volatile IpChange $ipChange;

                    public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            int bottom = 0;
                            if (insets != null) {
                                bottom = insets.getSystemWindowInsetBottom();
                            }
                            boolean isExsit = false;
                            // Presence means the bottom inset exactly equals the navigation bar
                            // dimension. Null insets count as absent.
                            if (insets != null && bottom == navigationHeight) {
                                isExsit = true;
                            }
                            // A bottom inset larger than the bar height is not reported at all,
                            // whereas any smaller inset is reported as absent.
                            if (onNavigationStateListener != null && bottom <= navigationHeight) {
                                onNavigationStateListener.onNavigationState(isExsit);
                            }
                            // Hands the insets to the view's default handling so normal layout
                            // still takes place.
                            return view.onApplyWindowInsets(insets);
                        }
                        return (WindowInsets) ipChange.ipc$dispatch("6a50307c", new Object[]{this, view, insets});
                    }
                });
            }
        }
    }

    public interface OnNavigationStateListener {
        void onNavigationState(boolean isExist);
    }

    /**
     * Performs the same resource lookup as getNavigationBarHeight, but returns 0 for a null
     * context.
     */
    public static int getNavigationHeight(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("fd0dcae3", new Object[]{context})).intValue();
        }
        if (context == null) {
            return 0;
        }
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * Starts from the framework config_showNavigationBar flag, which stays false if the resource
     * is missing. The flag is then overridden by the system property and the setting.
     */
    public static boolean checkNavigationBarShow(@NonNull Context context) {
        boolean show = false;
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (resourceId > 0) {
            show = resources.getBoolean(resourceId);
        }
        try {
            // The qemu.hw.mainkeys system property and the navigationbar_is_min setting override the resource config
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", new Class[]{String.class});
            String navBarOverride = (String) m.invoke(systemPropertiesClass, new Object[]{"qemu.hw.mainkeys"});
            // navigationbar_is_min is read from System settings below API 21 and from Global
            // settings on later versions.
            int navigationBarIsMin = Build.VERSION.SDK_INT < 21 ? Settings.System.getInt(context.getContentResolver(), "navigationbar_is_min", 0) : Settings.Global.getInt(context.getContentResolver(), "navigationbar_is_min", 0);
            if ("1".equals(navBarOverride) || 1 == navigationBarIsMin) {
                return false;
            }
            if ("0".equals(navBarOverride)) {
                return true;
            }
            return show;
        } catch (Exception e) {
            return show;
        }
    }

    /**
     * Synchronized so the first computation runs once. The checked flag is raised before any early
     * return, so the below-API-21 false and a missing WindowManager are also remembered.
     */
    public static synchronized boolean isAllScreenDevice() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("9f2cafa4", new Object[0])).booleanValue();
        }
        if (mHasCheckAllScreen) {
            return mIsAllScreenDevice;
        }
        mHasCheckAllScreen = true;
        mIsAllScreenDevice = false;
        if (Build.VERSION.SDK_INT < 21) {
            return false;
        }
        WindowManager windowManager = (WindowManager) CommonApplication.application.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            Point point = new Point();
            display.getRealSize(point);
            // Long side over short side of 1.97 or more counts as a full-screen device
            float ratio = point.x < point.y ? ((float) point.y) / ((float) point.x) : ((float) point.x) / ((float) point.y);
            if (ratio >= 1.97f) {
                mIsAllScreenDevice = true;
            }
        }
        return mIsAllScreenDevice;
    }

    /**
     * Converts using the application density and rounds to the nearest pixel. Example: density
     * 2.75 and 10 dp give 27.5 + 0.5 = 28.0, which becomes 28.
     */
    public static int dpToPx(int dp) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("11e1c020", new Object[]{new Integer(dp)})).intValue();
        }
        return (int) ((CommonApplication.application.getResources().getDisplayMetrics().density * ((float) dp)) + 0.5f);
    }
}
