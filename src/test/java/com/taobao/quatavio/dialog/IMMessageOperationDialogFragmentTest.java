/*
 * Shows the chat message menu on a plain FragmentActivity and drives it through its views. The
 * show helper wires the topping state and both listeners to count into a two-slot array, with
 * index 0 for topping and 1 for delete. It then runs pending fragment transactions and idles the
 * main looper so the dialog is on screen. The item helper reaches the menu rows by their position
 * inside the dialog's content view. The last test calls show twice on the same fragment before any
 * transaction runs and expects only one fragment to be added.
 */
package com.taobao.quatavio.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The long-press menu of a chat message: a topping item whose label follows the current state,
 * and a delete item; either tap tells its listener and closes the menu.
 * Needs colors black, white and f0f0f0.
 */
@RunWith(RobolectricTestRunner.class)
public class IMMessageOperationDialogFragmentTest {

    /**
     * Kept in a field so the helper and the tests use the same activity's fragment manager.
     */
    private FragmentActivity activity;

    /**
     * The listeners write into calls: calls[0] counts topping taps and calls[1] counts delete
     * taps; topping sets the state the first row's label reflects.
     */
    private IMMessageOperationDialogFragment show(final boolean topping, final int[] calls) {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        IMMessageOperationDialogFragment menu = new IMMessageOperationDialogFragment();
        menu.setOnToppingStatus(new IMMessageOperationDialogFragment.OnToppingStatus() {
            @Override
            public boolean isTopping() {
                return topping;
            }
        });
        menu.setOnToppingListener(new IMMessageOperationDialogFragment.OnToppingListener() {
            @Override
            public void onTopping() {
                calls[0]++;
            }
        });
        menu.setOnDeleteListener(new IMMessageOperationDialogFragment.OnDeleteListener() {
            @Override
            public void onDelete() {
                calls[1]++;
            }
        });
        menu.show(activity.getSupportFragmentManager());
        // show only queues a transaction; running it and then idling the looper make getDialog()
        // return a dialog that is already showing.
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        return menu;
    }

    private static TextView item(Dialog dialog, int index) {
        // Rows are read by index from the first child of the dialog's content view: index 0 is the
        // topping row and index 2 is the delete row.
        ViewGroup root = (ViewGroup) dialog.getWindow().getDecorView().findViewById(android.R.id.content);
        ViewGroup list = (ViewGroup) root.getChildAt(0);
        return (TextView) list.getChildAt(index);
    }

    @Test
    public void aToppedMessageOffersToUntopAndTappingItTellsTheListener() {
        int[] calls = new int[2];
        IMMessageOperationDialogFragment menu = show(true, calls);
        Dialog dialog = menu.getDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());

        TextView topping = item(dialog, 0);
        assertEquals("取消置顶", topping.getText().toString());
        topping.performClick();
        // The looper is idled after the click so the menu's closing has run before isShowing() is
        // checked.
        ShadowLooper.idleMainLooper();

        assertEquals(1, calls[0]);
        assertEquals(0, calls[1]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void deleteTellsTheDeleteListenerOnly() {
        int[] calls = new int[2];
        IMMessageOperationDialogFragment menu = show(false, calls);
        Dialog dialog = menu.getDialog();

        // The message is not topped, so the first row shows the plain topping label instead of the
        // untop label.
        assertEquals("置顶", item(dialog, 0).getText().toString());
        TextView delete = item(dialog, 2);
        assertEquals("删除", delete.getText().toString());
        delete.performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(0, calls[0]);
        assertEquals(1, calls[1]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aQuickDoubleShowAddsTheMenuOnce() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        IMMessageOperationDialogFragment menu = new IMMessageOperationDialogFragment();
        menu.show(activity.getSupportFragmentManager());
        // The second show comes before any transaction has run, yet the menu must still be added
        // only once.
        menu.show(activity.getSupportFragmentManager());
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();

        assertTrue(menu.getDialog().isShowing());
        // Counts every fragment in the manager, so a second add would make this 2.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
    }
}
