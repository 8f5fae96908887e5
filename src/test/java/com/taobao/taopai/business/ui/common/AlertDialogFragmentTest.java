/*
 * Starts a real themed AppCompat host activity, builds an AlertDialogFragment for it with request
 * code 7, shows it and clicks one button. The host's onActivityResult records what arrives:
 * request code 7, the clicked DialogInterface button constant as result code, and an Intent only
 * when the builder was given extras. The main looper is drained after showing and after clicking,
 * because the dialog's work is posted there.
 */
package com.taobao.taopai.business.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * (The host activity is a test class, not in the manifest; Robolectric builds it unregistered.)
 * The video module's alert dialog reports the pressed button to its host activity with the
 * request code it was built for and the extras it was given.
 */
@RunWith(RobolectricTestRunner.class)
public class AlertDialogFragmentTest {

    /** A host screen that takes the dialog's result. */
    public static class HostActivity extends AppCompatActivity implements OnActivityResult {
        /**
         * -100 marks that onActivityResult was never called.
         */
        int requestCode = -100;
        int resultCode = -100;
        Intent data;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme must be set before super.onCreate; AppCompat dialogs require an AppCompat
            // theme.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
        }
    }

    /**
     * executePendingTransactions commits the show at once and idling runs the posted work that
     * creates the dialog, so getDialog is non-null by the return; 7 is the request code both tests
     * expect.
     */
    private static AlertDialog show(HostActivity host, AlertDialogFragment.Builder builder) {
        AlertDialogFragment fragment = builder.get(host, 7);
        fragment.show(host.getSupportFragmentManager(), "alert");
        host.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) fragment.getDialog();
    }

    @Test
    public void positiveButtonIsReportedToTheHostWithRequestCodeAndExtras() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
        // Only a positive button is set, with the platform OK label.
        builder.setMessageString("discard the clip?").setPositiveButton(android.R.string.ok);
        builder.putExtra("clip", 3);

        AlertDialog dialog = show(host, builder);
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Clicking only queues the result, so the looper is drained before asserting.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(7, host.requestCode);
        assertEquals(DialogInterface.BUTTON_POSITIVE, host.resultCode);
        // The builder's extra comes back inside the result Intent.
        assertEquals(3, host.data.getIntExtra("clip", 0));
    }

    @Test
    public void withoutExtrasTheResultCarriesNoIntent() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
        // No putExtra call: this is the no-extras case.
        builder.setMessageString("retry?").setNegativeButton(android.R.string.cancel);

        AlertDialog dialog = show(host, builder);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(7, host.requestCode);
        assertEquals(DialogInterface.BUTTON_NEGATIVE, host.resultCode);
        // With no extras the host gets a null Intent, not an empty one.
        assertNull(host.data);
    }
}
