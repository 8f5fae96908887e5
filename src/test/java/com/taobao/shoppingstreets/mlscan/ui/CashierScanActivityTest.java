package com.taobao.shoppingstreets.mlscan.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.taobao.shoppingstreets.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The cashier scanner that reads codes with ML Kit: it starts with ML Kit as the app's manifest
 * provider set it up at the process start, and shows the first tab's hint.
 */
@RunWith(RobolectricTestRunner.class)
public class CashierScanActivityTest {

    @Test
    public void startsAndShowsTheFirstTabsHint() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CashierScanActivity.class)
                .putExtra("TAB_INFO", "[{\"tabName\":\"小票\",\"desc\":\"对准小票上的二维码\",\"scanType\":\"qr\"}]");

        CashierScanActivity activity = Robolectric.buildActivity(CashierScanActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("对准小票上的二维码", ((TextView) activity.findViewById(R.id.tv_scan_tint)).getText().toString());
    }
}
