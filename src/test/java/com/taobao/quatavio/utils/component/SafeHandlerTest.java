// Needs: manifest entry com.taobao.quatavio.activity.AliRtcChatActivity; layout alirtc_activity_chat.
package com.taobao.quatavio.utils.component;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taobao.quatavio.activity.AliRtcChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The app's safe handler, as the video-call page uses it: a "hangup" from the call is handed to
 * the page's handler, which closes the page 900 ms later.
 */
@RunWith(RobolectricTestRunner.class)
public class SafeHandlerTest {

    @Test
    public void theHangupMessageClosesTheCallPageAfterTheDelay() {
        ActivityController<AliRtcChatActivity> controller =
                Robolectric.buildActivity(AliRtcChatActivity.class).setup();
        AliRtcChatActivity activity = controller.get();
        assertFalse(activity.isFinishing());

        LocalBroadcastManager.getInstance(activity).sendBroadcast(
                new Intent(AliRtcChatActivity.TOWER_CHAT_ACTION).putExtra("action", "hangup"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertFalse(activity.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(activity.isFinishing());
    }
}
