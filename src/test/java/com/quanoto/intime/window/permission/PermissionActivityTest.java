// Needs: manifest entry com.quanoto.intime.window.permission.PermissionActivity.
package com.quanoto.intime.window.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** The overlay-permission prompt a live small window asks for from a screen: "否" answers the waiting check with a denial and closes. */
@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {

    /**
     * The float-window check is expected to start PermissionActivity from the host; the test
     * captures that intent, builds the activity from it and presses the dialog's negative button.
     */
    @Test
    public void refusingAnswersTheWaitingCheckWithDenied() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Each callback is recorded as a string, so the asserts can prove that exactly one answer
        // arrived and that it was the denial.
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
        // Robolectric records started activities instead of launching them, so the intent is taken
        // here and passed to buildActivity below.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(PermissionActivity.class.getName(), started.getComponent().getClassName());

        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, started).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals("直播小窗需要在应用设置中开启悬浮窗权限，是否前往开启权限？",
                shadowOf(dialog).getMessage().toString());
        // The check must still be waiting once the prompt is on screen, before any answer is
        // given.
        assertTrue(PermissonUtils.watingForFloatWindowPermisson());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs any work the click posted before the listener and finishing
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, answers.size());
        assertEquals("denied", answers.get(0));
        assertTrue(activity.isFinishing());
    }
}
