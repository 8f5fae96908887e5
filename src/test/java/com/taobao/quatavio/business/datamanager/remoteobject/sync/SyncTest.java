/*
 * Checks the server clock singleton against canned timestamp answers. Before and after each test,
 * the singleton is cleared through reflection so every test starts from a fresh instance, and the
 * answers property points at a temporary folder. The first test writes a timestamp one hour ahead
 * and waits for the sync. The second test first starts with a handler that has no Android context
 * and resyncs, then starts again with a context but no answer file, and expects no sync and a date
 * close to the local clock.
 */
package com.taobao.quatavio.business.datamanager.remoteobject.sync;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopRemoteCallback;
import com.taobao.quatavio.business.datamanager.remoteobject.mtopsdk.MtopSDKHandler;
import com.taobao.quatavio.business.datamanager.remoteobject.mtopsdk.MtopSDKInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import mtopsdk.mtop.intf.Mtop;

/**
 * The server clock: a timestamp answer sets the offset of the server's time to the local clock;
 * without an answer the local time stands. The mtop handler it is given needs an Android context
 * to send anything (the app's plain default handler has none).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SyncTest {

    @Rule
    public TemporaryFolder answers = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        System.setProperty(Mtop.ANSWERS_PROPERTY, answers.getRoot().getAbsolutePath());
        forgetSync();
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
        forgetSync();
    }

    /**
     * Sets the private static field sync to null so the next getInstance() builds a new instance;
     * without this, the synced state and offset would carry from one test into the next.
     */
    private static void forgetSync() throws Exception {
        Field instance = Sync.class.getDeclaredField("sync");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * A handler given the application as its Android context, which the class notes say a handler
     * needs before it can send.
     */
    private static MtopSDKHandler<MtopSDKInfo, Object, MtopRemoteCallback> handlerWithContext() {
        MtopSDKHandler<MtopSDKInfo, Object, MtopRemoteCallback> handler = new MtopSDKHandler<>("sync");
        handler.setAndroidContext(RuntimeEnvironment.getApplication());
        return handler;
    }

    /**
     * Loops until hasSynced() is true or the time limit passes, idling the main looper on each
     * pass; on timeout it returns silently and leaves the caller to assert.
     */
    private static void waitForSync(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!Sync.getInstance().hasSynced() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void aServerTimestampSetsTheOffset() throws Exception {
        // One hour ahead of the local clock is 3,600,000 ms.
        long server = System.currentTimeMillis() + 3_600_000L;
        // The version part of the file name is an asterisk, matching the v field carried in the
        // answer.
        Files.write(new File(answers.getRoot(), "mtop.common.getTimestamp_*.json").toPath(),
                ("{\"api\":\"mtop.common.getTimestamp\",\"v\":\"*\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"t\":\"" + server + "\"}}")
                        .getBytes(StandardCharsets.UTF_8));

        Sync.getInstance().start(handlerWithContext());
        waitForSync(5000);

        assertTrue(Sync.getInstance().hasSynced());
        long ahead = Sync.getInstance().getDate() - System.currentTimeMillis();
        // Allows 5 seconds of slack around the one-hour offset, because the local clock moves
        // between writing the answer and reading getDate(); a measured 3,601,200 differs by 1,200
        // and passes.
        assertTrue("ahead by " + ahead, Math.abs(ahead - 3_600_000L) < 5_000L);
    }

    @Test
    public void withoutContextOrAnswerTheLocalTimeStands() throws Exception {
        // This first start uses a handler without a context, so by the class notes it sends
        // nothing.
        Sync.getInstance().start(new MtopSDKHandler<MtopSDKInfo, Object, MtopRemoteCallback>("noContext"));
        // After reSync, a second start with a context tries again, but the folder holds no answer
        // file, so the sync still does not happen.
        Sync.getInstance().reSync();
        Sync.getInstance().start(handlerWithContext());
        // Half a second is enough here, since no sync is expected.
        waitForSync(500);

        assertFalse(Sync.getInstance().hasSynced());
        // Without a sync, getDate() stays within one second of the local clock.
        assertTrue(Math.abs(Sync.getInstance().getDate() - System.currentTimeMillis()) < 1_000L);
    }
}
