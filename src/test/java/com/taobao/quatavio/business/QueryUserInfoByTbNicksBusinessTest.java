/*
 * Sends QueryUserInfoByTbNicksBusiness.query through the Mtop layer and waits for the result
 * message on a main-looper Handler that keeps copies of what it receives. With an answer file for
 * getUserByTbNick, the handler gets 80098 carrying the parsed response data, and the sent request
 * carries the nick as tbNicks. Without a file it gets 39313 instead. nextMessage covers the
 * asynchronous delivery by idling the looper and sleeping until a message lands or the wait runs
 * out.
 */
package com.taobao.quatavio.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import mtopsdk.mtop.intf.Mtop;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Users by their Taobao nicks: the nicks go out as the getUserByTbNick request and the answered
 * users reach the handler as message 80098; without an answer the network error reaches it as
 * 39313.
 */
@RunWith(RobolectricTestRunner.class)
public class QueryUserInfoByTbNicksBusinessTest {
    private static final String API = "mtop.taobao.taojie.getUserByTbNick";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Copies of every handled message in arrival order; only the first is ever read.
     */
    private final List<Message> received = new ArrayList<>();
    private Handler handler;

    @Before
    public void setUp() {
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        Mtop.clearSent();
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The message is copied into a fresh one because the looper recycles the original
                // after handleMessage returns.
                Message copy = Message.obtain();
                copy.copyFrom(msg);
                received.add(copy);
            }
        };
    }

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    /**
     * Polls up to 500 rounds of idling and then sleeping 10 ms, about five seconds at most. The
     * sleep gives work off the main thread time to post its message.
     */
    private Message nextMessage() throws InterruptedException {
        for (int i = 0; i < 500 && received.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (received.isEmpty()) {
                Thread.sleep(10);
            }
        }
        // Fails with this message, rather than an index error, when nothing arrived.
        assertTrue("no message reached the handler", !received.isEmpty());
        return received.get(0);
    }

    @Test
    public void answeredUsersReachTheHandler() throws Exception {
        Files.write(new File(folder.getRoot(), API + "_1.0.json").toPath(),
                ("{\"api\":\"" + API + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],"
                        + "\"data\":{\"data\":[{\"tbUserId\":\"2201\",\"tjNick\":\"mall_fan\",\"displayName\":\"小王\"}]}}")
                        .getBytes(StandardCharsets.UTF_8));

        new QueryUserInfoByTbNicksBusiness(handler, RuntimeEnvironment.getApplication()).query("mall_fan");

        Message msg = nextMessage();
        assertEquals(80098, msg.what);
        MtopTaobaoTaojieGetUserByTbNickResponseData data = (MtopTaobaoTaojieGetUserByTbNickResponseData) msg.obj;
        assertTrue(data.success);
        assertEquals(1, data.data.size());
        assertEquals("2201", data.data.get(0).tbUserId);
        // The last sent request; setUp clears the log before each test, so it belongs to this
        // query.
        Mtop.SentRequest sent = Mtop.sent().get(Mtop.sent().size() - 1);
        assertEquals(API, sent.apiName);
        assertEquals("mall_fan", sent.params.get("tbNicks"));
    }

    @Test
    public void unansweredQueryReportsTheNetworkError() throws Exception {
        // No answer file is written here, so the query gets no answer.
        new QueryUserInfoByTbNicksBusiness(handler, RuntimeEnvironment.getApplication()).query("mall_fan");

        assertEquals(39313, nextMessage().what);
    }
}
