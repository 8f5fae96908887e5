/*
 * Shows SavePicDialog in an activity, rebuilds that activity, and finds the dialog again by its
 * tag. The restored dialog must show the same title and hold the same picture URL. The main looper
 * is idled after each step, so fragment transactions and lifecycle callbacks run before anything
 * is checked.
 */
package com.dradator.shopcore.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import app.context.AppContextHolder2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The save-picture sheet of the shop pages: it keeps its picture when the screen is rebuilt. */
@RunWith(RobolectricTestRunner.class)
public class SavePicDialogTest {

    @Test
    public void theSheetKeepsItsPictureWhenTheScreenIsRebuilt() {
        AppContextHolder2.setAppContext(RuntimeEnvironment.getApplication());
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        new SavePicDialog("https://shop.test/poster.png", "Save poster").showInActivity(controller.get());
        // Lets the fragment transaction started by showInActivity run, so the dialog exists before
        // the rebuild.
        shadowOf(Looper.getMainLooper()).idle();

        // The fragment manager re-creates the dialog through its no-argument constructor. The URL
        // and title must therefore survive in the fragment's saved state, not in constructor
        // arguments.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        // The lookup uses the host activity's class name, which is the tag the dialog is expected
        // to be added under.
        SavePicDialog restored = (SavePicDialog) controller.get().getSupportFragmentManager()
                .findFragmentByTag(FragmentActivity.class.getName());
        assertEquals("Save poster", restored.getSavePicTv().getText().toString());
        assertEquals("https://shop.test/poster.png", restored.getUrl());
    }
}
