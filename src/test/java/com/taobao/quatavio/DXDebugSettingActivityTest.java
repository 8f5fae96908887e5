package com.taobao.quatavio;

// Needs the manifest entry for DXDebugSettingActivity and the layout activity_dx_debug_setting
// (setting_topbar, cb_remote_data, cb_custom_debug).

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.taobao.quatavio.db.SharePreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The DX debug screen shows each stored switch and stores a switch as soon as it is toggled. */
@RunWith(RobolectricTestRunner.class)
public class DXDebugSettingActivityTest {

    @Test
    public void showsStoredSwitchesAndStoresToggles() {
        SharePreferenceHelper.getInstance().getSharedPreferences().edit().putBoolean("dx_custom_debug", true).commit();
        DXDebugSettingActivity activity = Robolectric.buildActivity(DXDebugSettingActivity.class).setup().get();

        CheckBox remote = activity.findViewById(R.id.cb_remote_data);
        CheckBox custom = activity.findViewById(R.id.cb_custom_debug);
        assertFalse(remote.isChecked());
        assertTrue(custom.isChecked());

        remote.performClick();
        custom.performClick();

        assertTrue(DXDebugSettingActivity.useRemoteData());
        assertFalse(DXDebugSettingActivity.useDxCustomDebug());
    }
}
