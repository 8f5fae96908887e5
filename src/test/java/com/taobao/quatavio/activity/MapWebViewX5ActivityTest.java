/*
 * Starts the AR map web page twice, once with an encoded link to a host outside the map's and once
 * with no link. In both cases a dialog must show while the activity stays open. For the foreign
 * link, clicking the dialog's positive button must then finish the activity. The main looper is
 * drained after setup and after the click so that posted work, such as showing the dialog, runs
 * before the asserts.
 */
package com.taobao.quatavio.activity;

// Needs the manifest entry for MapWebViewX5Activity.

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The AR map page refuses a link outside the map host: it warns, and closes when the warning is dismissed. */
@RunWith(RobolectricTestRunner.class)
public class MapWebViewX5ActivityTest {

    @Test
    public void refusesAForeignLink() {
        // The link is passed percent-encoded under the key param_ar_url.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapWebViewX5Activity.class)
                .putExtra("param_ar_url", "https%3A%2F%2Fxbrtbeacon.net%2Far");
        MapWebViewX5Activity activity = Robolectric.buildActivity(MapWebViewX5Activity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // The warning alone does not close the page; closing waits for the dismissal.
        assertFalse(activity.isFinishing());
        // The dialog may be a platform or an AndroidX AlertDialog, and each kind is clicked
        // through its own class; any other dialog type is left unclicked, so the final finishing
        // check would not hold.
        if (dialog instanceof android.app.AlertDialog) {
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void warnsWhenStartedWithoutALink() {
        MapWebViewX5Activity activity = Robolectric.buildActivity(MapWebViewX5Activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }
}
