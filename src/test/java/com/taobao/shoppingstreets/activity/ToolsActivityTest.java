/*
 * Runs the tools screen against the Mtop test double, with a canned answer whose model is true. It
 * waits for the flag request to be sent and answered, then clicks two record entries and reads the
 * activities they start. setUp points the double at a per-test folder and empties the log, and
 * tearDown clears the property. The queue entry is checked as a control that does not depend on
 * the flag.
 */
package com.taobao.shoppingstreets.activity;

// Needs the manifest entries of ToolsActivity, ParkingPayRecordActivity, QueueShopRecordActivity
// and the layout activity_tools (tool_topbar, queuerecord_layout, stoprecord_layout,
// moneyrecord_layout).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.taobao.quatavio.ui.view.TopBar;
import com.taobao.shoppingstreets.R;

import mtopsdk.mtop.intf.Mtop;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The tools menu asks the server for the new-history flag; when it is on, the fee record entry
 * opens the new parking payment records instead of the old list.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsActivityTest {
    /**
     * The answer file's name and the first-request check both use this API.
     */
    private static final String API = "mtop.taobao.taojie.parking.getNewHistoryFlag";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        Mtop.clearSent();
    }

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    @Test
    public void flagOnSendsFeeRecordsToTheNewRecordScreen() throws Exception {
        // model true is the flag turned on; success true marks the call as a good answer.
        Files.write(new File(folder.getRoot(), API + "_1.0.json").toPath(),
                ("{\"api\":\"" + API + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],"
                        + "\"data\":{\"success\":true,\"model\":true}}").getBytes(StandardCharsets.UTF_8));

        ToolsActivity activity = Robolectric.buildActivity(ToolsActivity.class).setup().get();
        assertEquals("工具", ((TopBar) activity.findViewById(R.id.tool_topbar)).getTvTitle().getText().toString());
        // Waits up to about 3 s for any request to be logged; the next line then requires the
        // first one to be the flag request.
        for (int i = 0; i < 300 && Mtop.sent().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(API, Mtop.sent().get(0).apiName);
        // A fixed 50 rounds, about 0.5 s, give the answer time to reach the activity before the
        // fee entry is clicked.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        activity.findViewById(R.id.queuerecord_layout).performClick();
        Intent queue = shadowOf(activity).getNextStartedActivity();
        assertEquals(QueueShopRecordActivity.class.getName(), queue.getComponent().getClassName());

        // With the flag on, the fee entry must open ParkingPayRecordActivity.
        activity.findViewById(R.id.moneyrecord_layout).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ParkingPayRecordActivity.class.getName(), next.getComponent().getClassName());
    }
}
