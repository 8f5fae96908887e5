/*
 * One test passes a TAB_INFO extra: a JSON array of two tabs, each with tabName, desc and
 * scanType. At start the hint shows the first tab's desc and the photo button is GONE. Clicking
 * the second tab's label in the bottom RecyclerView switches the hint to its desc and makes the
 * photo button VISIBLE.
 */
package com.quanoto.android.miaojie_scan_bundle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.android.megability_kit.MegaInitTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** The cashier scan of the scan bundle: its tab row at the bottom switches the hint, and the text tab shows the photo button. */
@RunWith(RobolectricTestRunner.class)
public class CashierScanActivityTest {

    @Test
    public void theTextTabShowsThePhotoButton() {
        Application app = RuntimeEnvironment.getApplication();
        new MegaInitTask().run(app, new HashMap<String, Object>());
        // Camera permission is granted up front, so the activity is built with the permission in
        // place.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The array order sets the tab positions: index 0 is "小票" (qr) and index 1 is "文字" (text).
        // So child 1 below is the text tab, and its desc is the expected hint after the click.
        Intent intent = new Intent(app, CashierScanActivity.class).putExtra("TAB_INFO",
                "[{\"tabName\":\"小票\",\"desc\":\"对准小票上的二维码\",\"scanType\":\"qr\"},"
                        + "{\"tabName\":\"文字\",\"desc\":\"拍下小票上的文字\",\"scanType\":\"text\"}]");
        CashierScanActivity activity = Robolectric.buildActivity(CashierScanActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView hint = activity.findViewById(R.id.tv_scan_tint);
        View photograph = activity.findViewById(R.id.tv_photograph);
        assertEquals("对准小票上的二维码", hint.getText().toString());
        assertEquals(View.GONE, photograph.getVisibility());

        RecyclerView tabs = activity.findViewById(R.id.tabRecyclerView);
        // getChildAt(1) relies on both tabs being laid out as RecyclerView children after setup
        // and the idle above; the title check on the next line confirms the right one was picked.
        TextView textTab = tabs.getChildAt(1).findViewById(R.id.textView);
        assertEquals("文字", textTab.getText().toString());
        // The click is followed by an idle, so any work it posts runs before the hint and button
        // are checked.
        textTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("拍下小票上的文字", hint.getText().toString());
        assertEquals(View.VISIBLE, photograph.getVisibility());
    }
}
