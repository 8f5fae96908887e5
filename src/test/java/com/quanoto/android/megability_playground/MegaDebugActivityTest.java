/*
 * Drives the ability debug screen under Robolectric. The first test runs the kit's start task,
 * calls the alert action and searches the fragment manager for the alert fragment. It then checks
 * the alert's title and that a tap on confirm leaves the confirm toast. The second test finds the
 * login-state button by its label and checks the toast it shows. Both tests build the screen from
 * an explicit intent, but only the first runs the start task.
 */
package com.quanoto.android.megability_playground;

// Needs the manifest entry for MegaDebugActivity and the layouts activity_mega_debug and of
// MegaAlertFragment (tv_title, tv_text, btn_cancel, btn_confirm, btn_other).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quanoto.android.megability_alert_kit.MegaAlertFragment;
import com.quanoto.android.megability_kit.MegaInitTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** The ability debug screen's alert action lays the alert over it and reports the confirm tap. */
@RunWith(RobolectricTestRunner.class)
public class MegaDebugActivityTest {

    @Test
    public void alertActionShowsTheAlertAndReportsConfirm() {
        // The start task runs, with an empty options map, before the screen is built, so whatever
        // the screen's actions take from the kit is in place first.
        new MegaInitTask().run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        MegaDebugActivity activity = Robolectric.buildActivity(MegaDebugActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MegaDebugActivity.class)).setup().get();

        // The view argument is null, so the action must not depend on which view called it.
        activity.onAlertTest(null);
        // Idling the paused main looper runs the posted work, so a fragment that was added
        // asynchronously is in the list before it is scanned.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment alert = null;
        // Every attached fragment is checked, and if more than one alert fragment were present,
        // the last one found would be used.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MegaAlertFragment) {
                alert = f;
            }
        }
        assertNotNull(alert);
        assertEquals("弹窗标题", ((TextView) alert.getView().findViewById(
                com.quanoto.android.megability_alert_kit.R.id.tv_title)).getText().toString());

        // The click is followed by an idle so that the callback's toast is recorded before the
        // latest toast is read.
        alert.getView().findViewById(com.quanoto.android.megability_alert_kit.R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("onConfirm", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLoginStateButtonTellsTheState() {
        MegaDebugActivity activity = Robolectric.buildActivity(MegaDebugActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MegaDebugActivity.class)).setup().get();
        // Goes from the content view to its first child and then to that child's first child,
        // expecting that level to hold only TextView buttons; any other child type would make the
        // cast in the loop throw a ClassCastException.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        buttons = (ViewGroup) buttons.getChildAt(0);
        TextView state = null;
        for (int i = 0; i < buttons.getChildCount(); i++) {
            // contentEquals compares the label with the button's CharSequence text without first
            // turning that text into a String.
            if ("登录状态".contentEquals(((TextView) buttons.getChildAt(i)).getText())) {
                state = (TextView) buttons.getChildAt(i);
            }
        }
        assertNotNull(state);
        state.performClick();
        // This test runs no start task and no login, so the toast must give the not-logged-in
        // text.
        assertEquals("未登录", ShadowToast.getTextOfLatestToast());
    }
}
