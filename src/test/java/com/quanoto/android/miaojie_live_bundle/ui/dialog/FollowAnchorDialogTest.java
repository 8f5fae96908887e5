/*
 * Shows FollowAnchorDialog through a FragmentActivity's fragment manager and drives it with the
 * main looper's clock. One test clicks the follow area: the listener must be called once and the
 * dialog removed. The other lets 3000 ms pass, when the dialog must still be added, then 3200 ms
 * more, after which it must be gone with no follow reported. Teardown sets the static show state
 * back to true.
 */
package com.quanoto.android.miaojie_live_bundle.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.quanoto.android.miaojie_live_bundle.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The follow-the-anchor sheet shows the anchor's name; following calls back and closes it, and it closes itself after 6 seconds. */
@RunWith(RobolectricTestRunner.class)
public class FollowAnchorDialogTest {

    @After
    public void tearDown() {
        FollowAnchorDialog.setShowState(true);
    }

    /**
     * Shows the dialog with the anchor's name and an empty second argument. Each follow click adds
     * its view to follows so calls can be counted. The idle commits the show before the view is
     * read.
     */
    private static FollowAnchorDialog show(FragmentActivity room, List<View> follows) {
        FollowAnchorDialog dialog = FollowAnchorDialog.newInstance("银泰主播小美", "");
        dialog.setOnFollowClickListener(follows::add);
        dialog.show(room.getSupportFragmentManager(), "follow");
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void followingCallsBackAndCloses() {
        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<View> follows = new ArrayList<>();
        FollowAnchorDialog dialog = show(room, follows);
        assertEquals("银泰主播小美", ((TextView) dialog.getView().findViewById(R.id.tv_anchor_name)).getText().toString());

        dialog.getView().findViewById(R.id.fl_follow_anchor).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, follows.size());
        assertFalse(dialog.isAdded());
    }

    @Test
    public void closesItselfAfterSixSeconds() {
        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<View> follows = new ArrayList<>();
        FollowAnchorDialog dialog = show(room, follows);

        // At 3000 ms the clock is well short of 6 seconds, so the dialog must still be added. The
        // next 3200 ms brings it to 6200 ms, just past the time limit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertTrue(dialog.isAdded());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3200));

        assertFalse(dialog.isAdded());
        // Closing on its own must not be reported as a follow.
        assertEquals(0, follows.size());
    }
}
