/*
 * Shows the scan help through KakaLibCameraDialogHelper.showScanHelpDialog. Checks that a
 * KakaLibScanHelpDialogFragment is registered under CAMERA_HELP, that its dialog is showing, and
 * that its view exists and is visible.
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

/** The scan help, shown through the camera dialog helper under the tag CAMERA_HELP. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KakaLibScanHelpDialogFragmentTest {

    @Test
    public void showsTheHelpLayout() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The camera helper is built with null, and it uses tags of its own such as CAMERA_HELP
        // rather than REQUEST_PRODUCT.
        new KakaLibCameraDialogHelper(null).showScanHelpDialog(activity);
        shadowOf(Looper.getMainLooper()).idle();

        KakaLibScanHelpDialogFragment dialog = (KakaLibScanHelpDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CAMERA_HELP");
        assertNotNull(dialog);
        // isShowing confirms the dialog window was shown, not merely that the fragment was added.
        assertTrue(dialog.getDialog().isShowing());
        assertNotNull(dialog.getView());
        assertEquals(View.VISIBLE, dialog.requireView().getVisibility());
    }
}
