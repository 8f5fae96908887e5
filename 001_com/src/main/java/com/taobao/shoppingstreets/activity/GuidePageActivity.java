/*
 * Routes the launch screen. It first looks for an external navigation URL in the intent, decodes
 * it, and either opens it at once and closes or keeps it in GlobalVar. Otherwise it decides
 * whether to show the guide pager, and goes on to WelcomeActivity when the guide is off. The guide
 * pages come from imgResources through GuidePageAdapter. The start button's click is routed back
 * to this activity and leaves the guide for WelcomeActivity, with the launch extras copied over.
 */
package com.taobao.shoppingstreets.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.taobao.shoppingstreets.R;
import com.taobao.shoppingstreets.adapter.GuidePageAdapter;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.appmonitor.AppMonitorManager;
import com.taobao.quatavio.business.datatype.UserLoginInfo;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.nav.NavUrls;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.shoppingstreets.ui.view.viewpager.AutoScrollViewPager;
import com.taobao.shoppingstreets.ui.view.viewpager.CirclePageIndicator;
import com.taobao.quatavio.utils.LaunchLog;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.staticdataencrypt.IStaticDataEncryptComponent;
import com.taobao.quatavio.activity.WelcomeActivity;

public class GuidePageActivity extends BaseActivity implements View.OnClickListener {

    private AutoScrollViewPager viewPager;

    private CirclePageIndicator indicator;

    private static final String TAG = GuidePageActivity.class.getSimpleName();

    /**
     * 新手导航关键字
     */
    public static final String SHOW_GUIDE = "show_guide";


    /**
     * Image resources for the guide pages. showGuide shows the guide only when this is non-empty,
     * and initView gives its length to the indicator as the real page count.
     */
    public static final int[] imgResources = {
    };

    private GuidePageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LaunchLog.log("主进程 GuidePageActivity oncreat()  begin  time is: " + (System.currentTimeMillis() - CommonApplication.mGlobal_time));

        NavUrls.handleInitActivityIntent(getIntent());

        // Clears BaseActivity's showAnim flag and passes 0, 0 so no enter or exit animation plays
        // for this launch step.
        showAnim = false;
        overridePendingTransition(0, 0);

        // When the external URL was opened directly, nothing more is needed, so the activity
        // finishes without setting a layout.
        if (checkExternalNav()) {
            finish();
        } else {
            if (!showGuide()) {
                gotoWelcome();
            }

            setContentView(R.layout.activity_guide);
            isTB = false;
            initView();
            AppMonitorManager.endMeasureValue("showAd", "MJAppInitPerformance", "LoadTime");
        }
    }

    /**
     * Returns true only when an external URL was decoded and opened right away. The extra arrives
     * in a URL-safe form, so '-', '_' and '.' become '+', '/' and '=' before decryption; for
     * example "ab-c_d." becomes "ab+c/d=". If the security manager or its component is null, the
     * substituted text is kept without decryption.
     */
    private boolean checkExternalNav() {
        String navraw = getIntent().getStringExtra("external_nav_url");
        if (TextUtils.isEmpty(navraw)) {
            return false;
        }
        String result = navraw.replaceAll("-", "+").replaceAll("_", "/").replaceAll("\\.", "=");
        SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(CommonApplication.application);
        if (securityGuardManager != null) {
            IStaticDataEncryptComponent staticDataEncrypt = securityGuardManager.getStaticDataEncryptComp();
            if (staticDataEncrypt != null) {
                result = staticDataEncrypt.staticSafeDecrypt(16, "EXTERNAL_QR_CODE", result);
            }
        }
        if (TextUtils.isEmpty(result)) {
            return false;
        }

        // Stored in GlobalVar even when navigation must wait, so the URL outlives this activity;
        // it is cleared here only after it is opened.
        GlobalVar.externalNavUrl = result;

        // Immediate navigation needs both a logged-in user and a ready main activity; otherwise
        // this returns false and the normal launch path continues.
        if (UserLoginInfo.getInstance().isLogin() && GlobalVar.isMainActivityReady) {
            NavUtil.startWithUrl(this, result);
            GlobalVar.externalNavUrl = "";
            return true;
        }
        return false;
    }


    private boolean showGuide() {
        // 判断是否是第一次运行
        boolean showGuide = false;
        Intent intent = getIntent();
        // The extra defaults to true, but a null or empty imgResources forces false whatever the
        // extra says.
        if (intent.getBooleanExtra(SHOW_GUIDE, true) && imgResources != null && imgResources.length > 0) {
            showGuide = true;
        }
        LaunchLog.log("showGuide : " + showGuide);

        // Records the showAd dimension as 0 or 1. Only the shown case begins the LoadTime measure,
        // and onCreate ends it after initView.
        if (!showGuide) {
            AppMonitorManager.addDimensionValue("showAd", "0", "MJAppInitPerformance", "LoadTime");
        } else {
            AppMonitorManager.addDimensionValue("showAd", "1", "MJAppInitPerformance", "LoadTime");
            AppMonitorManager.beginMeasureValue("showAd", "MJAppInitPerformance", "LoadTime");
        }

        return showGuide;
    }

    /**
     * Forwards the external URL and push extras to WelcomeActivity through
     * InitActivity.copyIntentParams, then finishes so back does not return here.
     */
    private void gotoWelcome() {
        Intent intent = new Intent(this, WelcomeActivity.class);
        InitActivity.copyIntentParams(this.getIntent(), intent);
        startActivity(intent);
        finish();

        LaunchLog.log("主进程 GuidePageActivity oncreat()  end  time is: " + (System.currentTimeMillis() - CommonApplication.mGlobal_time));
    }

    /**
     * 获取当前App的版本名
     */
    public static String getAppVersionName(Context context) {
        // Returns an empty string when the version name is null or empty, or when the package
        // lookup throws; the exception is only logged.
        String versionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;

            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }

    private void initView() {
        viewPager = (AutoScrollViewPager) findViewById(R.id.viewPager);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        // The activity is passed as the click listener, so the adapter's start button reaches
        // onClick below.
        adapter = new GuidePageAdapter(this, imgResources, this);
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        indicator.setRealCount(imgResources.length);
        // Disables cycling, so the pager stops at the last guide page instead of wrapping around.
        viewPager.setCycle(false);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only startBtn leaves the guide; clicks from any other id are ignored.
            case R.id.startBtn:
                gotoWelcome();
                break;
            default:
                break;
        }
    }

}
