/*
 * Starts the member screen and empties its queue of started activities. It then calls fetchData on
 * a create-group processor built directly for that screen. The first activity started afterwards
 * must open the friends list path with sfmk=2. The screen must be finishing only after the main
 * looper has run 300 ms of virtual time.
 */
package com.taobao.quatavio.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.taobao.shoppingstreets.activity.GroupMemberOpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Creating a group opens the friends list to pick from and closes the member screen shortly after. */
@RunWith(RobolectricTestRunner.class)
public class IMGroupCreateProcessorTest {

    @Test
    public void opensTheFriendsListThenCloses() {
        String url = GroupMemberOpActivity.geneGroupMemberOpUrl("g1", IMGroupOperationType.OP_SEARCH);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        GroupMemberOpActivity screen = Robolectric.buildActivity(GroupMemberOpActivity.class, intent).setup().get();
        // Loops until the queue is empty, so the next started activity can only come from
        // fetchData.
        while (shadowOf(screen).getNextStartedActivity() != null) {
        }

        new IMGroupCreateProcessor(screen, "g1", IMGroupOperationType.OP_GROUP_CREATE).fetchData();

        Intent started = shadowOf(screen).getNextStartedActivity();
        assertNotNull(started);
        // The target URI is read from the intent's data or, failing that, from its load_url_key
        // extra, so either form of intent passes.
        Uri data = started.getData() != null ? started.getData() : Uri.parse(started.getStringExtra("load_url_key"));
        assertEquals("/im/friends/list", data.getPath());
        assertEquals("2", data.getQueryParameter("sfmk"));
        // The screen is not finishing right after fetchData, so the close is delayed rather than
        // done inside the call.
        assertFalse(screen.isFinishing());
        // Advancing 300 ms of virtual time runs the delayed close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(screen.isFinishing());
    }
}
