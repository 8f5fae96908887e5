// Needs: manifest entry com.quanoto.big_garbage.permisson.ParkingScanReceiptActivity; layout garbage_activity_permission.
package com.quanoto.big_garbage.permisson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.taobao.shoppingstreets.mlscan.CashierScanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The parking-receipt entry: with the camera allowed it hands its extras to the cashier scanner, which starts, and closes. */
@RunWith(RobolectricTestRunner.class)
public class ParkingScanReceiptActivityTest {

    @Test
    public void withCameraAllowedOpensTheScannerWithTheSameExtras() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParkingScanReceiptActivity.class);
        intent.putExtra("parkId", "P-12");

        ParkingScanReceiptActivity activity =
                Robolectric.buildActivity(ParkingScanReceiptActivity.class, intent).setup().get();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(CashierScanActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("P-12", started.getStringExtra("parkId"));
        assertTrue(activity.isFinishing());
        // the scanner starts: CameraX is set up from the manifest, and the device has no camera
        CashierScanActivity scanner = Robolectric.buildActivity(CashierScanActivity.class, started).setup().get();
        assertFalse(scanner.isFinishing());
    }

    @Test
    public void aRecreatedPageWaitingForTheResultOpensNoSecondScanner() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParkingScanReceiptActivity.class);
        intent.putExtra("requestCode", 7);
        ActivityController<ParkingScanReceiptActivity> controller =
                Robolectric.buildActivity(ParkingScanReceiptActivity.class, intent).setup();
        Intent first = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(CashierScanActivity.class.getName(), first.getComponent().getClassName());

        // a rotation while the scanner is open recreates this page from its saved state
        controller.recreate();

        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
