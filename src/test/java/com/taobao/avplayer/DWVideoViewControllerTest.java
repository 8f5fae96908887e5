/*
 * Drives DWVideoViewController on a Robolectric activity. One test checks the play and pause
 * states; the other moves the view into the window's decor view and back. The helper wires the
 * controller's start listener and source and registers it on the context, and both tests depend on
 * that wiring. Full-screen checks read the screen type from the context and the container's
 * parent.
 */
package com.taobao.avplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The full video: it plays through its texture view and goes full screen in the window and back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DWVideoViewControllerTest {

    /**
     * Kept as a field because the toggle test adds views to this activity and reads its decor
     * view.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final DWContext context = new DWContext(activity);

    private DWVideoViewController controller() {
        DWVideoViewController c = new DWVideoViewController(context, false);
        // startVideo reaches playback through this listener, here the controller's own
        // startVideoInner; the state checks after startVideo rely on it.
        c.setOnStartListener(c::startVideoInner);
        c.setVideoSource("https://cdn.example/v.mp4", false);
        // the instance that makes the controller hands it to the context as its video
        context.setVideo(c);
        return c;
    }

    @Test
    public void startsOnceAndIgnoresAStartWhilePaused() {
        DWVideoViewController c = controller();
        c.startVideo();
        assertEquals(1, c.getVideoState());
        c.pauseVideo();
        c.startVideo();
        assertEquals(2, c.getVideoState());
        // the back key is left to the page in the normal view
        assertFalse(c.onBackKeyDown(null));
    }

    @Test
    public void togglesIntoTheWindowInLandscapeAndTheBackKeyBringsItBack() {
        DWVideoViewController c = controller();
        // The context size matches the container's 320 by 180 layout, so the normal size is known.
        context.mWidth = 320;
        context.mHeight = 180;
        FrameLayout root = new FrameLayout(activity);
        FrameLayout container = new FrameLayout(activity);
        container.addView(c.getView());
        root.addView(container, new FrameLayout.LayoutParams(320, 180));
        activity.setContentView(root);

        c.toggleScreen();
        // One second of main looper time lets the posted steps of the switch run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(DWVideoScreenType.LANDSCAPE_FULL_SCREEN, context.screenType());
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // In full screen the container itself, not just the video view, is moved under the decor
        // view.
        assertSame(decor, container.getParent());

        // In full screen the controller takes the back key and returns the container to its old
        // parent.
        assertTrue(c.onBackKeyDown(null));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(DWVideoScreenType.NORMAL, context.screenType());
        assertSame(root, container.getParent());
    }
}
