/*
 * Calls MiaoCardGetBalanceBusiness.query directly, giving it a main-looper Handler that records a
 * copy of every message it handles. nextMessage idles the looper until the first message arrives.
 * One test writes an answer and checks the message's code, its payload and the sent request's
 * name, version and card number. The other writes no answer and checks the failure code with no
 * payload.
 */
package com.taobao.shoppingstreets.miaocard.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.taobao.shoppingstreets.miaocard.net.info.MiaoCardGetBalanceInfo;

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
 * The member card balance query: the card number goes out as the getBalance request, and the
 * answer's model reaches the screen's handler as message 80253; without an answer the request
 * fails as a network error, which MTopBusinessListener reports as 39313 (NETWORK_UNAVAILABLE).
 */
@RunWith(RobolectricTestRunner.class)
public class MiaoCardGetBalanceBusinessTest {
    /**
     * Names both the answer file and the expected apiName of the sent request.
     */
    private static final String API = "mtop.taobao.xlife.cardinstance.getBalance";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Filled only while the test idles the main looper, since that is where the handler runs.
     */
    private final List<Message> received = new ArrayList<>();
    private Handler handler;

    @Before
    public void setUp() {
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        Mtop.clearSent();
        // Bound to the main looper, so nothing is handled until shadowOf(...).idle() runs queued
        // messages.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The looper recycles a Message after handleMessage returns, clearing its fields.
                // A copy keeps what and obj readable afterwards.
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
     * Sleeps only while nothing has arrived and gives up after 500 passes. It returns the first
     * message received, not the latest, and fails instead of returning null.
     */
    private Message nextMessage() throws InterruptedException {
        for (int i = 0; i < 500 && received.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (received.isEmpty()) {
                Thread.sleep(10);
            }
        }
        assertTrue("no message reached the handler", !received.isEmpty());
        return received.get(0);
    }

    @Test
    public void answeredBalanceReachesTheHandler() throws Exception {
        // The answer's model holds balance 12.50, last profit 0.01 and total profit 3.20.
        Files.write(new File(folder.getRoot(), API + "_1.0.json").toPath(),
                ("{\"api\":\"" + API + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],"
                        + "\"data\":{\"success\":true,\"model\":{\"balance\":\"12.50\",\"lastProfit\":\"0.01\",\"totalProfit\":\"3.20\"}}}")
                        .getBytes(StandardCharsets.UTF_8));

        // The business gets the recording handler and the application context.
        new MiaoCardGetBalanceBusiness(handler, RuntimeEnvironment.getApplication()).query("8800123");

        Message msg = nextMessage();
        assertEquals(80253, msg.what);
        MiaoCardGetBalanceInfo info = (MiaoCardGetBalanceInfo) msg.obj;
        assertEquals("12.50", info.balance);
        assertEquals("3.20", info.totalProfit);
        // The last request sent must be getBalance, version 1.0 (the same version as the answer
        // file name), carrying the queried card number.
        Mtop.SentRequest sent = Mtop.sent().get(Mtop.sent().size() - 1);
        assertEquals(API, sent.apiName);
        assertEquals("1.0", sent.version);
        assertEquals("8800123", sent.params.get("cardNo"));
    }

    @Test
    public void unansweredQueryReportsTheNetworkAsUnavailable() throws Exception {
        // No answer file is written, so the request fails.
        new MiaoCardGetBalanceBusiness(handler, RuntimeEnvironment.getApplication()).query("8800123");

        Message msg = nextMessage();
        assertEquals(39313, msg.what);
        // The failure message carries no payload.
        assertNull(msg.obj);
    }
}
