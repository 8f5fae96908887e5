package com.taobao.quatavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.shoppingstreets.etc.initJob.InitWeexJob;
import com.taobao.weex.WXEnvironment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The weex tools screen stores the daily server address picked from its list (the part before the dash) and forgets it when turned off. */
@RunWith(RobolectricTestRunner.class)
public class WEEXToolsActivityTest {

    private final android.app.Application savedWeexApp = WXEnvironment.getApplication();

    @After
    public void tearDown() {
        org.robolectric.util.ReflectionHelpers.setStaticField(WXEnvironment.class, "sApplication", savedWeexApp);
        SharePreferenceHelper.getInstance().getSharedPreferences().edit().remove("DAILY_IP_ADDRESS").commit();
    }

    @Test
    public void storesThePickedAddressAndForgetsItWhenOff() {
        // the weex engine is up before a debug screen of it opens
        new InitWeexJob().execute(RuntimeEnvironment.getApplication().getPackageName());
        WEEXToolsActivity screen = Robolectric.buildActivity(WEEXToolsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WEEXToolsActivity.class)).setup().get();
        ToggleButton use = screen.findViewById(R.id.use_ip_replace);
        use.setChecked(true);

        ListView list = screen.findViewById(R.id.ip_sel);
        // the field's save button says what it does, and each row of the list is an address, not
        // another copy of the screen
        android.widget.Button save = screen.findViewById(R.id.save);
        assertTrue(save.isShown() && save.getText().length() > 0);
        assertNull(list.getAdapter().getView(0, null, list).findViewById(R.id.use_ip_replace));
        shadowOf(list).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("203.0.113.2", SharePreferenceHelper.getInstance().getSharedPreferences().getString("DAILY_IP_ADDRESS", ""));
        assertEquals("203.0.113.2", ((EditText) screen.findViewById(R.id.input_ip)).getText().toString());

        use.setChecked(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SharePreferenceHelper.getInstance().getSharedPreferences().contains("DAILY_IP_ADDRESS"));
        assertTrue(((EditText) screen.findViewById(R.id.input_ip)).getText().toString().isEmpty());
    }
}
