/*
 * Launches TriverDebugActivity under Robolectric with an intent whose "type" extra chooses what
 * happens. "hotChange" gives a HotChangeController tied to the activity. Any other type gives no
 * controller, a refusal toast and a finishing activity. The hot-change tests drain the main looper
 * so that messages sent to the controller's handler are handled, then read the latest toast
 * through ShadowToast. The activity has to be declared in the manifest the tests run with.
 */
package com.alibaba.triver.center.test;

// Needs the manifest entry of TriverDebugActivity (/work/handoff/manifest-h42.xml).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.triver.center.test.controller.HotChangeController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The mini-app debug screen runs the controller its intent names, and the controller's handler
 * ({@code MHandler}) shows the toasts it is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class TriverDebugActivityTest {

    @Test
    public void hotChangeRunsItsControllerWhichClosesTheScreenWithAToast() {
        Intent intent = new Intent().putExtra("type", "hotChange");
        // setup() takes the activity through create, start and resume, so the controller is chosen
        // during launch.
        ActivityController<TriverDebugActivity> controller =
                Robolectric.buildActivity(TriverDebugActivity.class, intent).setup();
        TriverDebugActivity activity = controller.get();
        assertTrue(activity.mDebugControllor instanceof HotChangeController);
        // The controller hands back the activity it was created for.
        assertEquals(activity, activity.mDebugControllor.getActivity());

        // Runs the work queued on the main looper during launch; the finish and toast below are
        // checked only after it.
        ShadowLooper.idleMainLooper();

        assertTrue(activity.isFinishing());
        // The latest toast is the hot-change unavailable message.
        assertEquals("热替换调试服务不可用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anyOtherTypeIsRefusedAndTheScreenCloses() {
        Intent intent = new Intent().putExtra("type", "performance");
        TriverDebugActivity activity =
                Robolectric.buildActivity(TriverDebugActivity.class, intent).setup().get();

        // No looper drain is needed here: the refusal, the finish and the toast are already in
        // place when setup() returns.
        assertTrue(activity.isFinishing());
        assertNull(activity.mDebugControllor);
        assertEquals("当前debug工具只支持热替换，其他类型暂不支持", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mHandlerShowsALongToastForAToastMessage() {
        Intent intent = new Intent().putExtra("type", "hotChange");
        TriverDebugActivity activity =
                Robolectric.buildActivity(TriverDebugActivity.class, intent).setup().get();
        TriverDebugActivity.DebugController controller = activity.mDebugControllor;
        // A message built with true and false as its first two flags is shown as a long toast, as
        // the two asserts below check.
        controller.getHandler().sendMessage(controller.obtainMessage(true, false, "long one", null));
        ShadowLooper.idleMainLooper();

        assertEquals("long one", ShadowToast.getTextOfLatestToast());
        assertEquals(android.widget.Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void mHandlerShowsNothingForAnUnknownMessage() {
        Intent intent = new Intent().putExtra("type", "hotChange");
        TriverDebugActivity activity =
                Robolectric.buildActivity(TriverDebugActivity.class, intent).setup().get();
        TriverDebugActivity.DebugController controller = activity.mDebugControllor;
        // Earlier toasts are forgotten, so the count below starts from zero.
        ShadowToast.reset();

        android.os.Message message = controller.obtainMessage(false, false, "unseen", null);
        // Overriding what with 5 gives a message kind the handler ignores, so no toast appears.
        message.what = 5;
        controller.getHandler().sendMessage(message);
        ShadowLooper.idleMainLooper();

        assertEquals(0, ShadowToast.shownToastCount());
    }
}
