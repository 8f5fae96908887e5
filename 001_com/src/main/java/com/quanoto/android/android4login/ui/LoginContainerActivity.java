/*
 * Shows the captcha login fragment inside a container layout, and offers a static start helper
 * that passes a login type through the intent. Lifecycle callbacks are wrapped in launch and page
 * tracing: each page trace begins before the super call and ends after it.
 */
package com.quanoto.android.android4login.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.efs.sdk.launch.LaunchManager;
import com.quanoto.android.android4login.ui.fragment.CaptchaLoginFragment;
import com.quanoto.android.android4login.util.FragmentUtil;
import com.quanoto.android.mjlauncher.R;
import com.umeng.pagesdk.PageManger;

/**
 * 验证码登录页面
 */
public class LoginContainerActivity extends BaseLoginStatusActivity {

    /**
     * Intent extra key under which start stores the caller's login type.
     */
    public static final String EXTRA_LOGIN_TYPE = "login_type";

    /**
     * Callers may pass any Context; only an Activity context can start the page inside its own
     * task.
     */
    public static void start(Context context, int loginType) {
        Intent startIntent = new Intent(context, LoginContainerActivity.class);
        startIntent.putExtra(EXTRA_LOGIN_TYPE, loginType);
        // A non-Activity context, such as an Application or Service, has no task to join, and
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from it.
        if (!(context instanceof Activity)) {
            startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(startIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LaunchManager
                .onTracePage(this,
                        "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.a4login_activity_container);
        // If creating or placing the fragment throws, the activity finishes rather than show a
        // blank page.
        try {
            CaptchaLoginFragment conLoginFragment = new CaptchaLoginFragment();
            FragmentUtil.replaceFragment(this, R.id.fragment_container, conLoginFragment);
        } catch (Exception e) {
            e.printStackTrace();
            // 禁止找不到页面的情况
            finish();
        }
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    protected void onStart() {
        LaunchManager.onTracePage(this,
                "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);

        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    @Override
    protected void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);

        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    @Override
    protected void onResume() {


        PageManger.onTracePageBegin(this, "onResume", true);

        super.onResume();

        PageManger.onTracePageEnd(this, "onResume", true);


        // This launch trace passes false, while every other LaunchManager call in this class
        // passes true.
        LaunchManager.onTracePage(this,
                "page_onResume", false);


    }

    @Override
    protected void onStop() {

        LaunchManager.onTracePage(this,
                "page_onStop", true);
        super.onStop();
    }

    @Override
    protected void onRestart() {
        LaunchManager.onTracePage(this,
                "page_onReStart", true);

        super.onRestart();
    }

    /**
     * The login result callbacks are empty; this activity does not react to login results itself.
     */
    @Override
    public void onLoginSuccess() {

    }

    @Override
    public void onLoginFail() {

    }

    @Override
    public void onLoginCancel() {

    }

}
