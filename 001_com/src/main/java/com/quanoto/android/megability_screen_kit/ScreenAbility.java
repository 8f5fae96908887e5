package com.quanoto.android.megability_screen_kit;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.Result;
import com.quanoto.android.abilityidl.ability.AbsScreenAbility;
import com.quanoto.android.abilityidl.ability.IScreenBrightnessRequestEvents;
import com.quanoto.android.abilityidl.ability.ScreenCaptureEnabledParams;
import com.quanoto.android.abilityidl.ability.ScreenInfoResult;
import com.quanoto.android.abilityidl.ability.ScreenKeepOnParams;
import com.quanoto.android.abilityidl.ability.ScreenSafeAreaParams;
import com.quanoto.android.abilityidl.ability.ScreenSetBrightnessParams;
import com.quanoto.android.abilityidl.ability.ScreenSetOrientationParams;
import com.quanoto.android.abilityidl.ability.ScreenSetStatusBarStyleParams;
import com.quanoto.android.runtime.environment.IntimeRuntime;
import com.quanoto.android.runtime.utils.ScreenUtil;
import com.taobao.android.abilityidl.callback.IAbilityCallback;

import java.util.HashMap;

/**
 * The "screen" ability: reads the display and the system bars, and changes the window of the
 * caller's activity (else the top one): keep on, brightness, capture, orientation, status bar
 * text colour. Heights and the safe area are in pixels.
 */
public class ScreenAbility extends AbsScreenAbility {
    static final String PORTRAIT = "portrait";
    static final String LANDSCAPE = "landscape";

    @Override
    public void keepOn(IAbilityContext context, ScreenKeepOnParams params, IAbilityCallback callback) {
        Activity activity = activity(context, callback);
        if (activity == null) {
            return;
        }
        if (params.on) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public Result<String, ErrorResult> getOrientation(IAbilityContext context) {
        int orientation = context(context).getResources().getConfiguration().orientation;
        return new Result<>(orientation == Configuration.ORIENTATION_LANDSCAPE ? LANDSCAPE : PORTRAIT, null);
    }

    @Override
    public Result<ScreenInfoResult, ErrorResult> getInfo(IAbilityContext context) {
        DisplayMetrics metrics = ScreenUtil.getScreenSize(context(context));
        ScreenInfoResult info = new ScreenInfoResult();
        info.width = metrics.widthPixels;
        info.height = metrics.heightPixels;
        info.density = (double) metrics.density;
        return new Result<>(info, null);
    }

    @Override
    public Result<Integer, ErrorResult> getStatusBarHeight(IAbilityContext context) {
        return new Result<>(ScreenUtil.getStatusBarHeight(context(context)), null);
    }

    @Override
    public Result<Integer, ErrorResult> getNavBarHeight(IAbilityContext context) {
        return new Result<>(navBarHeight(context(context)), null);
    }

    @Override
    public Result<Integer, ErrorResult> getStatusBarAndNavBarHeight(IAbilityContext context) {
        Context ctx = context(context);
        return new Result<>(ScreenUtil.getStatusBarHeight(ctx) + navBarHeight(ctx), null);
    }

    @Override
    public Result<ScreenSafeAreaParams, ErrorResult> getSafeArea(IAbilityContext context) {
        Context ctx = context(context);
        ScreenSafeAreaParams area = new ScreenSafeAreaParams();
        Activity activity = ctx instanceof Activity ? (Activity) ctx : IntimeRuntime.getTopActivity();
        WindowInsets insets = activity == null ? null : activity.getWindow().getDecorView().getRootWindowInsets();
        if (insets != null) {
            area.top = insets.getSystemWindowInsetTop();
            area.bottom = insets.getSystemWindowInsetBottom();
            area.left = insets.getSystemWindowInsetLeft();
            area.right = insets.getSystemWindowInsetRight();
        } else {
            area.top = ScreenUtil.getStatusBarHeight(ctx);
            area.bottom = navBarHeight(ctx);
            area.left = 0;
            area.right = 0;
        }
        return new Result<>(area, null);
    }

    @Override
    public void setStatusBarStyle(IAbilityContext context, ScreenSetStatusBarStyleParams params, IAbilityCallback callback) {
        boolean darkText;
        if ("dark".equalsIgnoreCase(params.statusBarStyle)) {
            darkText = true;
        } else if ("light".equalsIgnoreCase(params.statusBarStyle)) {
            darkText = false;
        } else {
            callback.onError(ErrorResult.StandardError.paramsInvalid("statusBarStyle is light or dark"));
            return;
        }
        Activity activity = activity(context, callback);
        if (activity == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(darkText ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Override
    public void setBrightness(IAbilityContext context, ScreenSetBrightnessParams params, IAbilityCallback callback) {
        if (params.brightness == null || params.brightness < 0 || params.brightness > 1) {
            callback.onError(ErrorResult.StandardError.paramsInvalid("brightness is from 0 to 1"));
            return;
        }
        Activity activity = activity(context, callback);
        if (activity == null) {
            return;
        }
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        attributes.screenBrightness = params.brightness.floatValue();
        activity.getWindow().setAttributes(attributes);
    }

    @Override
    public void setCaptureEnabled(IAbilityContext context, ScreenCaptureEnabledParams params, IAbilityCallback callback) {
        Activity activity = activity(context, callback);
        if (activity == null) {
            return;
        }
        if (Boolean.FALSE.equals(params.enabled)) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Override
    public void setOrientation(IAbilityContext context, ScreenSetOrientationParams params, IAbilityCallback callback) {
        int requested;
        if (PORTRAIT.equals(params.orientation)) {
            requested = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if (LANDSCAPE.equals(params.orientation)) {
            requested = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            callback.onError(ErrorResult.StandardError.paramsInvalid("orientation is portrait or landscape"));
            return;
        }
        Activity activity = activity(context, callback);
        if (activity != null) {
            activity.setRequestedOrientation(requested);
        }
    }

    @Override
    public void requestBrightness(IAbilityContext context, IScreenBrightnessRequestEvents callback) {
        Context ctx = context(context);
        Activity activity = ctx instanceof Activity ? (Activity) ctx : IntimeRuntime.getTopActivity();
        float brightness = activity == null ? -1 : activity.getWindow().getAttributes().screenBrightness;
        if (brightness < 0) {
            // The window follows the system setting (0 to 255).
            brightness = Settings.System.getInt(ctx.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255) / 255f;
        }
        ScreenSetBrightnessParams result = ScreenSetBrightnessParams.deserialize(new HashMap<String, Object>());
        result.brightness = (double) brightness;
        callback.onData(result);
    }

    private static Context context(IAbilityContext context) {
        Context ctx = context.getAbilityEnv() == null ? null : context.getAbilityEnv().getContext();
        return ctx != null ? ctx : IntimeRuntime.getApplication();
    }

    private static Activity activity(IAbilityContext context, IAbilityCallback callback) {
        Context ctx = context.getAbilityEnv() == null ? null : context.getAbilityEnv().getContext();
        Activity activity = ctx instanceof Activity ? (Activity) ctx : IntimeRuntime.getTopActivity();
        if (activity == null) {
            callback.onError(new ErrorResult("NO_ACTIVITY", "no screen to change"));
        }
        return activity;
    }

    private static int navBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
