/*
 * Hosts the captcha login fragment in a container layout and wraps each lifecycle callback in
 * launch and page tracing calls. Each page trace begins before the super call and ends after it,
 * so the traced span covers the framework work and, in onCreate, the fragment setup.
 */
package com.quanoto.android.android4login.ui;

import android.os.Bundle;

import com.efs.sdk.launch.LaunchManager;
import com.quanoto.android.android4login.ui.fragment.CaptchaLoginFragment;
import com.quanoto.android.android4login.util.FragmentUtil;
import com.quanoto.android.mjlauncher.R;
import com.umeng.pagesdk.PageManger;

public class LoginAuthContainerActivity extends BaseLoginStatusActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LaunchManager
                .onTracePage(this,
                        "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.a4login_activity_container);
        // If the fragment cannot be placed, the activity finishes instead of staying open with an
        // empty container.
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
     * The login result callbacks are empty, so this activity takes no action of its own on
     * success, failure or cancel.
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
