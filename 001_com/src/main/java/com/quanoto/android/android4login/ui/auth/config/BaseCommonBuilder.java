/*
 * Configures the auth page and the privacy alert for one-tap login on a supplied
 * AuthUIConfig.Builder. initBasicConfig first resolves the screen size for the requested
 * orientation through updateScreenSize. It then stacks the logo, slogan, phone number and login
 * button vertically by advancing viewLocationY, and sizes the bottom privacy dialog from the
 * stored screen dimensions. The margin setters take effect only when called before
 * initBasicConfig, and getViewLocationY reports the running offset afterwards.
 */
package com.quanoto.android.android4login.ui.auth.config;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.view.Gravity;
import android.view.Surface;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.quanoto.android.android4login.util.CommonUtils;
import com.mobile.auth.gatewayauth.AuthUIConfig;

public class BaseCommonBuilder extends AuthUIConfig.Builder {
    /**
     * Screen size in dp, adjusted for orientation. updateScreenSize fills these, and they stay
     * zero until it runs.
     */
    public int mScreenHeightDp;
    public int mScreenWidthDp;

    /**
     * Running vertical offset in dp. Each block is placed at this offset, and the offset then
     * advances by that block's size plus its gap.
     */
    private int viewLocationY = 0;
    private int numViewMarginTop = 30;
    private int loginBtnMarginTop = 30;
    private int logoMarginTop = 0;

    /**
     * Used only to read the display rotation and, on API 26, this activity's own requested
     * orientation.
     */
    private FragmentActivity mActivity;

    public BaseCommonBuilder(FragmentActivity activity) {
        this.mActivity = activity;
    }

    /**
     * Configures the passed builder rather than this instance. With default margins, the vertical
     * trace is: logo at 0, slogan at 145, number at 190 and button at 238, leaving viewLocationY
     * at 256.
     */
    public void initBasicConfig(
            AuthUIConfig.Builder builder
    ) {

        int requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        // On API 26 the page uses SCREEN_ORIENTATION_BEHIND instead of sensor portrait.
        // updateScreenSize then resolves this to the activity's requested orientation.
        if (Build.VERSION.SDK_INT == 26) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        }
        updateScreenSize(requestedOrientation);

        // The dialog takes 30% of the resolved height, so 800 dp gives 240 dp.
        int dialogHeight = (int) (mScreenHeightDp * 0.3f);
        int cusViewHeight = (int) (mScreenHeightDp * 0.7f) - 50;
        int margin = cusViewHeight / 10;

        //设置隐私栏相关
        builder.privacyAlertProtocolNameUseUnderLine(true)
                .setAppPrivacyOne("《用户协议》", "https://agreements.example/publicAgreements?contractId=YT20251128034")
                .setAppPrivacyTwo("《隐私政策》", "https://agreements.example/publicAgreements?contractId=YT20251128033")
                .setAppPrivacyThree("《会员协议》", "https://agreements.example/publicAgreements?contractId=YT20251029019")
                .setCheckedImgPath("a4login_select_s")
                .setUncheckedImgPath("a4login_unselect_u")
                .setPrivacyBefore("已阅读并同意")
                .setPrivacyEnd("示例商城致力于为会员提供专属服务，首次登录用户将为您进行会员注册")
                .setPrivacyAlertBefore("已阅读并同意")
                .setPrivacyAlertEnd("示例商城致力于为会员提供专属服务，首次登录用户将为您进行会员注册")
                .privacyAlertProtocolNameUseUnderLine(true)
                .setProtocolAction("com.aliqin.mytel.protocolWeb")
                .setAppPrivacyColor(Color.parseColor("#0A0A0A"), Color.parseColor("#F6002C"));
        //全屏模式
        builder.setNavHidden(true)
                .setSwitchAccHidden(true)
                .setPrivacyState(false);
        //logo
        this.viewLocationY = logoMarginTop;
        // The logo block advances Y by its 125 dp height plus a 20 dp gap: 0 + 145 = 145.
        int logoHeightDp = 125;
        builder.setLogoImgPath("a4login_ic_red_package")
                .setLogoOffsetY(viewLocationY)
                .setLogoWidth(200)
                .setLogoHeight(logoHeightDp);
        this.viewLocationY += (logoHeightDp + 20);
        //slogan
        builder.setSloganText("点击登录 新人可享专属福利")
                .setSloganTextColor(0xFFF6002C)
                .setSloganOffsetY(viewLocationY)
                .setSloganTextSizeDp(15);
        // Advances by 15, the slogan text size in dp, rather than by a measured view height.
        this.viewLocationY += 15;
        //号码配置
        builder.setNumFieldOffsetY(viewLocationY + numViewMarginTop)
                .setNumberFieldOffsetX(-30)
                .setNumberLayoutGravity(Gravity.CENTER_VERTICAL)
                .setNumberTypeface(Typeface.DEFAULT_BOLD)
                .setNumberSizeDp(18);
        this.viewLocationY += (numViewMarginTop + 18);
        //登录按钮配置
        builder.setLogBtnOffsetY(viewLocationY + loginBtnMarginTop)
                .setLogBtnHeight(40)
                .setLogBtnMarginLeftAndRight(30)
                .setLogBtnTextSizeDp(18)
                .setLogBtnText("本机号码快捷登录")
                .setLogBtnBackgroundPath("a4login_bg_button");
        // Y advances by 18 plus the margin, so with defaults it ends at 256. This final value is
        // what getViewLocationY returns.
        this.viewLocationY += (18 + loginBtnMarginTop);

        builder.setLightColor(true);

        // Passes the same orientation value that sized the screen, so the dialog width and height
        // match the page orientation.
        builder.setScreenOrientation(requestedOrientation);
        builder.setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》");

        builder.setPrivacyAlertIsNeedShow(true)
                .setPrivacyAlertIsNeedAutoLogin(true)
                .setPrivacyAlertMaskIsNeedShow(true)
                .setPrivacyAlertAlignment(Gravity.BOTTOM)
                .setPrivacyAlertBackgroundColor(0xffffffff)
                .setPrivacyAlertMaskAlpha(0.5f)
                .setPrivacyAlertOneColor(Color.parseColor("#F6002C"))
                .setPrivacyAlertTwoColor(Color.parseColor("#F6002C"))
                .setPrivacyAlertThreeColor(Color.parseColor("#F6002C"))
                .setPrivacyAlertOperatorColor(Color.parseColor("#F6002C"))
                .setPrivacyAlertWidth(mScreenWidthDp)
                .setPrivacyAlertHeight(dialogHeight)
                .setPrivacyAlertCornerRadiusArray(new int[]{16, 16, 0, 0})
                .setPrivacyAlertTitleTextSize(16)
                .setPrivacyAlertTitleColor(0xff000000)
                .setPrivacyAlertContentTextSize(15)
                .setPrivacyAlertContentColor(Color.parseColor("#0A0A0A"))
                .setPrivacyAlertContentBaseColor(Color.parseColor("#0A0A0A"))
                .setPrivacyAlertContentHorizontalMargin(40)
                .setPrivacyAlertContentAlignment(Gravity.CENTER)
                .setPrivacyAlertContentVerticalMargin(20)
                .setPrivacyAlertBtnTextColor(-1)
                .setPrivacyAlertBtnWidth(mScreenWidthDp - 30)
                .setPrivacyAlertBtnGrivaty(new int[]{RelativeLayout.CENTER_IN_PARENT})
                .setPrivacyAlertBtnHeigth(38)
                .setPrivacyAlertBtnBackgroundImgPath("a4login_bg_button")
                .setPrivacyAlertEntryAnimation("in_activity")
                .setPrivacyAlertExitAnimation("out_activity");
    }

    /**
     * Reads the raw screen size in dp from CommonUtils and swaps width and height when the
     * effective rotation is 90 or 270. A forced portrait request maps to ROTATION_180, so no swap
     * happens. A forced landscape request maps to ROTATION_90, so the values swap. Any other
     * request keeps the device's current rotation. For example, a raw size of 360 by 800 with a
     * landscape request gives a width of 800 and a height of 360.
     */
    protected void updateScreenSize(int requestedOrientation) {
        int screenHeightDp = (int) CommonUtils.getScreenHeightDp();
        int screenWidthDp = (int) CommonUtils.getScreenWidthDp();
        int rotation = mActivity.getWindowManager().getDefaultDisplay().getRotation();
        // BEHIND carries no fixed orientation, so the activity's own requested orientation is used
        // for the mapping below.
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
        }
        switch (rotation) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                mScreenWidthDp = screenWidthDp;
                mScreenHeightDp = screenHeightDp;
                break;
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                mScreenWidthDp = screenHeightDp;
                mScreenHeightDp = screenWidthDp;
                break;
        }
    }

    /**
     * Must be called before initBasicConfig, which reads this value while placing the number
     * field.
     */
    public void setNumViewMarginTop(int numViewMarginTop) {
        this.numViewMarginTop = numViewMarginTop;
    }

    public void setLoginBtnMarginTop(int loginBtnMarginTop) {
        this.loginBtnMarginTop = loginBtnMarginTop;
    }

    public void setLogoMarginTop(int logoMarginTop) {
        this.logoMarginTop = logoMarginTop;
    }

    /**
     * Meaningful only after initBasicConfig has run. With default margins it returns 256.
     */
    public int getViewLocationY() {
        return viewLocationY;
    }
}
