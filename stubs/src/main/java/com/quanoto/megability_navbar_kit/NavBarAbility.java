/* Stand-in for the app's navigation bar ability (com.quanoto.megability_navbar_kit.NavBarAbility), not in the tree: works on the action bar and status bar of the caller's activity; the container's own title image, themes and items have no action-bar form and change nothing. See README. */
package com.quanoto.megability_navbar_kit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.quanoto.android.abilityidl.ability.AbsNavBarAbility;
import com.quanoto.android.abilityidl.ability.INavBarItemsClickEvents;
import com.quanoto.android.abilityidl.ability.NavBarClearConfig;
import com.quanoto.android.abilityidl.ability.NavBarColor;
import com.quanoto.android.abilityidl.ability.NavBarConfig;
import com.quanoto.android.abilityidl.ability.NavBarImmersiveParams;
import com.quanoto.android.abilityidl.ability.NavBarTheme;
import com.quanoto.android.abilityidl.ability.NavBarTitle;
import com.quanoto.android.abilityidl.ability.NavBarTitleImage;
import com.quanoto.android.abilityidl.ability.NavBarToggleNavBarVisibilityParams;
import com.quanoto.android.runtime.environment.IntimeRuntime;
import com.taobao.android.abilityidl.callback.IAbilityCallback;

/**
 * The "NavBar" ability on the caller's activity (else the top one): its title, the action bar's
 * visibility, colours and back button, and the status bar. A page with no action bar answers an
 * error for the calls that need one; a colour that does not parse is refused.
 */
public class NavBarAbility extends AbsNavBarAbility {

    @Override
    public void show(IAbilityContext context, NavBarToggleNavBarVisibilityParams params, IAbilityCallback callback) {
        ActionBar bar = actionBar(context, callback);
        if (bar != null) {
            bar.show();
        }
    }

    @Override
    public void hide(IAbilityContext context, NavBarToggleNavBarVisibilityParams params, IAbilityCallback callback) {
        ActionBar bar = actionBar(context, callback);
        if (bar != null) {
            bar.hide();
        }
    }

    @Override
    public void setTitle(IAbilityContext context, NavBarTitle params, IAbilityCallback callback) {
        Activity activity = activity(context, callback);
        if (activity != null) {
            activity.setTitle(params.title);
        }
    }

    @Override
    public void setTitleImage(IAbilityContext context, NavBarTitleImage params, IAbilityCallback callback) {
    }

    @Override
    public void setTitleColor(IAbilityContext context, NavBarColor params, IAbilityCallback callback) {
        Integer color = color(params.color, callback);
        Activity activity = color == null ? null : activity(context, callback);
        if (activity == null) {
            return;
        }
        SpannableString title = new SpannableString(activity.getTitle() == null ? "" : activity.getTitle());
        title.setSpan(new ForegroundColorSpan(color), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        activity.setTitle(title);
    }

    @Override
    public void setBgColor(IAbilityContext context, NavBarColor params, IAbilityCallback callback) {
        Integer color = color(params.color, callback);
        ActionBar bar = color == null ? null : actionBar(context, callback);
        if (bar != null) {
            bar.setBackgroundDrawable(new ColorDrawable(color));
        }
    }

    @Override
    public void setTheme(IAbilityContext context, NavBarTheme params, IAbilityCallback callback) {
    }

    @Override
    public void setImmersive(IAbilityContext context, NavBarImmersiveParams params, IAbilityCallback callback) {
        Activity activity = activity(context, callback);
        if (activity == null) {
            return;
        }
        if (params.immersive) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    @Override
    public void showStatusBar(IAbilityContext context, IAbilityCallback callback) {
        Activity activity = activity(context, callback);
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void hideStatusBar(IAbilityContext context, IAbilityCallback callback) {
        Activity activity = activity(context, callback);
        if (activity != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void showBackButton(IAbilityContext context, IAbilityCallback callback) {
        ActionBar bar = actionBar(context, callback);
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void hideBackButton(IAbilityContext context, IAbilityCallback callback) {
        ActionBar bar = actionBar(context, callback);
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(false);
        }
    }

    @Override
    public void clearNavigatorItems(IAbilityContext context, NavBarClearConfig params, IAbilityCallback callback) {
    }

    @Override
    public void configNavigatorItems(IAbilityContext context, NavBarConfig params, INavBarItemsClickEvents callback) {
    }

    private static Integer color(String value, IAbilityCallback callback) {
        try {
            return Color.parseColor(value);
        } catch (RuntimeException e) {
            callback.onError(ErrorResult.StandardError.paramsInvalid("color " + value + " does not parse"));
            return null;
        }
    }

    private static Activity activity(IAbilityContext context, IAbilityCallback callback) {
        Context ctx = context.getAbilityEnv() == null ? null : context.getAbilityEnv().getContext();
        Activity activity = ctx instanceof Activity ? (Activity) ctx : IntimeRuntime.getTopActivity();
        if (activity == null) {
            callback.onError(new ErrorResult("NO_ACTIVITY", "no page"));
        }
        return activity;
    }

    private static ActionBar actionBar(IAbilityContext context, IAbilityCallback callback) {
        Activity activity = activity(context, callback);
        if (activity == null) {
            return null;
        }
        ActionBar bar = activity instanceof AppCompatActivity ? ((AppCompatActivity) activity).getSupportActionBar() : null;
        if (bar == null) {
            callback.onError(new ErrorResult("NO_NAVBAR", "the page has no navigation bar"));
        }
        return bar;
    }
}
