/*
 * Runs KakaLibPosterTestActivity with a plain Application, so the app's own Application class is
 * not created. Follows the activity's private cameraManager field, read by reflection: closed
 * after setup, open once surfaceCreated is fired on every callback of the preview's fake holder,
 * and closed again after pause and stop. Unlike the fragment tests, the open and close are checked
 * right after the calls, with no polling.
 */
package com.cyrarex.kakalib.posterscanning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;

import com.cyrarex.kakalib.camera.CameraManager;
import com.taobao.quatavio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/**
 * The poster scan test screen: opened by its intent it shows the preview and the scan button,
 * opens the camera once its preview surface exists, and closes it when the screen stops.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KakaLibPosterTestActivityTest {

    @Test
    public void opensCameraOnSurfaceAndClosesItOnStop() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KakaLibPosterTestActivity.class);
        ActivityController<KakaLibPosterTestActivity> controller =
                Robolectric.buildActivity(KakaLibPosterTestActivity.class, intent).setup();
        KakaLibPosterTestActivity activity = controller.get();

        // The scan button's text must come from the string kakalib_poster_scan.
        assertEquals(activity.getString(R.string.kakalib_poster_scan),
                ((Button) activity.findViewById(R.id.buttonPosterScan)).getText().toString());
        SurfaceView preview = activity.findViewById(R.id.preview_view);
        SurfaceHolder holder = preview.getHolder();
        // cameraManager is private, so it is read by reflection. A rename breaks this test at run
        // time rather than at compile time.
        Field field = KakaLibPosterTestActivity.class.getDeclaredField("cameraManager");
        field.setAccessible(true);
        // The field is already non-null after setup: the manager exists, closed, before any
        // surface does.
        assertFalse(((CameraManager) field.get(activity)).isOpen());

        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // The manager as it stands after the callbacks, kept so the same object can be checked
        // after stop.
        CameraManager camera = (CameraManager) field.get(activity);
        assertTrue(camera.isOpen());

        // Closing is checked right away, so it must happen within the pause or stop calls
        // themselves.
        controller.pause().stop();
        assertFalse(camera.isOpen());
    }
}
