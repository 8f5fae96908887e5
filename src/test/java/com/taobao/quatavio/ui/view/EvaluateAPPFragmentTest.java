/*
 * Shows EvaluateAPPFragment in a FragmentActivity and clicks its confirm or cancel button, with a
 * listener that counts each callback. The show helper runs pending fragment transactions and then
 * idles the main looper, so the dialog exists and is showing before a test looks it up. Each click
 * is followed by another idle, so the dismissal has run before isShowing is checked. Each test
 * builds its own activity and listener, so counts never carry over between tests.
 */
package com.taobao.quatavio.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.taobao.quatavio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The "rate the app" dialog: confirm and cancel each tell the listener and close.
 * Needs res/layout/fragment_evaluate_app.xml (ids cancel, confirm) and dimen
 * evaluate_app_fragment_width.
 */
@RunWith(RobolectricTestRunner.class)
public class EvaluateAPPFragmentTest {

    /**
     * Counts calls instead of acting on them, so a test can check that one click gave exactly one
     * callback of the right kind and none of the other.
     */
    static class CountingListener implements EvaluateAPPFragment.DialogListener {
        int confirms;
        int cancels;

        @Override
        public void onConfirm() {
            confirms++;
        }

        @Override
        public void onCancel() {
            cancels++;
        }
    }

    private EvaluateAPPFragment show(CountingListener listener) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EvaluateAPPFragment fragment = new EvaluateAPPFragment();
        fragment.setDialogListener(listener);
        fragment.show(activity.getSupportFragmentManager(), "evaluate");
        // show() only commits a transaction; executing it here creates the dialog before the test
        // reads it.
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        return fragment;
    }

    @Test
    public void confirmTellsTheListenerAndCloses() {
        CountingListener listener = new CountingListener();
        EvaluateAPPFragment fragment = show(listener);
        Dialog dialog = fragment.getDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());

        View confirm = dialog.findViewById(R.id.confirm);
        confirm.performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(1, listener.confirms);
        assertEquals(0, listener.cancels);
        // The dialog was read before the click, so this checks that the same window was closed.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancelTellsTheListenerAndCloses() {
        CountingListener listener = new CountingListener();
        EvaluateAPPFragment fragment = show(listener);
        Dialog dialog = fragment.getDialog();

        dialog.findViewById(R.id.cancel).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(0, listener.confirms);
        assertEquals(1, listener.cancels);
        assertFalse(dialog.isShowing());
    }
}
