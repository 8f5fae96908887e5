/*
 * Starts ALiveShareActivity with a ShareItem extra, advances the main looper by 600 ms so the
 * delayed menu can appear, then checks that Robolectric's latest popup is showing. A touch on the
 * decor view is then expected to finish the activity. Without the extra, the activity is expected
 * to be finishing right after setup.
 */
package com.alibaba.ariver.share;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;

import com.taobao.quatavio.aliweex.model.ShareItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The transparent share host shows the share menu half a second after it opens and closes on a touch. */
@RunWith(RobolectricTestRunner.class)
public class ALiveShareActivityTest {

    @Test
    public void showsTheMenuForPlatformZeroAndClosesOnTouch() {
        ShareItem item = new ShareItem();
        // Platform 0 is the case this test covers; title and url fill the rest of the item.
        item.platform = 0;
        item.title = "A shop";
        item.url = "https://shop.example/1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ALiveShareActivity.class).putExtra("ShareItem", item);
        ALiveShareActivity activity = Robolectric.buildActivity(ALiveShareActivity.class, intent).setup().get();

        // 600 ms passes the half-second delay with some room; idling for less would leave the
        // popup unshown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(menu);
        assertTrue(menu.isShowing());
        assertFalse(activity.isFinishing());

        // A single ACTION_DOWN at (1, 1) on the decor view is enough to close the activity.
        android.view.MotionEvent touch = android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0);
        activity.getWindow().getDecorView().dispatchTouchEvent(touch);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closesAtOnceWithoutAShareItem() {
        // Built with no Intent extras at all, so there is no ShareItem to show.
        ALiveShareActivity activity = Robolectric.buildActivity(ALiveShareActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }
}
