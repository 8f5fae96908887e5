package com.taobao.shoppingstreets.activity;

// Needs the manifest entry of AboutActivity and the layout activity_about (about_topbar,
// versionName, logoImageView).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.taobao.quatavio.ui.view.TopBar;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.shoppingstreets.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The about screen shows the version; a run of quick taps on the logo turns manual logging on. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @After
    public void resetLogging() {
        LogUtil.setManualLogable(false);
    }

    @Test
    public void showsTheVersionAndQuickLogoTapsToggleLogging() {
        LogUtil.setManualLogable(false);
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();

        assertEquals("关于", ((TopBar) activity.findViewById(R.id.about_topbar)).getTvTitle().getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.versionName)).getText().toString().startsWith("版本:v"));

        // A slow tap resets the count; then eight quick taps flip the switch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(activity.findViewById(R.id.versionName).getHeight() > 0);
        activity.findViewById(R.id.logoImageView).performClick();
        for (int i = 0; i < 7; i++) {
            activity.findViewById(R.id.logoImageView).performClick();
        }
        assertEquals(false, LogUtil.isManualLogable());
        activity.findViewById(R.id.logoImageView).performClick();
        assertEquals(true, LogUtil.isManualLogable());
    }
}
