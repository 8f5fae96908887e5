/*
 * Opens DegradeRecordVideoActivity under Robolectric and drives it through touch events and a back
 * key. The first test resolves the degrade record URL through the package manager to this
 * activity, taps the camera overlay and checks the focus image before and after the main looper is
 * idled, then presses back. The second test supplies params both as an extra and in the URL, then
 * reads back the params the page stored in its own intent. The third test checks that a drag
 * leaves the focus box hidden. tearDown releases the statically held flow controller.
 */
package com.taobao.taopai.business.degrade.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.degrade.camera.CameraView;
import com.taobao.taopai.business.util.PageUrlConstants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The simpler (degraded) recorder: the degrade record URL opens it; it shows the camera with its
 * overlay, a tap shows the focus box until the camera has focused, and back leaves the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DegradeRecordVideoActivityTest {

    @After
    public void tearDown() {
        TPControllerInstance.relase();
    }

    @Test
    public void recordUrlOpensTheCameraAndATapFocuses() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(PageUrlConstants.DEGRADE_RECORD_VIDEO_URL))
                .setPackage(app.getPackageName());
        // resolveActivity with no flags checks that the manifest's intent filter maps this URL to
        // the degraded recorder.
        assertEquals(DegradeRecordVideoActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);

        DegradeRecordVideoActivity page = Robolectric.buildActivity(DegradeRecordVideoActivity.class, intent).setup().get();
        assertTrue(page.findViewById(R.id.camera_view) instanceof CameraView);

        View overlay = page.findViewById(R.id.camera_overlay);
        View focus = page.findViewById(R.id.img_focus);
        long t = SystemClock.uptimeMillis();
        // A tap: down at (100,100), then up 50 after it at (104,102), a move of 4 and 2 pixels.
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 104, 102, 0));
        // The box is shown as soon as the up event is handled, before any posted work runs.
        assertEquals(View.VISIBLE, focus.getVisibility());
        // Runs the work posted to the main looper, which includes the camera's focus answer that
        // hides the box.
        shadowOf(Looper.getMainLooper()).idle();
        // the camera has answered: the box goes
        assertEquals(View.INVISIBLE, focus.getVisibility());

        // onKeyDown is called directly rather than dispatched through the window, so only the
        // activity's own handling is tested.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
    }

    @Test
    public void givenParamsWinOverTheUrlAndAreMarkedDegraded() {
        TaopaiParams given = new TaopaiParams();
        given.bizScene = "given";
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(PageUrlConstants.DEGRADE_RECORD_VIDEO_URL + "?biz_scene=url"))
                .putExtra("taopai_enter_param", given);
        DegradeRecordVideoActivity page = Robolectric.buildActivity(DegradeRecordVideoActivity.class, intent).setup().get();

        // The page writes the params it ended up using back into its own intent under this key,
        // which lets the test read them.
        TaopaiParams used = (TaopaiParams) page.getIntent().getSerializableExtra("pissaro_taopai_param");
        assertEquals("given", used.bizScene);
        // The page sets this flag itself; the given params never set it.
        assertTrue(used.isDegradeTaopai);
    }

    @Test
    public void aDragDoesNotFocus() {
        DegradeRecordVideoActivity page = Robolectric.buildActivity(DegradeRecordVideoActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(PageUrlConstants.DEGRADE_RECORD_VIDEO_URL))).setup().get();
        View overlay = page.findViewById(R.id.camera_overlay);
        long t = SystemClock.uptimeMillis();
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // The up event lands 100 pixels below the down point, so the gesture counts as a drag.
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 200, 0));

        // The looper is not idled, so INVISIBLE here means the box was never shown.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.img_focus).getVisibility());
    }
}
