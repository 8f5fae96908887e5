/*
 * Static helpers that measure the screen and guess whether a navigation bar is shown. Heights come
 * either from the current display metrics or from the full physical display size. The physical
 * size is read once per orientation and cached in mRealSizes. isAllScreenDevice likewise computes
 * its aspect-ratio answer once and keeps it in two flags. The navigation-bar checks combine system
 * resources, system settings, remote config switches and these height comparisons, while the
 * listener overload reacts to window insets as they are applied.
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
import android.view.WindowMetrics;

import androidx.annotation.NonNull;

import com.quatavio.dynamictheme.statusbar.statustools.OSUtils;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.taobao.quatavio.utils.StatusBarUtil;

import java.lang.reflect.Method;

public class ScreenUtil {
  private static final int PORTRAIT = 0;
  private static final int LANDSCAPE = 1;
  /**
   * Full display size per orientation, indexed by PORTRAIT or LANDSCAPE; filled lazily by
   * getScreenRealHeight and never reset in this class.
   */
  private static volatile Point[] mRealSizes = new Point[2];
  /**
   * Together with mHasCheckAllScreen, this caches the isAllScreenDevice result; both are written
   * only inside that synchronized method.
   */
  private static volatile boolean mIsAllScreenDevice;
  private static volatile boolean mHasCheckAllScreen;


  /**
   * 检查底部是否含有虚拟 按键。<br/>
   * 实用情况:开启系统设置中的“显示>虚拟按键”可能会遇到 content区域钻到状态栏的redner绘制区域下的情况
   */
  public static boolean checkNavigationBarShow(
      @NonNull Context context) {
    boolean show;
    Resources rs = context.getResources();
    // Starts from the framework's config_showNavigationBar boolean, or false when that resource is
    // absent (identifier 0).
    int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
    if (id > 0) {
      show = rs.getBoolean(id);
    } else {
      show = false;
    }
    try {
      // SystemProperties is not public API, so it is reached by reflection; any exception is
      // swallowed and the resource-based answer stands.
      Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
      Method m = systemPropertiesClass.getMethod("get", String.class);
      String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");

      //判断是否开启全面屏
      int value = 0;
      if (Build.VERSION.SDK_INT < 21) {
        value = Settings.System.getInt(context.getContentResolver(), "navigationbar_is_min", 0);
      } else {
        value = Settings.Global.getInt(context.getContentResolver(), "navigationbar_is_min", 0);
      }

      // The property "1" or the setting value 1 forces false, the property "0" forces true, and
      // any other value keeps the resource answer.
      if ("1".equals(navBarOverride) || 1 == value) {
        show = false;
      } else if ("0".equals(navBarOverride)) {
        show = true;
      }

    } catch (Exception e) {

    }

    return show;
  }

  public static int dpToPx(int dp) {
    float density = CommonApplication.application.getResources().getDisplayMetrics().density;
    // Rounds to the nearest pixel: 3dp at density 2.75 gives 8.25 + 0.5 = 8.75, truncated to 8.
    return (int) ((float) dp * density + 0.5F);
  }

  /**
   * 获取全屏height
   */
  public static int getFullActivityHeight(Context context) {
    // Full-screen devices get the physical height; others get the display-metrics height.
    if(!isAllScreenDevice()){
      return getScreenHeight(context);
    }else{
      return getScreenRealHeight(context);
    }
  }

  public static int getNavigationBarHeight(Context context) {
    Resources resources = context.getResources();
    // Returns the framework navigation_bar_height size in pixels, or 0 when the resource is
    // absent; it does not tell whether a bar is actually shown.
    int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
    int height = 0;
    if (resourceId > 0) {
      height = resources.getDimensionPixelSize(resourceId);
    }
    return height;
  }

  /**
   * 获取虚拟键盘的高度
   */
  public static int getNavigationHeight(Context context) {
    // Same lookup as getNavigationBarHeight, except that a null context yields 0.
    if (context == null) {
      return 0;
    }
    int result = 0;

    Resources resources = context.getResources();
    int resourceId = resources.getIdentifier("navigation_bar_height",
                                             "dimen", "android");
    if (resourceId > 0) {
      result = resources.getDimensionPixelSize(resourceId);
    }
    return result;
  }

  public static int getScreenHeight(Context context) {
    // The metrics height can leave out system bars, so it may be smaller than getScreenRealHeight;
    // a null context gives 0.
    return null != context ? context.getResources().getDisplayMetrics().heightPixels : 0;
  }

  public static int getScreenRealHeight(Context context) {
    // Before API 17 getRealSize is unavailable, so the metrics height is used.
    if(Build.VERSION.SDK_INT < 17){
      return getScreenHeight(context);
    }

    int index = PORTRAIT;
    int orientation;
    if(null != context){
      orientation = context.getResources().getConfiguration().orientation;
    }else{
      orientation = CommonApplication.application.getResources().getConfiguration().orientation;
    }

    // Every orientation other than portrait, including undefined, shares the LANDSCAPE slot.
    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
      index = PORTRAIT;
    } else {
      index = LANDSCAPE;
    }

    // Only the first call per orientation queries the window manager; later calls read the cached
    // point.
    if(null == mRealSizes[index]){
      WindowManager wm;
      if (context != null) {
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
      } else {
        wm = (WindowManager) CommonApplication.application.getSystemService(Context.WINDOW_SERVICE);
      }

      // Nothing is cached on this path, so the next call tries again.
      if(null == wm){
        return getScreenHeight(context);
      }

      if (Build.VERSION.SDK_INT >= 30) {
        final WindowMetrics metrics = wm.getMaximumWindowMetrics();
        int realScreenWidth = metrics.getBounds().width();
        int realScreenHeight = metrics.getBounds().height();
        Point point = new Point();
        point.x = realScreenWidth;
        point.y = realScreenHeight;

        mRealSizes[index] = point;
      } else {
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getRealSize(point);

        mRealSizes[index] = point;
      }



    }

    return mRealSizes[index].y;
  }

  public static int getScreenWidth(Context context) {
    return null != context ? context.getResources().getDisplayMetrics().widthPixels : 0;
  }

  /**
   * 返回当前设备是否全屏类型
   *
   * @return true, 表示是全面屏
   */
  public static synchronized boolean isAllScreenDevice() {
    // mHasCheckAllScreen is set before the work, so the early returns below also fix the answer at
    // false.
    if (mHasCheckAllScreen) {
      return mIsAllScreenDevice;
    }
    mHasCheckAllScreen = true;
    mIsAllScreenDevice = false;
    // check screen ratio
    if (Build.VERSION.SDK_INT < 21) {
      return false;
    }
    WindowManager wm = (WindowManager) CommonApplication.application.getSystemService(Context.WINDOW_SERVICE);
    if (wm == null) {
      return mIsAllScreenDevice;
    }

    int screenWidth;
    int screenHeight;
    Point point = new Point();
    if (Build.VERSION.SDK_INT >= 30) {
      final WindowMetrics metrics = wm.getMaximumWindowMetrics();
      screenWidth = metrics.getBounds().width();
      screenHeight = metrics.getBounds().height();
      point.x = screenWidth;
      point.y = screenHeight;
    } else {
      Display display = wm.getDefaultDisplay();
      display.getRealSize(point);
    }

    int width = point.x;
    int height = point.y;
    float shortSize = 0;
    float longSize = 0;
    if (width < height) {
      shortSize = width;
      longSize = height;
    } else {
      shortSize = height;
      longSize = width;
    }

    // 当前设备为全面屏
    if (longSize / shortSize >= 1.97f) {
      mIsAllScreenDevice = true;
    } else {
      mIsAllScreenDevice = false;
    }
    return mIsAllScreenDevice;
  }

  public static boolean isNavigationBarExist(Context context) {
    // Model names matched here always report a bar; the second test checks whether the model
    // occurs inside the literal list, so any contained substring also matches.
    if (!TextUtils.isEmpty(Build.MODEL) && Build.MODEL.contains("Nexus")) {
      return true;
    }

    if (!TextUtils.isEmpty(Build.MODEL) && "Pixel1,Pixel2,Pixel 1,Pixel 2".contains(Build.MODEL)) {
      return true;
    }

    String enable = OrangeConfigUtil.getConfig("CHECK_FULLSCREEN_DEVICE_NAVIGATION", "0");

    // The checks below run only on full-screen devices or when the remote switch is "0", its
    // default; otherwise the answer is false.
    if (isAllScreenDevice() || "0".equalsIgnoreCase(enable)) {
      //部分三星手机可以通过设置隐藏导航栏
      if ("Samsung".equalsIgnoreCase(Build.MANUFACTURER)) {
        // For that manufacturer the setting alone decides: 0 means a bar is present, and a missing
        // setting defaults to 1, meaning none.
        return Settings.Global.getInt(context.getContentResolver(), "navigationbar_hide_bar_enabled",
                                      1) == 0;
      }
      // check miui
      if (OSUtils.isMiui() && Build.VERSION.SDK_INT >= 17) {
        // With OSUtils.isMiui() true on API 17+, force_fsg_nav_bar at 0, its default, means a bar
        // is present.
        return Settings.Global.getInt(context.getContentResolver(), "force_fsg_nav_bar", 0) == 0;
      }
      // When the metrics height plus the status bar (read only on API 18+) already reaches the
      // real height, the gap holds nothing but the status bar, so no bar is reported.
      if ("0".equalsIgnoreCase(OrangeConfigUtil.getConfig("IS_APPLY_STATUS_CHECK_NAVIGATION", "0"))) {
        int statusBarHeight = 0;
        if (Build.VERSION.SDK_INT >= 18) {
          statusBarHeight = StatusBarUtil.getStatusBarHeight(context);
        }
        if (getScreenHeight(context) + statusBarHeight >= getScreenRealHeight(context)) {
          return false;
        }
      }
      //屏幕高度与真实高度不同，且差值足以容纳导航栏时认为存在导航栏
      return getScreenHeight(context) != getScreenRealHeight(context)
             && getScreenHeight(context) + getNavigationBarHeight(context)
                <= getScreenRealHeight(context);

    }

    return false;
  }

  /**
   * 验证是否有底部导航栏
   *
   * @param activity 当前activity
   * @return true 存在导航栏， false 不存在
   */
  @SuppressLint("ResourceType")
  public static boolean isNavigationBarExist(@NonNull Activity activity) {
    // Scans only the decor view's direct children for an id whose resource entry name is
    // navigationBarBackground; ids without an entry throw NotFoundException and are skipped.
    ViewGroup vp = (ViewGroup) activity.getWindow().getDecorView();
    if (vp != null) {
      for (int i = 0; i < vp.getChildCount(); i++) {
        vp.getChildAt(i).getContext().getPackageName();
        try {
          if (vp.getChildAt(i).getId() > 0 && "navigationBarBackground"
              .equals(activity.getResources().getResourceEntryName(vp.getChildAt(i).getId()))) {
            return true;
          }
        } catch (Resources.NotFoundException e) {
        }
      }
    }
    return false;
  }

  /**
   * Answers only through the callback: on API 20+ it installs an insets listener on the decor
   * view, replacing any one set there; below API 20 the listener is never called.
   */
  public static void isNavigationBarExist(Activity activity, final OnNavigationStateListener listener) {
    if (activity == null) {
      return;
    }
    final int height = getNavigationHeight(activity);
    if (Build.VERSION.SDK_INT >= 20) {

      activity.getWindow().getDecorView().setOnApplyWindowInsetsListener(
          new View.OnApplyWindowInsetsListener() {

            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {

              int newHeight = 0;
              boolean hasNavi = false;
              if (insets != null) {
                newHeight = insets.getSystemWindowInsetBottom();
                // A bar counts only when the bottom inset equals the navigation_bar_height
                // resource exactly; zero or any other smaller inset reports false.
                if (newHeight == height) {
                  hasNavi = true;
                }
              }

              //如果新的底部高度 大于navHeight, 则正在显示IME，那么不计算
              if (listener != null && newHeight <= height) {
                listener.onNavigationState(hasNavi);
              }

              // Passes the insets on to the view's default handling so layout still applies them.
              return v.onApplyWindowInsets(insets);
            }
          });
    }
  }

  /**
   * Receives true when the bottom inset matched the navigation bar height.
   */
  public interface OnNavigationStateListener {
    void onNavigationState(boolean isNaviHide);
  }

}
