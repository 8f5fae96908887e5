/*
 * Shows a QR link through KakaLibBarCodeProductDialogHelper.showQRUrlDialog in a bare
 * FragmentActivity. Finds the KakaLibQRUrlDialogFragment under the tag REQUEST_PRODUCT, the same
 * tag the no-price dialog uses. Checks that the link is shown as given and that the status line is
 * not empty.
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

import com.cyrarex.kakalib.util.dialoghelper.KakaLibBarCodeProductDialogHelper;

/** A scanned QR link, shown through the barcode product dialog helper with the link and its check status. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KakaLibQRUrlDialogFragmentTest {

    @Test
    public void showsTheLinkWhileItsSafetyIsChecked() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Both the helper's constructor argument and the second argument are null; only the link
        // is given.
        new KakaLibBarCodeProductDialogHelper(null).showQRUrlDialog(activity, null, "https://m.example.com/item?id=1");
        shadowOf(Looper.getMainLooper()).idle();

        KakaLibQRUrlDialogFragment dialog = (KakaLibQRUrlDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("REQUEST_PRODUCT");
        assertNotNull(dialog);
        String pkg = activity.getPackageName();
        // Ids are resolved by name, including the dailog_ spelling, which must match the layout as
        // it stands.
        TextView link = dialog.requireView().findViewById(activity.getResources().getIdentifier("dailog_qr_content", "id", pkg));
        assertEquals("https://m.example.com/item?id=1", link.getText().toString());
        TextView status = dialog.requireView().findViewById(activity.getResources().getIdentifier("dailog_qr_url_status", "id", pkg));
        // The exact status wording is not asserted, only that some status text is shown.
        assertTrue(status.getText().length() > 0);
    }
}
