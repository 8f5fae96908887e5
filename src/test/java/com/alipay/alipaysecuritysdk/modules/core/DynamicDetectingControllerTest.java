/*
 * Feeds JSON command lists to DynamicDetectingController.onCommands for app "mall" and reads what
 * it reports from BehaviorReporter's global list. Only reports added after the index held in seen
 * count. Some checks run in the background, so reportFor polls. setUp gives AppContextHolder2 the
 * application. tearDown resets it, nulls the controller singleton and clears
 * DynamicDetectManager's listeners by reflection, so each test starts with a new controller.
 */
package com.alipay.alipaysecuritysdk.modules.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/** The server's dynamic detection commands: checked in the background, each trace once per expiry window. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DynamicDetectingControllerTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Size of the global report list at the start of a test or step. Reports before it belong to
     * earlier work and are skipped.
     */
    private int seen;

    @Before
    public void setUp() {
        AppContextHolder2.getInstance().init(app);
        seen = BehaviorReporter.reports().size();
    }

    @After
    public void tearDown() throws Exception {
        AppContextHolder2.getInstance().init(null);
        // The singleton is nulled so the next getInstance() builds a new controller.
        Field instance = DynamicDetectingController.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Clears the manager's listener list so that this test's listeners do not carry into the
        // next test.
        Field listeners = DynamicDetectManager.class.getDeclaredField("mListeners");
        listeners.setAccessible(true);
        ((List<?>) listeners.get(DynamicDetectManager.getInstance())).clear();
    }

    private Map<String, String> reportFor(String key) throws InterruptedException {
        // Polls up to 100 times at 50 ms, about five seconds. It throws an AssertionError naming
        // the key if no matching report arrives.
        for (int i = 0; i < 100; i++) {
            List<Map<String, String>> reports = BehaviorReporter.reports();
            // Only reports since seen are searched, so an earlier report for the same key cannot
            // match.
            for (Map<String, String> r : reports.subList(seen, reports.size())) {
                if (key.equals(r.get("key"))) {
                    return r;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no report for " + key);
    }

    @Test
    public void aCommandIsCheckedOnceAndRepeatsInsideItsWindowAreSkipped() throws Exception {
        DynamicDetectingController controller = DynamicDetectingController.getInstance();
        // One command with cmd 1, trace t1 and expire 60, sent for the "login" scene.
        controller.onCommands("mall", "[{\"cmd\":1,\"trace\":\"t1\",\"expire\":60}]", "login");
        // Code "0" marks a checked command. The trace is then recorded in the persistent store
        // "apSecurity_dynamicDetectingController_expire".
        assertEquals("0", reportFor("t1").get("code"));
        assertTrue(PersistentStore.readAll(app, "apSecurity_dynamicDetectingController_expire").containsKey("t1"));

        // Moves the start mark so that only the second round's reports are searched.
        seen = BehaviorReporter.reports().size();
        controller.onCommands("mall", "[{\"cmd\":1,\"trace\":\"t1\",\"expire\":60}]", "login");
        // The same trace inside its 60 expiry window is skipped and reported with code 3008.
        assertEquals("3008", reportFor("t1").get("code"));
    }

    @Test
    public void commandsWithoutATraceOrACommandAreReported() throws Exception {
        DynamicDetectingController controller = DynamicDetectingController.getInstance();
        controller.onCommands("mall", "[{\"trace\":\"t2\"},{\"cmd\":1}]", "pay");
        // Read without polling: both reports are present once onCommands returns. The first
        // command has no cmd and gets 3005; the second has no trace and gets 3006.
        List<Map<String, String>> reports = BehaviorReporter.reports().subList(seen, BehaviorReporter.reports().size());
        assertEquals("3005", reports.get(0).get("code"));
        assertEquals("3006", reports.get(1).get("code"));

        controller.onCommands("mall", "not a list", "pay");
        // Text that is not a JSON list is reported under the key dynamicCmdListAnalysisError with
        // code 3001.
        assertEquals("3001", reportFor("dynamicCmdListAnalysisError").get("code"));
    }
}
