// Needs: manifest entry AliRtcChatActivity; layout alirtc_activity_chat (call_view).
package com.quanoto.android.miaojie_compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The video-call page takes its call from the link's rtcPara; a "hangup" from the call closes it
 * 900 ms later (through its SafeHandler).
 */
@RunWith(RobolectricTestRunner.class)
public class AliRtcChatActivityTest {

    /**
     * Opens AliRtcChatActivity from a link whose rtcPara is the URI-encoded JSON call, and expects
     * the same JSON text under PARAMS_KEY_ORIGINAL in the intent. A "hangup" local broadcast on
     * TOWER_CHAT_ACTION must not finish the page within 800 ms but must finish it within a further
     * 200 ms, so the close has to fall between 800 and 1000 ms.
     */
    @Test
    public void aHangupClosesThePageAfterTheDelay() {
        String call = "{\"channelId\":\"c-1\",\"role\":\"guider\"}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AliRtcChatActivity.class);
        // Uri.encode keeps the braces and quotes from breaking the query, and the page must hand
        // back exactly the text held in call.
        intent.setData(Uri.parse("miaojie://rtc/chat?rtcPara=" + Uri.encode(call)));
        ActivityController<AliRtcChatActivity> controller =
                Robolectric.buildActivity(AliRtcChatActivity.class, intent).setup();
        AliRtcChatActivity activity = controller.get();
        assertFalse(activity.isFinishing());
        assertEquals(call, activity.getIntent().getStringExtra(AliRtcChatActivity.PARAMS_KEY_ORIGINAL));

        LocalBroadcastManager.getInstance(activity).sendBroadcast(
                new Intent(AliRtcChatActivity.TOWER_CHAT_ACTION).putExtra("action", "hangup"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertFalse(activity.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(activity.isFinishing());
        // The controller is driven through pause, stop and destroy, so the page ends its lifecycle
        // before the next test.
        controller.pause().stop().destroy();
    }
}
