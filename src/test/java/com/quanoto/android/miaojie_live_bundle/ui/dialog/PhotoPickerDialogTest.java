/*
 * Each test shows a new PhotoPickerDialog in a new FragmentActivity. Every type from the item
 * listener is recorded in picked, and every isCancel flag from the dismiss listener in cancelled.
 * The test clicks one button and compares both lists. The camera gives [CAMERA] and one close that
 * is not a cancel; the cancel button gives no pick and one cancel.
 */
package com.quanoto.android.miaojie_live_bundle.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.quanoto.android.miaojie_live_bundle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The cover picker sheet: choosing the camera reports it and the close is no cancel; the cancel button closes as a cancel. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickerDialogTest {

    /**
     * These are fields so the listeners set in show can write to them. JUnit makes a new instance
     * for each test, so both lists start empty.
     */
    private final List<Integer> picked = new ArrayList<>();
    private final List<Boolean> cancelled = new ArrayList<>();

    private PhotoPickerDialog show() {
        FragmentActivity anchor = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PhotoPickerDialog dialog = PhotoPickerDialog.newInstance();
        dialog.setOnItemClickListener((view, type) -> picked.add(type));
        dialog.setOnDismissListener((isCancel, d) -> cancelled.add(isCancel));
        dialog.show(anchor.getSupportFragmentManager(), "picker");
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void theCameraIsReportedAndIsNoCancel() {
        PhotoPickerDialog dialog = show();

        dialog.getView().findViewById(R.id.tv_camera).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(PhotoPickerDialog.CAMERA), picked);
        // List.of(false) requires exactly one dismiss, and requires that it not be a cancel.
        assertEquals(List.of(false), cancelled);
    }

    @Test
    public void theCancelButtonClosesAsACancel() {
        PhotoPickerDialog dialog = show();

        dialog.getView().findViewById(R.id.tv_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, picked.size());
        assertEquals(List.of(true), cancelled);
    }
}
