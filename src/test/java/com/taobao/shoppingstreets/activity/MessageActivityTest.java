package com.taobao.shoppingstreets.activity;

// Needs the manifest entry of MessageActivity and the layout activity_message (message_topbar,
// pull_refresh_list).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.taobao.quatavio.ui.view.TopBar;
import com.taobao.shoppingstreets.R;

import mtopsdk.mtop.intf.Mtop;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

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

    @Rule
    public TemporaryFolder answers = new TemporaryFolder();

    /** A broadcast is a row with its text that can be pressed, which marks it read. */
    @Test
    public void aBroadcastIsPressedAndMarkedRead() throws Exception {
        Files.write(new File(answers.getRoot(), "mtop.taobao.taojie.activitymessage_1.0.json").toPath(),
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"success\":true,\"messages\":[{\"id\":\"7\",\"content\":\"周末大促\",\"messageTemplate\":7}]}}".getBytes(StandardCharsets.UTF_8));
        System.setProperty(Mtop.ANSWERS_PROPERTY, answers.getRoot().getAbsolutePath());
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class).putExtra(MessageActivity.MESSAGE_TYPE, MessageActivity.ACTIVITY_MESSAGE);
            MessageActivity activity = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
            ListView list = activity.findViewById(android.R.id.list);
            for (int i = 0; i < 300 && list.getChildCount() == 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            View info = list.getChildAt(0).findViewById(R.id.info_area);
            assertTrue(info.isShown() && info.getHeight() > 0);
            info.performClick();
            assertTrue(String.valueOf(Mtop.sent()), Mtop.sent().stream().anyMatch(r -> "mtop.taobao.taojie.readMessage".equals(r.apiName)));
        } finally {
            System.clearProperty(Mtop.ANSWERS_PROPERTY);
        }
    }
}
