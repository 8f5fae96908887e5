/*
 * Opens KakaLibServerErrorDialogFragment, built from an error title and a barcode, under the tag
 * err in a bare FragmentActivity. One test checks that both texts land in their views and that the
 * search button removes the dialog. The other checks that the same click starts an activity whose
 * search extra is the barcode. Views are found by ids resolved by name through the id helper.
 */
package com.cyrarex.kakalib.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The "barcode not in database" dialog shows the error and the code; its search button closes it.
 * Needs layout kakalib_product_server_error_dialog (textViewProductErrorTitle,
 * textViewProductErrorBarcode, buttonProductError2Search).
 */
@RunWith(RobolectricTestRunner.class)
public class KakaLibServerErrorDialogFragmentTest {

    /**
     * Resolves a view id by name in the activity's package. getIdentifier returns 0 when no
     * resource has that name.
     */
    private static int id(Activity a, String name) {
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }

    @Test
    public void showsErrorAndCodeAndSearchCloses() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The first argument is the error title, the second the barcode.
        KakaLibServerErrorDialogFragment dialog = KakaLibServerErrorDialogFragment.newInstance("未找到商品", "6901234567892");
        dialog.show(activity.getSupportFragmentManager(), "err");
        // Runs the show transaction now so getView is non-null.
        activity.getSupportFragmentManager().executePendingTransactions();

        View root = dialog.getView();
        assertEquals("未找到商品", ((TextView) root.findViewById(id(activity, "textViewProductErrorTitle"))).getText().toString());
        assertEquals("6901234567892", ((TextView) root.findViewById(id(activity, "textViewProductErrorBarcode"))).getText().toString());

        root.findViewById(id(activity, "buttonProductError2Search")).performClick();
        // The dismissal is itself a transaction. Executing it and idling the looper lets the tag
        // lookup see that the dialog is gone.
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("err"));
    }

    @Test
    public void searchLooksUpTheScannedCode() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        KakaLibServerErrorDialogFragment dialog = KakaLibServerErrorDialogFragment.newInstance("未找到商品", "6901234567892");
        dialog.show(activity.getSupportFragmentManager(), "err");
        activity.getSupportFragmentManager().executePendingTransactions();

        dialog.getView().findViewById(id(activity, "buttonProductError2Search")).performClick();

        // Robolectric records started activities instead of launching them; this takes the next
        // one it recorded.
        Intent search = shadowOf(activity).getNextStartedActivity();
        // The scanned code travels in the string extra search.
        assertEquals("6901234567892", search.getStringExtra("search"));
    }
}
