/*
 * Checks the restaurant queue page against a canned qryOneMerchantQueueInfo answer, read from a
 * temporary folder, with state 0 and two queues. The first test opens it with a merchant id and
 * name and polls until the list adapter has rows. It then checks the request parameter, the header
 * and the second row's texts. The second test runs pause, stop and restart before the looper is
 * ever idled, then checks that the rows still appear.
 */
package com.taobao.quatavio.activity;

// Needs the manifest entry for QueueMerchantInfoActivity and the layout activity_queue_number
// (queue_enable_area, queue_disable_area, merchant_name, queueTypeList, saw_tooth, ...) and the
// queue row (tableType, tableTypeNumber, waitForNumber).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.quatavio.R;

import mtopsdk.mtop.intf.Mtop;

import org.junit.After;
import org.junit.Before;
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

/** The queue page of a restaurant loads its queue state and lists the table groups and their waits. */
@RunWith(RobolectricTestRunner.class)
public class QueueMerchantInfoActivityTest {
    private static final String API = "mtop.taobao.taojie.queue.qryOneMerchantQueueInfo";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        Mtop.clearSent();
        // Each queue has a name, a size range and a wait given as a string; row 1 below is the
        // second entry.
        String data = "{\"success\":true,\"data\":{\"state\":0,\"queues\":["
                + "{\"qName\":\"小桌\",\"qAttr\":\"1-2人\",\"wait\":\"3\"},"
                + "{\"qName\":\"大桌\",\"qAttr\":\"5-8人\",\"wait\":\"1\"}]}}";
        Files.write(new File(folder.getRoot(), API + "_1.0.json").toPath(),
                ("{\"api\":\"" + API + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":" + data + "}")
                        .getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    @Test
    public void listsTheQueuesOfAnOpenRestaurant() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QueueMerchantInfoActivity.class)
                .putExtra(QueueMerchantInfoActivity.MERCHANT_ID, "m7")
                .putExtra(QueueMerchantInfoActivity.MERCHANT_NAME, "外婆家");
        QueueMerchantInfoActivity activity =
                Robolectric.buildActivity(QueueMerchantInfoActivity.class, intent).setup().get();
        ListView queues = activity.findViewById(R.id.queueTypeList);
        // Polls up to 500 rounds of idle plus a 10 ms sleep until the adapter has rows.
        for (int i = 0; i < 500 && queues.getAdapter().getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertTrue(String.valueOf(Mtop.sent()), Mtop.sent().stream()
                .anyMatch(r -> API.equals(r.apiName) && "m7".equals(r.params.get("merchantId"))));
        assertEquals("外婆家", ((TextView) activity.findViewById(R.id.merchant_name)).getText().toString());
        // With state 0 in the answer, the enabled area must be visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.queue_enable_area).getVisibility());
        assertEquals(2, queues.getAdapter().getCount());
        // getView with no recycled view builds row 1 from scratch, so the check reads the
        // adapter's binding rather than whatever the list has laid out.
        View row = queues.getAdapter().getView(1, null, queues);
        assertEquals("大桌", ((TextView) row.findViewById(R.id.tableType)).getText().toString());
        // qAttr is shown wrapped in parentheses.
        assertEquals("(5-8人)", ((TextView) row.findViewById(R.id.tableTypeNumber)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.waitForNumber)).getText().toString());
    }

    @Test
    public void leavingWhileLoadingStillShowsTheQueuesOnReturn() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QueueMerchantInfoActivity.class)
                .putExtra(QueueMerchantInfoActivity.MERCHANT_ID, "m7");
        // The full create, pause, stop and restart sequence runs in one go before the test idles
        // the looper, so any answer delivered through the main looper is handled only after the
        // screen has come back.
        QueueMerchantInfoActivity activity = Robolectric.buildActivity(QueueMerchantInfoActivity.class, intent)
                .create().start().resume().pause().stop().restart().start().resume().visible().get();
        ListView queues = activity.findViewById(R.id.queueTypeList);
        for (int i = 0; i < 300 && queues.getAdapter().getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // Both queues from the answer must be listed after the restart.
        assertEquals(2, queues.getAdapter().getCount());
    }
}
