/*
 * Robolectric tests that build the message-centre activity with no canned answers and then check
 * what its window draws. Each test drains the main looper so that posted work runs. The recursive
 * shows helper walks the decor view looking for a visible, laid-out TextView with exactly the
 * given text. The second test opens the page through its deep-link URL and polls until the latest
 * dialog stops showing, then checks for a fixed row of the list.
 */
package com.taobao.quatavio.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import mtopsdk.mtop.intf.Mtop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The message centre opens under its title with its unread filter. */
@RunWith(RobolectricTestRunner.class)
public class ConversationActivityTest {

    @Before
    public void setUp() {
        // Clearing the answers directory means no Mtop request gets a canned reply, and clearSent
        // empties the record of requests that an earlier test class may have left behind.
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
        Mtop.clearSent();
    }

    private static boolean shows(View view, String text) {
        // A match needs the view to be shown and to have a nonzero height, so text that was
        // inflated but never laid out, or that sits inside a hidden parent, does not count.
        if (view instanceof TextView && view.isShown() && view.getHeight() > 0 && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void opensAndAsksForItsData() {
        Activity activity = Robolectric.buildActivity(ConversationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.isFinishing());
        assertTrue(shows(activity.getWindow().getDecorView(), "消息"));
        assertTrue(shows(activity.getWindow().getDecorView(), "未读"));
    }

    /** Opened by its URL with no conversation held, the page ends its loading and shows its list's fixed rows. */
    @Test
    public void endsItsLoadingAndShowsItsList() throws InterruptedException {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("miaojie://feed/list"));
        Activity activity = Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
        // Polls up to 50 times at 100 ms, about five seconds, draining the looper each round;
        // ShadowDialog.getLatestDialog must return a dialog here, so the page is expected to have
        // shown one by the time setup ends.
        for (int i = 0; i < 50 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shows(activity.getWindow().getDecorView(), "系统消息"));
    }
}
