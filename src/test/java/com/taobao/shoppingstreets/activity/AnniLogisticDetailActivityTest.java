/*
 * Drives the logistics detail screen against a canned answer. The answer file is written into a
 * temporary folder named by the mtop.answers property before the activity is built. The test then
 * pumps the main looper until the header shows a carrier name, and checks the recorded request and
 * the header, list and official-site views filled from that answer.
 */
package com.taobao.shoppingstreets.activity;

// Needs the manifest entry of AnniLogisticDetailActivity and the layouts
// activity_anni_logistics_detail and view_anni_logistics_detail_header.

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.shoppingstreets.R;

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

import mtopsdk.mtop.intf.Mtop;

/**
 * The logistics page asks for the trace of the given waybill and shows the carrier, the waybill
 * number and each step; for the SF carrier it offers the carrier's own site.
 */
@RunWith(RobolectricTestRunner.class)
public class AnniLogisticDetailActivityTest {

    @Rule
    public TemporaryFolder answers = new TemporaryFolder();

    @Before
    public void setUp() {
        // Setting the property before the activity is built points request answers at this test's
        // folder; tearDown clears it so later tests don't read it.
        System.setProperty("mtop.answers", answers.getRoot().getAbsolutePath());
        // Emptying the sent list makes index 0 below this test's own request.
        Mtop.clearSent();
    }

    @After
    public void tearDown() {
        System.clearProperty("mtop.answers");
    }

    @Test
    public void theTraceOfTheWaybillIsShown() throws Exception {
        // The file name joins the API name and version from the JSON's api and v fields; the
        // nested data carries carrier code sf and two trace steps.
        Files.write(new File(answers.getRoot(), "mtop.taobao.xlife.query.logisticstrade_1.0.json").toPath(),
                ("{\"api\":\"mtop.taobao.xlife.query.logisticstrade\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],"
                        + "\"data\":{\"failed\":false,\"data\":{\"logisticsNo\":\"SF1001\",\"logisticsCompanyCode\":\"sf\","
                        + "\"company\":\"顺丰速运\",\"trace\":[{\"time\":\"10:00\",\"desc\":\"已揽件\"},"
                        + "{\"time\":\"12:00\",\"desc\":\"运输中\"}]}}}")
                        .getBytes(StandardCharsets.UTF_8));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnniLogisticDetailActivity.class)
                .putExtra(AnniLogisticDetailActivity.LOGISTICS_ID, 88L);
        AnniLogisticDetailActivity activity = Robolectric.buildActivity(AnniLogisticDetailActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.logistics_info_listview);
        TextView company = list.findViewById(R.id.logistics_name);
        // The answer arrives asynchronously, so the loop idles the main looper every 20 ms until
        // the carrier name is filled or 5 s pass; on timeout the assertions below fail.
        long end = System.currentTimeMillis() + 5000;
        while (company.getText().length() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals("mtop.taobao.xlife.query.logisticstrade", Mtop.sent().get(0).apiName);
        // The long extra 88 is expected as the string parameter logisticsId.
        assertEquals("88", Mtop.sent().get(0).params.get("logisticsId"));
        assertEquals("顺丰速运", company.getText().toString());
        assertEquals("运单号: SF1001", ((TextView) list.findViewById(R.id.logistics_no)).getText().toString());
        // One header row plus the two trace steps of the answer.
        assertEquals(1 + 2, list.getAdapter().getCount());
        // Expected visible for the sf carrier code written in the answer above.
        assertEquals(View.VISIBLE, list.findViewById(R.id.query_in_official_website).getVisibility());
    }
}
