/*
 * Checks that QueryPoplayerConfigsBusiness turns a canned Mtop answer into a message on the
 * handler it was given. The test points Mtop at a temporary folder through a system property and
 * writes the answer as a JSON file named after the API and version. It then runs query and drains
 * the main looper until the handler has stored a copy of the first message. The property is
 * cleared after each test.
 */
package com.taobao.quatavio.poplayer.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.taobao.shoppingstreets.poplayer.business.datatype.PoplayerConfigsResult;

import mtopsdk.mtop.intf.Mtop;

import org.junit.After;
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
 * The pop-layer config query: the answer's data holds a PoplayerConfigsResult, whose own "success"
 * field shadows its base class's; the answer still binds and the parsed configs reach the handler
 * as 80094 (not the failure 80095).
 */
@RunWith(RobolectricTestRunner.class)
public class QueryPoplayerConfigsBusinessTest {
    /**
     * The API name appears both in the answer file's name and in its api field.
     */
    private static final String API = "mtop.taobao.taojie.queryPoplayerConfigs";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        // Clearing the property keeps this test's answers folder from being read by later tests in
        // the same JVM.
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    @Test
    public void answeredConfigsReachTheHandler() throws Exception {
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        // The file name is the API plus "_1.0.json", matching the v field. The data part carries
        // model, which holds the configs with "home" as the current set, and an inner data object
        // with its own success field.
        Files.write(new File(folder.getRoot(), API + "_1.0.json").toPath(),
                ("{\"api\":\"" + API + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"success\":true,"
                        + "\"model\":{\"global_enable\":true,\"global_enable_android\":true,\"poplayer_config\":\"home\","
                        + "\"home\":{\"uuid\":\"p1\",\"url\":\"https://m.example/pop\",\"times\":1}},"
                        + "\"data\":{\"success\":true,\"poplayer_config\":\"home\"}}}")
                        .getBytes(StandardCharsets.UTF_8));
        List<Message> received = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The Looper recycles a Message once handleMessage returns, so a copy is kept
                // rather than msg itself.
                Message copy = Message.obtain();
                copy.copyFrom(msg);
                received.add(copy);
            }
        };

        new QueryPoplayerConfigsBusiness(handler, RuntimeEnvironment.getApplication()).query();
        // Runs up to 500 rounds of idle plus a 10 ms sleep, about 5 s in all, and stops as soon as
        // a message arrives. The sleep is skipped once one has.
        for (int i = 0; i < 500 && received.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (received.isEmpty()) {
                Thread.sleep(10);
            }
        }

        assertTrue("no message reached the handler", !received.isEmpty());
        // Only the first message is checked.
        assertEquals(80094, received.get(0).what);
        PoplayerConfigsResult result = (PoplayerConfigsResult) received.get(0).obj;
        assertTrue(result.isSuccess());
        assertEquals("home", result.poplayer_config);
        // Exactly one pop-up is parsed, from the model's "home" entry, with uuid p1.
        assertEquals(1, result.mPopInfos.size());
        assertEquals("p1", result.mPopInfos.get(0).uuid);
    }
}
