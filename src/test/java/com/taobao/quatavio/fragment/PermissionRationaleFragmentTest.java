/*
 * Tests the permission rationale dialog in its two-button style and its second single-button
 * style. Each test builds the fragment through chained setters, shows it under FRAGMENT_TAG in a
 * plain FragmentActivity and idles the main looper so the dialog exists. It then taps a button and
 * checks which NoticeDialogListener callback the Recorder saw.
 */
package com.taobao.quatavio.fragment;

// Needs layout fragment_permission_rational (ids title, content, hint, bottom_ll, negative_btn,
// positive_btn, confirm_btn, ok_btn).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.taobao.quatavio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Both tests assert that exactly one call was recorded, so a button that fired both callbacks, or
 * one callback twice, fails.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionRationaleFragmentTest {

    /** Records the callbacks in order. */
    private static class Recorder implements PermissionRationaleFragment.NoticeDialogListener {
        /**
         * Appended to by each callback in call order; the dialog passed in is not looked at.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public void onDialogPositiveClick(DialogFragment dialog) {
            calls.add("positive");
        }

        @Override
        public void onDialogNegativeClick(DialogFragment dialog) {
            calls.add("negative");
        }
    }

    /**
     * show only queues the fragment transaction, so the looper is idled first; before that,
     * getDialog would still be null.
     */
    private Dialog show(FragmentActivity activity, PermissionRationaleFragment fragment) {
        fragment.show(activity.getSupportFragmentManager(), PermissionRationaleFragment.FRAGMENT_TAG);
        shadowOf(Looper.getMainLooper()).idle();
        return fragment.getDialog();
    }

    @Test
    public void twoButtonDialogShowsTheTextsAndTellsWhichButtonWasTapped() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Recorder recorder = new Recorder();
        PermissionRationaleFragment fragment = new PermissionRationaleFragment()
                .setTitle("需要相机权限").setContent("扫码需要使用相机")
                .setNegativeHint("不用了").setPositiveHint("去设置")
                .setActionType(PermissionRationaleFragment.DOUBLE_ACTON)
                .setNoticeDialogListener(recorder);
        // With DOUBLE_ACTON, bottom_ll is expected to be visible, with the hints on negative_btn
        // and positive_btn.
        Dialog dialog = show(activity, fragment);

        assertEquals("需要相机权限", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("扫码需要使用相机", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.bottom_ll).getVisibility());
        Button negative = dialog.findViewById(R.id.negative_btn);
        assertEquals("不用了", negative.getText().toString());
        assertEquals("去设置", ((Button) dialog.findViewById(R.id.positive_btn)).getText().toString());

        negative.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, recorder.calls.size());
        assertEquals("negative", recorder.calls.get(0));
        // A null lookup by tag shows that the tap also dismissed the fragment and removed it from
        // the manager.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(PermissionRationaleFragment.FRAGMENT_TAG));
    }

    @Test
    public void secondSingleButtonStyleUsesTheOkButtonAndReportsPositive() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Recorder recorder = new Recorder();
        // Only a positive hint is set, and SINGLE_ACTION2 is expected to show it on ok_btn rather
        // than on positive_btn.
        PermissionRationaleFragment fragment = new PermissionRationaleFragment()
                .setPositiveHint("知道了")
                .setActionType(PermissionRationaleFragment.SINGLE_ACTION2)
                .setNoticeDialogListener(recorder);
        Dialog dialog = show(activity, fragment);

        Button ok = dialog.findViewById(R.id.ok_btn);
        assertEquals(View.VISIBLE, ok.getVisibility());
        assertEquals("知道了", ok.getText().toString());
        ok.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Tapping the ok button reports through onDialogPositiveClick.
        assertEquals(1, recorder.calls.size());
        assertEquals("positive", recorder.calls.get(0));
    }
}
