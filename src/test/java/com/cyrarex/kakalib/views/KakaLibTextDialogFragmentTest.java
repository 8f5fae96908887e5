/*
 * Shows the camera-opening error through KakaLibCameraDialogHelper.showOpenCameraErrorDialog and
 * finds the KakaLibTextDialogFragment under the tag CAMERA_OPENING_ERROR. Checks that its text
 * equals the string kakalib_msg_camera_framework_bug. Then dismisses the dialog and expects the
 * host activity to be finishing.
 */
package com.cyrarex.kakalib.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.cyrarex.kakalib.util.dialoghelper.KakaLibCameraDialogHelper;

/** The scanner's camera-error message, shown through its dialog helper: the text is shown and closing it ends the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KakaLibTextDialogFragmentTest {

    @Test
    public void showsTheCameraErrorAndClosingItFinishesTheScreen() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new KakaLibCameraDialogHelper(null).showOpenCameraErrorDialog(activity);
        shadowOf(Looper.getMainLooper()).idle();

        KakaLibTextDialogFragment dialog = (KakaLibTextDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CAMERA_OPENING_ERROR");
        assertNotNull(dialog);
        // The text view's id is aaa, resolved by name.
        int textId = activity.getResources().getIdentifier("aaa", "id", activity.getPackageName());
        TextView text = dialog.requireView().findViewById(textId);
        int msgId = activity.getResources().getIdentifier("kakalib_msg_camera_framework_bug", "string", activity.getPackageName());
        assertEquals(activity.getString(msgId), text.getText().toString());

        // A plain dismiss, with no button click, is enough to finish the host once the looper
        // runs.
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
