/*
 * Runs MegaInitTask, then builds CashierScanActivity twice: once with CAMERA denied and once with
 * it granted. After idling the main looper, isPermissionGranted is false for the first and true
 * for the second.
 */
package com.quanoto.android.miaojie_scan_bundle;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.quanoto.android.megability_kit.MegaInitTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** The scan screens' base (here the cashier scan): the camera is used only once the camera permission is granted. */
@RunWith(RobolectricTestRunner.class)
public class BaseScanActivityTest {

    @Test
    public void theCameraWaitsForThePermission() {
        Application app = RuntimeEnvironment.getApplication();
        new MegaInitTask().run(app, new HashMap<String, Object>());
        // The permission state is set on the application before each activity is built, so each
        // activity sees it from its creation onwards.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        CashierScanActivity refused = Robolectric.buildActivity(CashierScanActivity.class).setup().get();
        // Idling runs work posted during setup before the flag is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(refused.isPermissionGranted);

        // A new activity is built rather than reusing the refused one, so the flag reflects the
        // granted state from creation.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        CashierScanActivity granted = Robolectric.buildActivity(CashierScanActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(granted.isPermissionGranted);
    }
}
