/*
 * Shows the no-price dialog through KakaLibBarCodeProductDialogHelper in a bare FragmentActivity.
 * Checks that a KakaLibProductNotInServerErrorDialogFragment lands under the tag REQUEST_PRODUCT
 * with the scanned barcode as its title text.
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

/** A scanned product without a price, shown through the barcode product dialog helper. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KakaLibProductNotInServerErrorDialogFragmentTest {

    @Test
    public void showsTheScannedProductsTitle() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The helper is built with null. The barcode is the second argument and the message the
        // third.
        new KakaLibBarCodeProductDialogHelper(null).showHasNoPriceDialog(activity, "6901234567892", "no price");
        // DialogFragment shows through a committed transaction, which runs when the looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();

        KakaLibProductNotInServerErrorDialogFragment dialog = (KakaLibProductNotInServerErrorDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("REQUEST_PRODUCT");
        assertNotNull(dialog);
        // The id is looked up by name at run time, so the test needs no compiled resource constant
        // for it.
        int titleId = activity.getResources().getIdentifier("textViewProductTitle", "id", activity.getPackageName());
        // The title view shows the barcode, not the message text.
        assertEquals("6901234567892", ((TextView) dialog.requireView().findViewById(titleId)).getText().toString());
    }
}
