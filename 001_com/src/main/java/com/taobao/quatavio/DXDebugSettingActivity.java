/*
 * Debug screen with two checkboxes that flip boolean flags stored under the keys dx_remote_data
 * and dx_custom_debug, in the shared preferences from SharePreferenceHelper. The static readers
 * return false while a key is unset. Each checkbox is filled from its reader before its listener
 * is attached, so the initial setChecked writes nothing. Every later change is saved at once with
 * apply.
 */
package com.taobao.quatavio;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.db.SharePreferenceHelper;

/**
 * 联调配置界面
 */

public class DXDebugSettingActivity extends BaseActivity {

    private CheckBox cbRemoteData;
    private CheckBox cbCustomDebug;

    /**
     * The key here must equal the one written in the listener below, or the stored checkbox state
     * is never read back.
     */
    public static boolean useRemoteData() {
        return SharePreferenceHelper.getInstance().getSharedPreferences().getBoolean("dx_remote_data", false);
    }

    public static boolean useDxCustomDebug() {
        return SharePreferenceHelper.getInstance().getSharedPreferences().getBoolean("dx_custom_debug", false);
    }

    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dx_debug_setting);
        BaseTopBarBusiness businessObj = MiaoBarFactory.createTopBarBusiness(DXDebugSettingActivity.this, R.id.setting_topbar, BaseTopBarBusiness.class, BaseTopBarStyle.class);
        businessObj.setTitle("dx设置");
        businessObj.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DXDebugSettingActivity.this.finish();
            }
        });
        businessObj.setTopBarItemVisible(true, false, false, false, false);
        cbRemoteData = findViewById(R.id.cb_remote_data);
        cbRemoteData.setChecked(useRemoteData());
        cbRemoteData.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so useRemoteData sees the new value right away.
                SharePreferenceHelper.getInstance().getSharedPreferences().edit().putBoolean("dx_remote_data", isChecked).apply();
            }
        });

        cbCustomDebug = findViewById(R.id.cb_custom_debug);
        cbCustomDebug.setChecked(useDxCustomDebug());
        cbCustomDebug.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Follows the same pattern as the remote-data flag, under its own key
                // dx_custom_debug.
                SharePreferenceHelper.getInstance().getSharedPreferences().edit().putBoolean("dx_custom_debug", isChecked).apply();
            }
        });
    }


}
