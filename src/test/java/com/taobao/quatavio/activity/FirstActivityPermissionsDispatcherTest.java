/*
 * Builds the splash activity, asks the dispatcher to request the phone-state permission, and reads
 * the recorded request to check its code and permission. It then answers with a refusal twice.
 * Under code 4 nothing may start. Under the recorded code the city and mall selection page must
 * start and the splash must finish. tearDown clears the shared preferences so flags stored here do
 * not carry into other tests.
 */
package com.taobao.quatavio.activity;

// Needs the manifest entries for FirstActivity and CityAndMallSelectActivity.

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.taobao.quatavio.db.SharePreferenceHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The splash screen's phone-state request: the system is asked under request code 3, answers
 * under other codes are ignored, and a refusal still leads on to the next page.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstActivityPermissionsDispatcherTest {

    @After
    public void tearDown() {
        // commit writes synchronously, so the cleared state is in place before the next test
        // starts.
        SharePreferenceHelper.getInstance().getSharedPreferencesEditor().clear().commit();
    }

    @Test
    public void aRefusalStillLeadsOn() {
        FirstActivity activity = Robolectric.buildActivity(FirstActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // Drops activities started during setup, so later reads see only what the permission flow
        // starts.
        shadow.clearNextStartedActivities();

        FirstActivityPermissionsDispatcher.requestPermissionAndDoWorkWithCheck(activity);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(FirstActivityPermissionsDispatcher.REQUEST_REQUESTPERMISSIONANDDOWORK, request.requestCode);
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);
        // Cleared again after the request, so a start caused by the request itself is not taken
        // for the answer's.
        shadow.clearNextStartedActivities();

        int[] denied = {PackageManager.PERMISSION_DENIED};
        // 4 is not the dispatcher's request code, so this refusal must be ignored and start
        // nothing.
        activity.onRequestPermissionsResult(4, request.requestedPermissions, denied);
        assertNull(shadow.getNextStartedActivity());

        // The same refusal under the matching code must still lead on.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        Intent next = shadow.getNextStartedActivity();
        assertEquals(CityAndMallSelectActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
