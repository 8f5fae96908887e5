/*
 * Drives CaptureCodeFragment inside a real CaptureBarcodeActivity and checks how its views and
 * camera follow the preview surface and the lifecycle. Each test builds the activity, then idles
 * the main looper 150 ms so the delayed fragment transaction lands, and fetches the fragment by
 * the tag scanFragment. The camera start is set off by hand: the test calls surfaceCreated on
 * every callback registered on the preview's fake holder. The tests then poll up to 200 times at
 * 10 ms, so work the fragment runs on other threads or posts to the looper has about 2 s to
 * finish. The static hasSdkGlobalInit flag is saved before each test and restored after it.
 */
package com.cyrarex.kakalib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrarex.kakalib.camera.CameraManager;
import com.taobao.quatavio.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * CaptureCodeFragment, as the scan screen (CaptureBarcodeActivity) adds it: it shows the caller's
 * tip and keeps the scan frame hidden until the camera has started on its preview surface, then
 * shows the frame; a pause closes the camera.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureCodeFragmentTest {

    /**
     * Reflective handle on CaptureCodeFragment's static hasSdkGlobalInit. Being static, it
     * outlives each test's fragment, which is why the tests put it back.
     */
    private Field sdkInit;
    /**
     * Value of that field before the test, written back in tearDown so one test's init does not
     * carry into the next.
     */
    private Object sdkInitBefore;

    @Before
    public void setUp() throws Exception {
        sdkInit = CaptureCodeFragment.class.getDeclaredField("hasSdkGlobalInit");
        sdkInit.setAccessible(true);
        // get(null) reads a static field, so no fragment instance is needed.
        sdkInitBefore = sdkInit.get(null);
    }

    @After
    public void tearDown() throws Exception {
        sdkInit.set(null, sdkInitBefore);
    }

    @Test
    public void showsScanFrameOnceCameraStartsOnItsSurface() throws Exception {
        // ExtraTipMsg is the extra whose text the fragment shows in its top tip view.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaptureBarcodeActivity.class)
                .putExtra("ExtraTipMsg", "Scan the shelf code");
        ActivityController<CaptureBarcodeActivity> controller =
                Robolectric.buildActivity(CaptureBarcodeActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        CaptureCodeFragment fragment = (CaptureCodeFragment)
                controller.get().getSupportFragmentManager().findFragmentByTag("scanFragment");
        ViewGroup root = (ViewGroup) fragment.getView();

        TextView tip = root.findViewById(R.id.textViewTopTip);
        assertEquals("Scan the shelf code", tip.getText().toString());
        assertEquals(View.VISIBLE, tip.getVisibility());
        View frame = root.findViewById(R.id.barCodeScanView);
        // Before any surface exists the frame is INVISIBLE rather than GONE, so it still keeps its
        // place in the layout.
        assertEquals(View.INVISIBLE, frame.getVisibility());

        // Relies on the preview SurfaceView being the first child of the fragment's root view.
        SurfaceView preview = (SurfaceView) root.getChildAt(0);
        // Robolectric creates no real surface, so the test calls surfaceCreated on each registered
        // callback itself, as the system would.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        // Waits for the frame to turn visible, at most 200 rounds of a 10 ms sleep plus a looper
        // idle, about 2 s.
        for (int i = 0; i < 200 && frame.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, frame.getVisibility());
        assertTrue(fragment.getCameraManager().isOpen());

        // Pausing the activity pauses the fragment too, and the test expects the camera to close.
        // This loop only sleeps and never idles the looper, so the close must finish without
        // main-looper work.
        controller.pause();
        for (int i = 0; i < 200 && fragment.getCameraManager().isOpen(); i++) {
            Thread.sleep(10);
        }
        assertFalse(fragment.getCameraManager().isOpen());
    }

    /**
     * Drives the activity through create and start only, never resume, with the fragment already
     * added. Stop and destroy must still complete from that state.
     */
    @Test
    public void leavingBeforeTheScreenIsResumedDestroysCleanly() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaptureBarcodeActivity.class);
        ActivityController<CaptureBarcodeActivity> controller =
                Robolectric.buildActivity(CaptureBarcodeActivity.class, intent).create().start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        CaptureCodeFragment fragment = (CaptureCodeFragment)
                controller.get().getSupportFragmentManager().findFragmentByTag("scanFragment");
        assertTrue(fragment.isAdded());

        controller.stop().destroy();

        assertTrue(controller.get().isDestroyed());
    }

    @Test
    public void switchingCameraFacingClosesTheOldCamera() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaptureBarcodeActivity.class);
        ActivityController<CaptureBarcodeActivity> controller =
                Robolectric.buildActivity(CaptureBarcodeActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        CaptureCodeFragment fragment = (CaptureCodeFragment)
                controller.get().getSupportFragmentManager().findFragmentByTag("scanFragment");
        SurfaceView preview = (SurfaceView) ((ViewGroup) fragment.getView()).getChildAt(0);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        // Unlike the first test, this loop also allows getCameraManager() to return null until the
        // camera setup has created a manager.
        for (int i = 0; i < 200 && (fragment.getCameraManager() == null || !fragment.getCameraManager().isOpen()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Keeps the manager that was open before the switch, since the test checks that same
        // object afterwards.
        CameraManager oldCamera = fragment.getCameraManager();
        assertTrue(oldCamera.isOpen());

        // changeCameraFacing(true) is expected to close the old camera. The loop gives it up to
        // about 2 s, idling the looper each round.
        fragment.changeCameraFacing(true);
        for (int i = 0; i < 200 && oldCamera.isOpen(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertFalse(oldCamera.isOpen());
    }
}
