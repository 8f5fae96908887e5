/*
 * Requests the camera through LivePermissions.build(...).request on a plain FragmentActivity and
 * collects the returned LiveData's values with a forever observer. The first test checks that a
 * LiveFragment is added under its tag and asks the system for the camera, that nothing is reported
 * before an answer, and that a denial then reports one result and adds a
 * PermissionRationaleFragment. The second test makes the package manager say a rationale should be
 * shown and checks that the dialog shown then survives a back press.
 */
package com.taobao.quatavio.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;

import com.taobao.quatavio.fragment.PermissionRationaleFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The permission fragment behind LivePermissions: it asks the system for the camera, reports a
 * "don't ask again" denial through its LiveData, and shows the denial tip with a way to settings.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveFragmentTest {

    @Test
    public void aDenialIsReportedAndExplained() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LiveData<PermissionResult> result = LivePermissions.build(activity.getSupportFragmentManager())
                .request(Manifest.permission.CAMERA);
        final List<PermissionResult> seen = new ArrayList<>();
        // observeForever needs no lifecycle owner, so every value the LiveData posts is collected.
        result.observeForever(seen::add);
        // The fragment commit and its request run on the main looper, so the looper is idled
        // before the fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        LiveFragment fragment = (LiveFragment) activity.getSupportFragmentManager().findFragmentByTag(LiveFragment.FRAGMENTTAG);
        assertNotNull(fragment);
        // Asking alone must post no value.
        assertTrue(seen.isEmpty());
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // The system's answer is passed in by hand: request code 100 with one camera result,
        // denied.
        fragment.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, seen.size());
        assertTrue(seen.get(0).isDenyPermission(Manifest.permission.CAMERA));
        boolean tipShown = false;
        // Any fragment of that type in the manager counts as the tip being shown.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            tipShown |= f instanceof PermissionRationaleFragment;
        }
        assertTrue(tipShown);
    }

    @Test
    public void theExplanationStaysUntilItsButtonAsksForThePermission() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // With a rationale expected for the camera, the request is expected to show an explanation
        // dialog.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        LivePermissions.build(activity.getSupportFragmentManager()).request(Manifest.permission.CAMERA);
        shadowOf(Looper.getMainLooper()).idle();

        Dialog explanation = ShadowDialog.getLatestDialog();
        assertNotNull(explanation);
        assertTrue(explanation.isShowing());
        // A back press must leave the dialog open, so the explanation stays until its button moves
        // on.
        explanation.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(explanation.isShowing());
    }
}
