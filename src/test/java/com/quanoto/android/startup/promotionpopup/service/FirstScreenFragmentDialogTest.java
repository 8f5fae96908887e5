/*
 * Shows the splash-ad dialog with a three-second stay on a bare FragmentActivity. The test then
 * moves the paused main looper's clock forward one second at a time, checking the skip button's
 * countdown label after each step and that the dialog is removed once the stay ends.
 */
package com.quanoto.android.startup.promotionpopup.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import com.quanoto.android.startup.promotionpopup.model.FirstScreenInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** The splash ad counts its skip button down once a second and closes after the ad's stay. */
@RunWith(RobolectricTestRunner.class)
public class FirstScreenFragmentDialogTest {

    @Test
    public void countsDownAndCloses() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FirstScreenDownloadService.FirstScreenPreferenceData ad = new FirstScreenDownloadService.FirstScreenPreferenceData();
        ad.info = new FirstScreenInfo();
        ad.info.rid = "ad1";
        ad.info.staySec = 3;
        FirstScreenFragmentDialog dialog = new FirstScreenFragmentDialog();
        dialog.setData(ad);
        dialog.showAllowingStateLoss(host.getSupportFragmentManager(), "firstScreenAdShow");
        // Runs the pending show transaction so the dialog and its views exist before the button
        // lookup.
        shadowOf(Looper.getMainLooper()).idle();

        // The id is a private static constant read by reflection, so the lookup uses the same id
        // the dialog gave the button.
        int skipId = (int) ReflectionHelpers.getStaticField(FirstScreenFragmentDialog.class, "SKIP_BUTTON_ID");
        Button skip = dialog.getDialog().findViewById(skipId);
        // staySec 3 gives a starting label of 3; each 1000 ms of looper time lowers it by one,
        // through 3, 2 and 1.
        assertEquals("跳过3s", skip.getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("跳过2s", skip.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("跳过1s", skip.getText().toString());
        // After two of the three seconds the dialog is still attached.
        assertTrue(dialog.isAdded());

        // The third second brings the count to zero; the extra idle runs any tasks that last tick
        // queued, so the removal has finished before the tag lookup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(host.getSupportFragmentManager().findFragmentByTag("firstScreenAdShow"));
        assertFalse(dialog.isAdded());
    }
}
