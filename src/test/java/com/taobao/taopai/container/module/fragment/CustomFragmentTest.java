/*
 * Tests CustomFragment's two display modes and its progress dialog. Module overrides
 * createFragment so getFragment yields a DialogPart or a plain CustomFragment. The test adds one
 * fragment to android.R.id.content and the other by tag only, then checks getShowsDialog and the
 * dialog state. Finally it shows progress on the embedded fragment and compares the newest
 * dialog's first TextView with the loading string.
 */
package com.taobao.taopai.container.module.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.taobao.quatavio.R;
import com.taobao.taopai.container.module.CustomModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A module's fragment: embedded in the page unless it asks to be a dialog; its progress shows the
 * loading dialog with the loading text until dismissed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CustomFragmentTest {

    /** A fragment that asks to be a dialog. */
    public static class DialogPart extends CustomFragment<Module> {
        /**
         * Returning true is what getShowsDialog is expected to reflect once the fragment is added.
         */
        @Override
        public boolean useAsDialog() {
            return true;
        }
    }

    /** A module whose fragment is shown as a dialog or embedded, as it is made. */
    static class Module extends CustomModule {
        /**
         * Fixed at construction and read only by createFragment.
         */
        final boolean dialog;

        Module(boolean dialog) {
            this.dialog = dialog;
        }

        @Override
        protected CustomFragment createFragment() {
            return dialog ? new DialogPart() : new CustomFragment<Module>();
        }
    }

    /** The first text shown in the view's tree. */
    private static String textIn(View view) {
        // The search is depth-first, with children in index order. The first TextView found at any
        // depth wins, and a tree with no TextView gives null.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = textIn(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    @Test
    public void fragmentIsEmbeddedOrADialogAndShowsProgress() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        // The module builds the fragment through createFragment; the embedded one must own no
        // Dialog.
        CustomFragment embedded = new Module(false).getFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, embedded).commitNow();
        assertFalse(embedded.getShowsDialog());
        assertNull(embedded.getDialog());

        CustomFragment dialog = new Module(true).getFragment();
        // add with only a tag gives the fragment no container view, and commitNow runs it at once,
        // so the dialog is already showing.
        activity.getSupportFragmentManager().beginTransaction().add(dialog, "dialog").commitNow();
        assertTrue(dialog.getShowsDialog());
        assertTrue(dialog.getDialog().isShowing());

        embedded.showProgress();
        // getLatestDialog returns the most recently shown dialog, so this depends on showProgress
        // showing one after the DialogPart's dialog.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals(activity.getString(R.string.taopai_recorder_loading), textIn(loading.getWindow().getDecorView()));
        embedded.dismissProgress();
        assertFalse(loading.isShowing());
    }
}
