// Needs: manifest entry com.quanoto.android.miaojie_compat.PermissionActivity.
package com.quanoto.android.miaojie_compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.quanoto.android.miaojie_compat.util.PermissonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * The overlay-permission page: "是" opens the system overlay settings for this app, and the
 * return from there answers the waiting check with what the system now allows.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {

    /**
     * Follows the overlay-permission round trip. checkFloatWindowPermisson starts
     * PermissionActivity from the host, and the positive button of its AlertDialog starts the
     * system overlay settings for this package. No answer comes until that result returns. With
     * canDrawOverlays set to true first, the listener must hear exactly "granted", and the page
     * must then finish.
     */
    @Test
    public void acceptingGoesToSettingsAndTheReturnAnswersGranted() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> answers = new ArrayList<>();
        PermissonUtils.checkFloatWindowPermisson(host, new PermissonUtils.IPermissonCheckListener() {
            @Override
            public void onGranted() {
                answers.add("granted");
            }

            @Override
            public void onDenied() {
                answers.add("denied");
            }
        });
        // The page is built from the very intent the host started, so any extras the check put on
        // it reach PermissionActivity.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull(started);
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, started).setup().get();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the click posted before the next started activity
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertNotNull(settings);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
        // Nothing has been answered yet: the listener waits for the settings result, not for the
        // click.
        assertTrue(answers.isEmpty());

        ShadowSettings.setCanDrawOverlays(true);
        // receiveResult hands the settings intent back as a RESULT_OK result; the answer then
        // depends on what ShadowSettings now reports, so the overlay permission is set to true
        // first.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);

        assertEquals(1, answers.size());
        assertEquals("granted", answers.get(0));
        assertTrue(activity.isFinishing());
    }
}
