package com.quanoto.android.android4login.ui.auth.config;

import android.content.pm.ActivityInfo;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.quanoto.android.android4login.ui.auth.view.OtherLoginView;
import com.quanoto.android.android4login.util.CommonUtils;

/**
 * A style of the one-tap auth page: {@link #configAuthPage()} sets the SDK's page up for the host
 * activity. Gives the styles the screen size in dp and the "other login" switch view.
 */
public abstract class BaseUIConfig {

    protected final FragmentActivity mActivity;
    protected final PhoneNumberAuthHelper mAuthHelper;
    protected int mScreenWidthDp;
    protected int mScreenHeightDp;

    public BaseUIConfig(FragmentActivity activity, PhoneNumberAuthHelper authHelper) {
        this.mActivity = activity;
        this.mAuthHelper = authHelper;
    }

    /** Sets the auth page up: listeners, custom views and the UI config. */
    public abstract void configAuthPage();

    /**
     * Fills mScreenWidthDp and mScreenHeightDp for the requested orientation: a landscape request
     * swaps width and height, a portrait one keeps them, anything else follows the display.
     */
    protected void updateScreenSize(int requestedOrientation) {
        int screenHeightDp = (int) CommonUtils.getScreenHeightDp();
        int screenWidthDp = (int) CommonUtils.getScreenWidthDp();
        int rotation = mActivity.getWindowManager().getDefaultDisplay().getRotation();
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_BEHIND) {
            requestedOrientation = mActivity.getRequestedOrientation();
        }
        switch (requestedOrientation) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
                rotation = Surface.ROTATION_90;
                break;
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
                rotation = Surface.ROTATION_180;
                break;
            default:
                break;
        }
        switch (rotation) {
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                mScreenWidthDp = screenHeightDp;
                mScreenHeightDp = screenWidthDp;
                break;
            default:
                mScreenWidthDp = screenWidthDp;
                mScreenHeightDp = screenHeightDp;
                break;
        }
    }

    /**
     * The "log in another way" switch, placed marginTopDp below the top of the page, as wide as
     * the screen less 30 dp on each side.
     */
    protected View initSwitchView(int marginTopDp) {
        OtherLoginView switchView = new OtherLoginView(mActivity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                CommonUtils.getScreenWidth() - CommonUtils.dp2px(60), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(CommonUtils.dp2px(30), CommonUtils.dp2px(marginTopDp), CommonUtils.dp2px(30), 0);
        switchView.setLayoutParams(params);
        return switchView;
    }
}
