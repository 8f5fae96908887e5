package com.taobao.quatavio.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.List;

/**
 * Screen sizes, unit conversion, money formatting and small view helpers used across the app.
 */
public final class UIUtils {

    /** Builds the layout params handed to {@link #buildLayoutParams}. */
    public interface ILayoutParamsCreate<T extends ViewGroup.LayoutParams> {
        T buildParams();
    }

    /** Simple class names of the launch and landing pages (see {@link #isSpecialActivity}). */
    private static final String[] SPECIAL_ACTIVITIES = {"Welcome", "WelcomeActivity", "MJThirdSchemeActivity"};

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private UIUtils() {
    }

    private static DisplayMetrics metrics(Context context) {
        return context == null ? Resources.getSystem().getDisplayMetrics()
                : context.getResources().getDisplayMetrics();
    }

    public static float getDensity(Context context) {
        return metrics(context).density;
    }

    /** dp to pixels, rounded. */
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * getDensity(context) + 0.5f);
    }

    /** Pixels to dp, rounded. */
    public static int px2dip(Context context, float pxValue) {
        return (int) (pxValue / getDensity(context) + 0.5f);
    }

    /** sp to pixels, rounded. */
    public static int sp2px(Context context, float spValue) {
        return (int) (spValue * metrics(context).scaledDensity + 0.5f);
    }

    /** Pixels to sp, rounded. */
    public static int px2sp(Context context, float pxValue) {
        return (int) (pxValue / metrics(context).scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenWidth() {
        return getScreenWidth(null);
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getScreenHeight() {
        return getScreenHeight(null);
    }

    /** The height of the system status bar, 0 when the system names none. */
    public static int getStatusBarHeight(Context context) {
        Resources res = context == null ? Resources.getSystem() : context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** Whether the activity's window draws under the status bar (translucent or laid out full screen). */
    public static boolean checkImmerseFlag(Context context) {
        if (!(context instanceof Activity)) {
            return false;
        }
        Window window = ((Activity) context).getWindow();
        if (window == null) {
            return false;
        }
        if ((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
            return true;
        }
        int visibility = window.getDecorView().getSystemUiVisibility();
        return (visibility & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0;
    }

    /** An amount in fen (cents) as yuan, with at most two decimals and no trailing zeros: 1250 gives "12.5". */
    public static String transferElement(long fen) {
        BigDecimal yuan = BigDecimal.valueOf(fen).movePointLeft(2).stripTrailingZeros();
        return yuan.scale() < 0 ? yuan.setScale(0).toPlainString() : yuan.toPlainString();
    }

    public static <T extends ViewGroup.LayoutParams> T buildLayoutParams(ILayoutParamsCreate<T> create) {
        return create.buildParams();
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T getView(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T getView(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    /** Measures a view that has not been laid out yet, with its own layout params (wrap content if none). */
    public static void measureView(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int widthSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);
        int heightSpec = params.height > 0
                ? View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
    }

    public static void hideInputMethod(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static void hideKeyboard(Context context) {
        if (context instanceof Activity) {
            hideInputMethod((Activity) context);
        }
    }

    public static boolean isActivityDead(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return true;
        }
        return Build.VERSION.SDK_INT >= 17 && activity.isDestroyed();
    }

    private static ComponentName topActivity(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = am == null ? null : am.getRunningTasks(1);
            if (tasks != null && !tasks.isEmpty()) {
                return tasks.get(0).topActivity;
            }
        } catch (Exception e) {
            // no task information: treated as unknown
        }
        return null;
    }

    /** The class name of the activity on top of this app's task, "" when unknown. */
    public static String getTopActivityName(Context context) {
        ComponentName top = topActivity(context);
        return top == null ? "" : top.getClassName();
    }

    public static boolean isTopActivity(Activity activity) {
        return activity != null && activity.getClass().getName().equals(getTopActivityName(activity));
    }

    /** Whether this app's process is in the foreground. */
    public static boolean isForeground(Context context) {
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.processName.equals(context.getPackageName())) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /** Whether the top activity is one of the Alipay SDK's screens. */
    public static boolean isAliPayActivity(Context context) {
        return getTopActivityName(context).startsWith("com.alipay.");
    }

    /** Whether the top activity is the launch page or the landing page of an outside link. */
    public static boolean isSpecialActivity(Context context) {
        String name = getTopActivityName(context);
        String simple = name.substring(name.lastIndexOf('.') + 1);
        for (String special : SPECIAL_ACTIVITIES) {
            if (special.equals(simple)) {
                return true;
            }
        }
        return false;
    }

    /** A meta-data value of the application's manifest entry, null when absent. */
    public static String getApplicationMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null) {
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // fall through
        }
        return null;
    }

    /** Width and height in pixels of an image file, read from its header; {0, 0} when unreadable. */
    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }

    /** Draws a view into a new bitmap of the given size. */
    public static Bitmap loadBitmapFromView(View view, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.layout(view.getLeft(), view.getTop(), view.getLeft() + width, view.getTop() + height);
        view.draw(canvas);
        return bitmap;
    }

    /** Shows a large drawable, decoded at no more than the screen width to spare memory. */
    public static void loadBigImage(Context context, ImageView imageView, int resId) {
        if (context == null || imageView == null) {
            return;
        }
        Resources res = context.getResources();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        int sample = 1;
        int screenWidth = getScreenWidth(context);
        while (options.outWidth / (sample * 2) >= screenWidth && screenWidth > 0) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeResource(res, resId, options);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageResource(resId);
        }
    }

    /** Puts a drawable, sized to {@code size} pixels, over the text's character at {@code index}. */
    public static void setImageText(TextView textView, String text, int drawableId, int index, int size) {
        if (textView == null || text == null) {
            return;
        }
        Drawable drawable = textView.getResources().getDrawable(drawableId);
        if (drawable == null || index < 0 || index >= text.length()) {
            textView.setText(text);
            return;
        }
        int width = drawable.getIntrinsicHeight() > 0
                ? size * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight() : size;
        drawable.setBounds(0, 0, width, size);
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), index, index + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
    }

    /** The width in pixels that the text takes in the text view's paint. */
    public static float getTextViewLength(TextView textView, String text) {
        return textView.getPaint().measureText(text == null ? "" : text);
    }

    public static void setViewSafeVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** {first visible position, top offset of that row}, to restore with {@link #setListViewScrollPosition}. */
    public static int[] getListViewScrollPosition(ListView listView) {
        int position = listView.getFirstVisiblePosition();
        View first = listView.getChildAt(0);
        return new int[]{position, first == null ? 0 : first.getTop() - listView.getPaddingTop()};
    }

    public static void setListViewScrollPosition(ListView listView, int position, int top) {
        listView.setSelectionFromTop(position, top);
    }

    /** How long ago the last refresh was: "刚刚", "N分钟前", "N小时前" or "N天前". */
    public static String countLastRefreshHintText(long time) {
        long passed = System.currentTimeMillis() - time;
        if (passed < MINUTE) {
            return "刚刚";
        } else if (passed < HOUR) {
            return passed / MINUTE + "分钟前";
        } else if (passed < DAY) {
            return passed / HOUR + "小时前";
        }
        return passed / DAY + "天前";
    }
}
