// Needs: manifest entry com.zalvania.wx.map.BRTMapWebViewX5Activity (handoff/manifest-h37.xml), layout activity_zalvania_wx_map_x5.
package com.zalvania.wx.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.cameraview.CameraView;
import com.taobao.quatavio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;

/**
 * The X5 indoor map screen asks for location (and the other map permissions) before it builds its
 * web view; its BRTMapWebViewX5ActivityHandler answers the GPS retry (sent 6 s after GPS failed
 * to start) by restarting the location updates.
 */
@RunWith(RobolectricTestRunner.class)
public class BRTMapWebViewX5ActivityTest {

    @Test
    public void asksForThePermissionsBeforeLoadingTheMap() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BRTMapWebViewX5Activity.class);
        // A URL is given, yet the activity is expected to ask for permissions before any web view
        // is built.
        intent.putExtra(BRTMapWebViewX5Activity.PARAM_URL, "https://map.example/indoor?mall=1");
        BRTMapWebViewX5Activity activity = Robolectric.buildActivity(BRTMapWebViewX5Activity.class, intent).create().get();

        // The shadow activity keeps the last requestPermissions call it saw. A null here would
        // mean nothing was asked.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(request);
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        // Until the permissions are answered the "initialising" text stays and no web view is added.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_init_x5).getVisibility());
    }

    @Test
    public void theGpsRetryRestartsTheLocationUpdates() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BRTMapWebViewX5Activity.class);
        // Only create has run. That is enough for startGpsLocation to register a GPS listener with
        // the shadow LocationManager.
        BRTMapWebViewX5Activity activity = Robolectric.buildActivity(BRTMapWebViewX5Activity.class, intent).create().get();
        LocationManager locations = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        activity.startGpsLocation();
        LocationListener first = shadowOf(locations).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).get(0);

        Field field = BRTMapWebViewX5Activity.class.getDeclaredField("handler");
        field.setAccessible(true);
        ((Handler) field.get(activity)).sendEmptyMessageDelayed(10, 6000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        // Exactly one listener, and not the first one, shows the old updates were dropped and new
        // ones requested rather than stacked.
        assertEquals(1, shadowOf(locations).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
        assertNotSame(first, shadowOf(locations).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).get(0));
    }

    @Test
    public void theCameraIsStoppedWhileThePageIsPausedAndStartsAgainOnResume() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BRTMapWebViewX5Activity.class);
        // The activity is taken to resumed before the camera opens, so the later pause and resume
        // act on a live camera.
        ActivityController<BRTMapWebViewX5Activity> controller =
                Robolectric.buildActivity(BRTMapWebViewX5Activity.class, intent).create().start().resume();
        BRTMapWebViewX5Activity activity = controller.get();
        // openCamera and cameraView are private, so reflection both opens the camera and reaches
        // its view. The camera is confirmed open before any pause.
        Method open = BRTMapWebViewX5Activity.class.getDeclaredMethod("openCamera");
        open.setAccessible(true);
        open.invoke(activity);
        Field field = BRTMapWebViewX5Activity.class.getDeclaredField("cameraView");
        field.setAccessible(true);
        CameraView camera = (CameraView) field.get(activity);
        assertTrue(camera.isCameraOpened());

        // Pausing closes the camera and resuming opens it again, so the camera's state follows the
        // activity's visible lifetime.
        controller.pause();
        assertFalse(camera.isCameraOpened());
        controller.resume();
        assertTrue(camera.isCameraOpened());
        // The controller goes through pause, stop and destroy so the camera and activity are
        // released before the next test.
        controller.pause().stop().destroy();
    }
}
