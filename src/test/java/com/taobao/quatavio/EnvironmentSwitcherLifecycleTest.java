/*
 * Checks that EnvironmentSwitcherLifecycle, resumed on an activity while GlobalVar.envSwitch is
 * "1", adds a badge view to the content frame. Tapping the badge must show a dialog whose btn_1
 * reads 线上 and is laid out on screen. tearDown empties the static switch so later tests start with
 * it off.
 */
package com.taobao.quatavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;

import com.taobao.quatavio.activity.DebugActivity;
import com.taobao.quatavio.etc.GlobalVar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** With the switch on, a screen carries the environment badge, whose tap opens the environment dialog. */
@RunWith(RobolectricTestRunner.class)
public class EnvironmentSwitcherLifecycleTest {

    @After
    public void tearDown() {
        GlobalVar.envSwitch = "";
    }

    @Test
    public void theBadgeOpensTheDialogWithItsEnvironments() {
        GlobalVar.envSwitch = "1";
        Activity screen = Robolectric.buildActivity(DebugActivity.class).setup().get();
        new EnvironmentSwitcherLifecycle().onActivityResumed(screen);
        ViewGroup content = screen.findViewById(android.R.id.content);
        // The badge is expected as the last child of android.R.id.content, so clicking the last
        // child reaches it.
        content.getChildAt(content.getChildCount() - 1).performClick();
        // The dialog appears through posted work, so the looper must run before ShadowDialog can
        // return it.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Button online = dialog.findViewById(R.id.btn_1);
        assertEquals("线上", online.getText().toString());
        // isShown with a positive width proves the button was measured and drawn, not only
        // inflated.
        assertTrue(online.isShown() && online.getWidth() > 0);
    }
}
