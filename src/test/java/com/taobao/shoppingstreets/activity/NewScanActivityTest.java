/*
 * Starts NewScanActivity with no intent. It checks that the scan frame's top_view is as tall as
 * the content area, and that the camera permission was requested with code 1. It then feeds back a
 * denial for that same code and drains the main looper. Finally it expects a
 * PermissionRationaleFragment among the activity's fragments.
 */
package com.taobao.shoppingstreets.activity;

// Needs the manifest entry of NewScanActivity and its layout.

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.taobao.quatavio.R;
import com.taobao.quatavio.fragment.PermissionRationaleFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The scan page asks for the camera at start; when the camera is refused it explains why and offers the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class NewScanActivityTest {

    @Test
    public void theCameraIsAskedForAndARefusalExplainsWhy() {
        // R here is the quatavio package's R, so top_view is looked up in that package's ids.
        NewScanActivity activity = Robolectric.buildActivity(NewScanActivity.class).setup().get();
        // the scan frame's layer lies over the whole preview
        View content = activity.findViewById(android.R.id.content);
        assertEquals(content.getHeight(), activity.findViewById(R.id.top_view).getHeight());
        // Rules out both heights being 0, which would make the equality above pass trivially.
        assertTrue(content.getHeight() > 0);

        // Robolectric records the permission request instead of showing a system dialog.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(request);
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);

        // The result is delivered directly with the same request code 1. A different code would
        // not be the answer to this request.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        // Idling lets the fragment transaction posted for the rationale commit before the
        // fragments are read.
        shadowOf(Looper.getMainLooper()).idle();
        PermissionRationaleFragment shown = null;
        // The last PermissionRationaleFragment found is kept; any one is enough.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PermissionRationaleFragment) {
                shown = (PermissionRationaleFragment) f;
            }
        }
        assertNotNull(shown);
    }
}

