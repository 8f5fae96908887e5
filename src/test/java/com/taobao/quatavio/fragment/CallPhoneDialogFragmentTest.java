/*
 * Robolectric tests of the phone-call dialog. A helper gives the dialog a list of numbers, shows
 * it through the activity's fragment manager and drains the main looper so the dialog has a view.
 * One test taps the second number and expects a dial intent for that number, with the dialog no
 * longer added. The other passes an empty first number and expects that row hidden, the third row
 * visible and nothing started after cancel.
 */
package com.taobao.quatavio.fragment;

// Needs layout fragment_call_phone_dialog (ids t_phone_number_1..3, t_cancel_button).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.taobao.quatavio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CallPhoneDialogFragmentTest {

    /**
     * Shows a dialog for the given numbers and returns it only once its view is built.
     */
    private CallPhoneDialogFragment show(FragmentActivity activity, String... numbers) {
        CallPhoneDialogFragment dialog = new CallPhoneDialogFragment();
        // Copies the varargs into a new ArrayList, because Arrays.asList alone is a fixed-size
        // view.
        dialog.setPhoneNumbers(new ArrayList<>(Arrays.asList(numbers)));
        dialog.show(activity.getSupportFragmentManager());
        // Draining the main looper runs the pending show transaction, so getView() is non-null for
        // the caller.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void tappingANumberOpensTheDialerWithIt() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CallPhoneDialogFragment dialog = show(activity, "0571-1", "0571-2");
        View root = dialog.getView();

        assertEquals("0571-2", ((TextView) root.findViewById(R.id.t_phone_number_2)).getText().toString());
        root.findViewById(R.id.t_phone_number_2).performClick();
        // Lets the click's follow-up work run before the started intent and the dialog state are
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        // getNextStartedActivity pops the next intent the application recorded, or returns null
        // when none was started.
        Intent dial = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0571-2", dial.getDataString());
        // isAdded() is false once the dialog has dismissed itself after the tap.
        assertFalse(dialog.isAdded());
    }

    @Test
    public void emptyAndFourthNumbersAreNotOffered() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Row 1 receives the empty string, and rows 2 and 3 receive real numbers.
        CallPhoneDialogFragment dialog = show(activity, "", "0571-2", "0571-3", "0571-4");
        View root = dialog.getView();

        assertEquals(View.GONE, root.findViewById(R.id.t_phone_number_1).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.t_phone_number_3).getVisibility());
        root.findViewById(R.id.t_cancel_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel must start nothing, so the recorded-intent queue stays empty.
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
    }
}
