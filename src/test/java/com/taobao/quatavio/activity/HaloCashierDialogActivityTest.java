/*
 * Launches the cashier sheet with no intent and checks its container type. A second test shows the
 * agreement-pay confirmation through a StatusManager on that activity and finds the latest
 * dialog's submit and close views. It then clicks submit to check that the callback's submit is
 * the method called.
 */
package com.taobao.quatavio.activity;

// Needs the manifest entry for HaloCashierDialogActivity and the layout activity_cashier_dialog
// (halo_container a HaloUltronContainer, halo_fl_bg).

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.alibaba.android.fancy.ultron.widget.HaloUltronContainer;
import com.alibaba.android.halo.cashier.status.AggrementCallback;
import com.alibaba.android.halo.cashier.status.StatusManager;
import com.taobao.quatavio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The cashier sheet opens with its container in place. */
@RunWith(RobolectricTestRunner.class)
public class HaloCashierDialogActivityTest {

    @Test
    public void opensWithTheCashierContainer() {
        HaloCashierDialogActivity activity = Robolectric.buildActivity(HaloCashierDialogActivity.class).setup().get();

        assertTrue(activity.findViewById(R.id.halo_container) instanceof HaloUltronContainer);
    }

    @Test
    public void theAgreementReminderCanBeConfirmed() {
        HaloCashierDialogActivity activity = Robolectric.buildActivity(HaloCashierDialogActivity.class).setup().get();
        // A one-slot array, so the anonymous callback can set it.
        final boolean[] submitted = {false};
        new StatusManager(activity).showAggrementPayConfirm(new AggrementCallback() {
            @Override public void submit() { submitted[0] = true; }
            @Override public void cancel() { }
        });
        // Lets the dialog be shown and laid out before its views are measured.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        View submit = dialog.findViewById(R.id.cashier_submit);
        // Submit must be visible with a height, and close must be laid out as well.
        assertTrue(submit.isShown() && submit.getHeight() > 0 && dialog.findViewById(R.id.cashier_close).getHeight() > 0);
        submit.performClick();
        assertTrue(submitted[0]);
    }
}
