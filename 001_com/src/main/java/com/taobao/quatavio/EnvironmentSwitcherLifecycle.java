/*
 * Registered as activity lifecycle callbacks, it gives the photo browser full-screen status bar
 * styling on creation. On resume it adds a small red environment badge to each eligible activity's
 * content view when GlobalVar.envSwitch is "1". Tapping the badge opens an EnvSwitchDialog held in
 * one shared field, which the pause callback dismisses and clears. A map keyed by activity hash
 * code records which activities already carry a badge, so resuming again does not add a second
 * one.
 */
package com.taobao.quatavio;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.LongSparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.quatavio.dynamictheme.statusbar.statustools.StatusBarUtils;
import com.taobao.android.modular.MLog;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.activity.H5CommonActivity;
import com.taobao.quatavio.aliweex.activity.WXPageActivity;
import com.taobao.quatavio.aliweex.debug.MJWxWebSocketManager;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.photo.activity.PhotoBrowserActivity;
import com.taobao.quatavio.util.ScreenUtil;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.view.EnvSwitchDialog;

public class EnvironmentSwitcherLifecycle implements Application.ActivityLifecycleCallbacks {
    /**
     * Keys are Activity.hashCode values widened to long; a true entry means the badge was added to
     * that activity.
     */
    private LongSparseArray<Boolean> map=new LongSparseArray<>();
    private EnvSwitchDialog envSwitchDialog;
    private boolean isFitSystem =false;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Only the photo browser gets this styling, while every activity's class name is logged
        // below.
        if (activity instanceof PhotoBrowserActivity) {
            StatusBarUtils.setStatusBarColor(activity,0,false);
            isFitSystem =false;
            StatusBarUtils.setRootViewFitsSystemWindows(activity, false);//全屏幕，全局设置

            StatusBarUtils.setStatusBarDarkTheme(activity,true);//半透明深色主题

        }
        MLog.d(activity.getClass().getName(), "当前activity页面");

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // A missing or false entry means no badge yet. The entry is written only after a badge is
        // added, so activities skipped by the checks below are checked again on every resume.
        if(map.get(activity.hashCode())==null|| //说明未添加控件
           !map.get(activity.hashCode())){
            // GlobalVar.envSwitch, and GlobalVar.mode below, must be non-null, because equals is
            // called on them directly.
            if (!GlobalVar.envSwitch.equals("1")) {
                return;
            }
            if (activity instanceof BaseActivity && ((BaseActivity) activity).isTransparent()) {
                return;
            }
            ViewGroup rootView;
            View contentView = activity.findViewById(android.R.id.content);
            if (contentView instanceof ViewGroup) {
                rootView = (ViewGroup) contentView;
                TextView textView = new TextView(activity);
                textView.setBackgroundColor(activity.getResources().getColor(R.color.red));
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(UIUtils.dip2px(activity, 50), UIUtils.dip2px(activity, 22));
                rootView.addView(textView, layoutParams);
                textView.setTextColor(activity.getResources().getColor(R.color.white));
                textView.setGravity(Gravity.CENTER);
                // Badge text follows GlobalVar.mode: prod shows the online label, dev shows the
                // pre-release label, and any other value shows the daily label.
                if(GlobalVar.mode.equals("prod")){
                    textView.setText("线上");
                }else if(GlobalVar.mode.equals("dev")){
                    textView.setText("预发");
                }else{
                    textView.setText("日常");
                }
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        envSwitchDialog = new EnvSwitchDialog(activity);
                        envSwitchDialog.show();
                    }
                });
                // The cast works because the content container converts the plain params into
                // margin-capable ones during addView. Each branch then puts the badge top at half
                // the screen height, for example 960 px on a 1920 px screen.
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
                if ((activity instanceof BaseActivity && ((BaseActivity) activity).isImmersed()) || activity instanceof UserLoginActivity) {
                    params.setMargins(0, ScreenUtil.getScreenHeight(activity) / 2, 0, 0);
                } else {
                    params.setMargins(0, ScreenUtil.getScreenHeight(activity) / 2, 0, 0);
                }
                if (isFitSystem||activity instanceof WXPageActivity || activity instanceof H5CommonActivity) {
                    params.setMargins(0, ScreenUtil.getScreenHeight(activity) / 2, 0, 0);
                }
                map.put(activity.hashCode(),true);
            }

            // Runs whenever the badge entry is not yet set and the switch and transparency checks
            // pass, including when the content view is not a ViewGroup.
            MJWxWebSocketManager.initSwitchButton(activity);
        }

    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Dismissing on pause keeps the dialog, built on the resumed activity, from staying open
        // after that activity leaves the foreground, and nulling the field drops the reference to
        // it.
        if (GlobalVar.envSwitch.equals("1") && envSwitchDialog != null) {
            envSwitchDialog.dismiss();
            envSwitchDialog = null;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
