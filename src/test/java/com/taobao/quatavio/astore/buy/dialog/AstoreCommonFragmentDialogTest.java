/*
 * Runs AstoreCommonFragmentDialog through one show-and-close cycle on a Robolectric
 * FragmentActivity. The title comes from the interface set before show, and the root view reaches
 * the callback passed to show. A second show straight after the first is dropped. The title bar's
 * close button both removes the fragment and calls the close listener once.
 */
package com.taobao.quatavio.astore.buy.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The store's bottom dialog: it shows the title its caller gives, hands its root to the caller
 * once built, ignores a second show within a second, and its close button dismisses it and tells
 * the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class AstoreCommonFragmentDialogTest {

    @Test
    public void showsTheTitleHandsOverTheRootAndClosesOnTheCloseButton() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AstoreCommonFragmentDialog dialog = new AstoreCommonFragmentDialog();
        dialog.setIuiInterface(() -> "配送时间");
        List<ViewGroup> roots = new ArrayList<>();
        List<Object> closed = new ArrayList<>();
        dialog.setOnCloseListener(closed::add);

        // The roots list collects each root handed over by show, so its size counts how many shows
        // took effect.
        dialog.show(activity.getSupportFragmentManager(), roots::add);
        shadowOf(Looper.getMainLooper()).idle();
        // A second show right after the first falls within one second, so it is ignored and roots
        // keeps one entry.
        dialog.show(activity.getSupportFragmentManager(), roots::add);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, roots.size());
        assertSame(dialog.getRootView(), roots.get(0));
        // The test assumes the root's first child is the title bar, with the title text at index 0
        // and the close button at index 1.
        FrameLayout titleBar = (FrameLayout) dialog.getRootView().getChildAt(0);
        assertEquals("配送时间", ((TextView) titleBar.getChildAt(0)).getText().toString());
        // The fragment is added under the tag AstoreCommonFragmentDialog, which the lookup before
        // and after closing relies on.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("AstoreCommonFragmentDialog"));

        titleBar.getChildAt(1).performClick();
        // Idling lets the dismiss transaction commit, so the tag lookup that follows returns null.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, closed.size());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("AstoreCommonFragmentDialog"));
    }
}
