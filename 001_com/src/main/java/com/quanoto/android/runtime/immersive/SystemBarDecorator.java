package com.quanoto.android.runtime.immersive;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Makes the status bar of a screen see-through, with the screen's content laid out under it
 * (immersive), and tells the status bar's height.
 */
public class SystemBarDecorator {

    private final Activity activity;

    public SystemBarDecorator(Activity activity) {
        this.activity = activity;
    }

    /**
     * Makes the status bar see-through and lays the content out under it; its icons stay as they
     * are.
     *
     * @return whether it was done (false on a screen without a window)
     */
    public boolean enableImmersiveStatusBar() {
        return apply(null);
    }

    /**
     * Makes the status bar see-through and lays the content out under it.
     *
     * @param darkIcon true: dark icons (for a light page); false: light icons
     * @return whether it was done (false on a screen without a window)
     */
    public boolean enableImmersiveStatusBar(boolean darkIcon) {
        return apply(darkIcon);
    }

    private boolean apply(Boolean darkIcon) {
        Window window = activity == null ? null : activity.getWindow();
        if (window == null) {
            return false;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (darkIcon != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = darkIcon ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
        return true;
    }

    /** @return the status bar's height in px as the system gives it, 0 when it gives none */
    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** The status bar's measures. */
    public static final class SystemBarConfig {

        private static final int DEFAULT_STATUS_BAR_DP = 24;

        private SystemBarConfig() {
        }

        /** @return the status bar's height in px; 24dp when the system gives none */
        public static int getStatusBarHeight(Context context) {
            int height = SystemBarDecorator.getStatusBarHeight(context);
            if (height > 0 || context == null) {
                return height;
            }
            return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_STATUS_BAR_DP,
                    context.getResources().getDisplayMetrics()));
        }
    }
}
