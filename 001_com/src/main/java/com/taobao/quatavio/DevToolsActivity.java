/*
 * Builds a developer settings screen: a top bar whose left button records a click and closes the
 * screen, a label and toggle for the project environment flag kept through EnvironmentSwitcher,
 * and a switch that saves the kick-off preference. Public handlers taking a View open other debug
 * screens. Static helpers let other code read or flip the project environment and start the mock
 * library by reflection. onCreate inflates the layout before initViews, because every view lookup
 * needs it.
 */
package com.taobao.quatavio;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.quatavio.activity.LogViewActivity;
import com.taobao.quatavio.activity.MapWebViewX5Activity;
import com.taobao.shoppingstreets.activity.ScrollActivity;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.lang.reflect.Method;
import java.util.Properties;

/**
 * 开发调试工具
 */
public class DevToolsActivity extends ScrollActivity {

    public static final String ACTION = "action";
    private TextView tvEnvParams;
    private Switch swKickoff;

    private BaseTopBarBusiness tBarBusiness;

    /**
     * Returns the label for the next action: when a non-empty project environment string is stored
     * the button offers to close it, otherwise to open it.
     */
    public static String getCurrentEvnState() {

        return !TextUtils.isEmpty(EnvironmentSwitcher.getProjectEnv()) ? "关闭项目环境变量" : "打开项目环境变量";

    }

    /**
     * Needs setContentView to have run first, because findViewById would otherwise find none of
     * these views.
     */
    private void initViews() {
        tBarBusiness = MiaoBarFactory.createTopBarBusiness(
                this,
                R.id.setting_topbar,
                BaseTopBarBusiness.class,
                BaseTopBarStyle.class);
        tBarBusiness.setTopBarItemVisible(true,false, false, false, false);
        tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TBSUtil.ctrlClicked(DevToolsActivity.this,"GoBack",new Properties());
                finish();
            }
        });
        tBarBusiness.setTitle("开发调试设置");

        tvEnvParams = (TextView) findViewById(R.id.tv_env_params);
        tvEnvParams.setText(getCurrentEvnState());

        swKickoff = (Switch) findViewById(R.id.sw_kickoff);
        // The stored value is applied before the listener is attached, so restoring it shows no
        // toast and writes nothing back.
        swKickoff.setChecked(SharePreferenceHelper.getInstance().getKickOffOpen());
        swKickoff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ViewUtil.showToast("切换到：互踢");
                } else {
                    ViewUtil.showToast("切换到：不互踢");
                }
                SharePreferenceHelper.getInstance().saveKickOff(isChecked);
            }
        });
    }

    /**
     * Returns true only when the class is found and its init method runs without throwing. A
     * missing class gives false quietly, and any other failure is printed and also gives false,
     * because the flag is set only after invoke succeeds.
     */
    public static boolean initDisguiser(Application application) {
        boolean mockInited = false;
        try {
            application.getClassLoader().loadClass("com.tmall.wireless.disguiser.TMDisguiser");
            Class clz = Class.forName("com.tmall.wireless.disguiser.TMDisguiser");
            Method mtd = clz.getMethod("init");
            // init is looked up with no parameters, so invoke passes no arguments;
            // CommonApplication.sApp is the receiver, which reflection ignores if init is static.
            mtd.invoke(CommonApplication.sApp);
            mockInited = true;
        } catch (ClassNotFoundException e) {
            mockInited = false;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mockInited;
    }

    /**
     * Flips the stored project environment and returns the label for the following action. For
     * example, with nothing stored it saves the flag string and returns the close label.
     */
    public static String toogleEnvParams() {
        String result = "";
        if (!TextUtils.isEmpty(EnvironmentSwitcher.getProjectEnv())) {
            EnvironmentSwitcher.closeProjectEnv();
            result = "打开项目环境变量";
        } else {
            EnvironmentSwitcher.openProjectEnv();
            result = "关闭项目环境变量";
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setNeedImmerse(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_tools);

        initViews();
    }

    public void openArMap(View view) {
        MapWebViewX5Activity.jump2BrtMap(this);
    }

    public void openDxSetting(View view) {
        Intent intent = new Intent(this, DXDebugSettingActivity.class);
        startActivity(intent);
    }

    /**
     * Targets an activity in this app's own package by class name. When that activity is not
     * present startActivity throws, and the exception is only printed, so the tools screen stays
     * open.
     */
    public void openEasyMockSetting(View view) {
        Intent intentTtv = new Intent();
        ComponentName componentName = new ComponentName(getPackageName(),
                "com.tmall.wireless.disguiser.main.MockActivity");
        // 设置ComponentName参数1:packagename参数2:MainActivity路径
        try {
            intentTtv.setComponent(componentName);
            startActivity(intentTtv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openLocationToolsSetting(View view) {
        Intent intent = new Intent(this, LocationToolActivity.class);
        startActivity(intent);
    }

    public void openLogPrinter(View view) {
        startActivity(new Intent(this, LogViewActivity.class));
    }

    public void openRtcDebugSetting(View view) {
        Intent intent = new Intent(this, RtcChatDebugActivity.class);
        startActivity(intent);
    }

    public void openSearchSetting(View view) {
        startActivity(new Intent(this, DevSearchActivity.class));
    }

    public void openShopCartSetting(View view) {
        startActivity(new Intent(this, CartSettingActivity.class));
    }

    public void openWeexSetting(View view) {
        startActivity(new Intent(this, WEEXToolsActivity.class));
    }

    /**
     * Delegates to toogleEnvParams and shows the returned next-action label, keeping tvEnvParams
     * in step with the stored flag.
     */
    public void toogleEvnSetting(View view) {
        tvEnvParams.setText(toogleEnvParams());
    }
}
