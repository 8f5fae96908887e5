/*
 * Drives TipsWindow on a real Activity with a TextView anchor, running the main looper by hand so
 * that queued show and dismiss work happens only when the test says. The first test shows the
 * bubble, then moves the clock forward by the show time and expects it closed. The second finishes
 * the activity before asking, and expects neither the callback nor any popup.
 */
package com.taobao.message.x.decoration.kit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * The input menu's tip bubble: shown over its anchor after the delay, closed after its show time,
 * never shown for a finishing page. Uses layout input_menu_tip_view and drawable
 * input_menu_tip_arrow_bg.
 */
@RunWith(RobolectricTestRunner.class)
public class TipsWindowTest {

    @Test
    public void showsTipThenClosesAfterShowTime() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView anchor = new TextView(activity);
        activity.setContentView(anchor);
        boolean[] shown = {false};

        // The callback is a Kotlin function, so the Java lambda must return Unit.INSTANCE. The
        // one-element boolean array lets the lambda set a flag from inside.
        new TipsWindow(activity, anchor, "新功能", null, 3000L, 0L).showTips(() -> {
            shown[0] = true;
            return Unit.INSTANCE;
        });
        // Nothing is shown until queued main-thread work runs, so asserting before this idle would
        // still find shown false.
        ShadowLooper.idleMainLooper();

        assertTrue(shown[0]);
        // The popup is found through the application shadow's record of the latest PopupWindow,
        // since the test holds no reference to it.
        PopupWindow bubble = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(bubble);
        assertTrue(bubble.isShowing());
        TextView text = bubble.getContentView().findViewById(com.taobao.quatavio.R.id.text);
        assertTrue(text.getText().toString().contains("新功能"));

        // Moving the looper clock forward 3000 ms, the same as the 3000L passed in, runs the
        // scheduled dismissal.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertFalse(bubble.isShowing());
    }

    @Test
    public void finishingPageShowsNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView anchor = new TextView(activity);
        activity.setContentView(anchor);
        boolean[] shown = {false};
        // Finishing before showTips puts the activity in the finishing state, in which no bubble
        // may appear.
        activity.finish();

        new TipsWindow(activity, anchor, "新功能", null, 3000L, 0L).showTips(() -> {
            shown[0] = true;
            return Unit.INSTANCE;
        });
        ShadowLooper.idleMainLooper();

        assertFalse(shown[0]);
        // Null means no PopupWindow was created at all in this test, not only that one was hidden.
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }
}
