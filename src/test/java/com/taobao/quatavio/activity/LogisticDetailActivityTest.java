/*
 * Tests the delivery tracking screen and its parts against canned network replies written to a
 * temporary folder. setUp writes a reply of fifteen trace steps and points the Mtop answers
 * property at that folder. The first test opens the screen for parcel 55 and polls the main looper
 * until the content shows. It then checks the request that was sent, the carrier and number texts,
 * and that the last step can be brought into the window. A second test checks how the step adapter
 * reuses rows, and a third leaves the property unset so the presenter's query fails and its view
 * is told.
 */
package com.taobao.quatavio.activity;

// Needs the manifest entry for LogisticDetailActivity and the layout activity_logistics_detail
// (logistics_topbar, logistics_logo, logistics_name, logistics_no, log_content, logistics_info_listview).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.adapter.LogisticsInfoAdapter;
import com.taobao.quatavio.business.datatype.LogistcsTraceInfo;
import com.taobao.quatavio.business.presenter.LogisticsInfoPresenter;
import com.taobao.quatavio.business.presenter.LogisticsInfoPresenterContract;
import com.taobao.shoppingstreets.business.datatype.LogisticsTrace;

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
import java.util.ArrayList;
import java.util.Arrays;

/** The delivery tracking screen asks for the parcel's trace and shows the carrier, number and steps. */
@RunWith(RobolectricTestRunner.class)
public class LogisticDetailActivityTest {
    /**
     * API name that the reply file is named after and that the sent request must carry.
     */
    private static final String API = "mtop.taobao.xlife.query.logisticstrade";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // Points the answers property at the temporary folder before any screen is built, so the
        // reply file written below is where it leads.
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        // Empties the record of sent requests, so the assertions see only this test's calls.
        Mtop.clearSent();
        String trace = "{\"time\":\"10:00\",\"desc\":\"已揽件\"}";
        // Appends hours 11 to 24, which is fourteen steps, after the first one: fifteen steps in
        // all, the count the first test expects.
        for (int hour = 11; hour < 25; hour++) {
            trace += ",{\"time\":\"" + hour + ":00\",\"desc\":\"运输中\"}";
        }
        String data = "{\"failed\":false,\"data\":{\"company\":\"顺丰速运\",\"logisticsNo\":\"SF123\","
                + "\"trace\":[" + trace + "]}}";
        // The file is named <API>_1.0.json and wraps the payload with the API name, version 1.0
        // and a SUCCESS ret entry; the payload holds the carrier, waybill number SF123 and the
        // trace array.
        Files.write(new File(folder.getRoot(), API + "_1.0.json").toPath(),
                ("{\"api\":\"" + API + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":" + data + "}")
                        .getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void tearDown() {
        // Clears the property so later tests don't see this test's answers folder.
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    @Test
    public void showsTheTraceOfTheParcel() throws Exception {
        // The parcel id travels as a long extra; the request check below expects it as the string
        // 55.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogisticDetailActivity.class)
                .putExtra(LogisticDetailActivity.LOGISTICS_ID, 55L);
        LogisticDetailActivity activity = Robolectric.buildActivity(LogisticDetailActivity.class, intent).setup().get();
        View content = activity.findViewById(R.id.log_content);
        // The reply may reach the screen after setup returns, so this loop idles the main looper
        // and sleeps 10 ms per round, for up to 500 rounds (about 5 s), stopping once log_content
        // is visible; if it never shows, the asserts below fail.
        for (int i = 0; i < 500 && content.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // The message lists every sent request, so a failure shows what was asked for instead.
        assertTrue(String.valueOf(Mtop.sent()), Mtop.sent().stream()
                .anyMatch(r -> API.equals(r.apiName) && "55".equals(r.params.get("logisticsId"))));
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals("顺丰速运", ((TextView) activity.findViewById(R.id.logistics_name)).getText().toString());
        // The waybill number is shown after a fixed label prefix.
        assertEquals("运单号: SF123", ((TextView) activity.findViewById(R.id.logistics_no)).getText().toString());
        ListView trace = activity.findViewById(R.id.logistics_info_listview);
        assertEquals(15, trace.getAdapter().getCount());
        // the page scrolls to the last step, which is then in the window
        shadowOf(Looper.getMainLooper()).idle();
        // All fifteen rows are children of the list, so index 14 below is the last step.
        assertEquals(15, trace.getChildCount());
        View last = trace.getChildAt(14);
        // Asks the row's ancestors to bring its whole rectangle into view at once (immediate is
        // true) before its position is read.
        last.requestRectangleOnScreen(new android.graphics.Rect(0, 0, last.getWidth(), last.getHeight()), true);
        int[] at = new int[2];
        last.getLocationInWindow(at);
        // The row's bottom in window coordinates must not pass the decor view's height.
        assertTrue(at[1] + last.getHeight() <= activity.getWindow().getDecorView().getHeight());
    }

    @Test
    public void aRecycledStepWithoutTextShowsNoEarlierText() {
        LogistcsTraceInfo first = new LogistcsTraceInfo();
        first.desc = "已揽件";
        first.time = "10:00";
        LogisticsInfoAdapter adapter = new LogisticsInfoAdapter(RuntimeEnvironment.getApplication(),
                new ArrayList<>(Arrays.asList(first, new LogistcsTraceInfo(), new LogistcsTraceInfo())));

        // The row built for step 0 is passed back as the convert view for step 1, whose desc and
        // time are unset, so the adapter must clear the texts it reuses rather than keep step 0's.
        View row = adapter.getView(1, adapter.getView(0, null, null), null);

        assertEquals("", ((TextView) row.findViewById(R.id.logistics_des)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.logistics_time)).getText().toString());
    }

    @Test
    public void withNoServerTheViewHearsOfTheFailure() throws Exception {
        // With no answers folder set, the query has nothing to answer it, and the test expects
        // this to end in queryLogisticsFailed.
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
        // A one-element array lets the anonymous view record the message, since a captured local
        // can't be reassigned.
        String[] failed = new String[1];
        LogisticsInfoPresenter presenter = new LogisticsInfoPresenter(new LogisticsInfoPresenterContract.View() {
            @Override
            public void queryLogisticsSuccess(LogisticsTrace info) {
            }

            @Override
            public void queryLogisticsFailed(String msg) {
                // String.valueOf turns a null message into the text null, so even a null msg ends
                // the loop below and passes assertNotNull.
                failed[0] = String.valueOf(msg);
            }

            @Override
            public void setPresenter(LogisticsInfoPresenterContract.Presenter presenter) {
            }
        });

        presenter.queryLogistics(55L);
        // Polls for up to 300 rounds of 10 ms, idling the main looper so that a failure posted to
        // it is delivered.
        for (int i = 0; i < 300 && failed[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertNotNull(failed[0]);
    }
}
