package com.taobao.shoppingstreets.activity;

// Needs the manifest entry of MessageActivity and the layout activity_message (message_topbar,
// pull_refresh_list).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.taobao.quatavio.ui.view.TopBar;
import com.taobao.shoppingstreets.R;

import mtopsdk.mtop.intf.Mtop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The message screen opened for activity broadcasts shows that title and asks for their first page. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    @Test
    public void activityBroadcastsAskForTheirOwnMessages() {
        Mtop.clearSent();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class);
        intent.putExtra(MessageActivity.MESSAGE_TYPE, MessageActivity.ACTIVITY_MESSAGE);
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();

        assertEquals("活动广播", ((TopBar) activity.findViewById(R.id.message_topbar)).getTvTitle().getText().toString());
        boolean asked = false;
        for (Mtop.SentRequest r : Mtop.sent()) {
            if ("mtop.taobao.taojie.activitymessage".equals(r.apiName)) {
                asked = true;
                assertEquals("0", String.valueOf(r.params.get("lastId")));
            }
            assertTrue(!"mtop.taobao.taojie.systemMessages".equals(r.apiName));
        }
        assertTrue(asked);
    }
}
