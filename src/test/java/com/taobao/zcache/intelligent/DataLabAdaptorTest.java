/*
 * Feeds DataLabAdaptor first-visit tags and reads back what it records through AppMonitor's
 * records list, keeping only stat records for the zcache point. The first test sends five visits
 * and expects two records: the visits with visitType F and an appName other than COMBO. In those
 * records, errorCode 3 gives isHit false and a missing errorCode gives true. The second test runs
 * the DOWNLOAD stage with a DatalabDownload before a visit and expects that visit's isPredicted to
 * be true. setUp and tearDown clear the shared records. tearDown also removes the zcache entry
 * from the DatalabService singleton's listener map, so one test's listener does not reach the
 * next.
 */
package com.taobao.zcache.intelligent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.emas.datalab.DatalabBizType;
import com.alibaba.emas.datalab.DatalabService;
import com.alibaba.emas.datalab.stage.DatalabDownload;
import com.alibaba.emas.datalab.stage.Stage;
import com.alibaba.mtl.appmonitor.AppMonitor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** ZCache's first visits are reported to datalab as hits or misses, except combo and non-first visits; a download stage marks later visits as predicted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DataLabAdaptorTest {

    @Before
    public void setUp() {
        AppMonitor.records.clear();
    }

    @After
    public void tearDown() {
        DatalabService.getInstance().listenerMap.remove(DatalabBizType.zcache);
        AppMonitor.records.clear();
    }

    /**
     * Builds visit tags; a null errorCode leaves the key out entirely, which the first test uses
     * for the home visit counted as a hit.
     */
    private static Map<String, String> tags(String appName, String visitType, String errorCode) {
        Map<String, String> tags = new HashMap<>();
        tags.put("appName", appName);
        tags.put("visitType", visitType);
        if (errorCode != null) {
            tags.put("errorCode", errorCode);
        }
        return tags;
    }

    private static List<Map<String, String>> visits() {
        List<Map<String, String>> out = new ArrayList<>();
        for (AppMonitor.Record r : AppMonitor.records) {
            // Skips every other kind and point, so the counts cover only zcache stats.
            if ("stat".equals(r.kind) && "zcache".equals(r.point)) {
                out.add(r.dimensions);
            }
        }
        return out;
    }

    @Test
    public void firstVisitsAreReportedAsHitOrMiss() {
        DataLabAdaptor adaptor = new DataLabAdaptor();
        Map<String, Double> values = new HashMap<>();
        // A time value is passed, but only the dimensions of each record are checked.
        values.put("time", 12.0);

        adaptor.commitFirstVisit(tags("shop", "F", "3"), values);
        adaptor.commitFirstVisit(tags("home", "F", null), values);
        // Visit types N and RC produce no record.
        adaptor.commitFirstVisit(tags("home", "N", "0"), values);
        adaptor.commitFirstVisit(tags("home", "RC", "0"), values);
        // The COMBO app produces no record, even on a first visit.
        adaptor.commitFirstVisit(tags("COMBO", "F", "0"), values);

        List<Map<String, String>> visits = visits();
        // Two of five: the shop and home visits with type F, in that order.
        assertEquals(2, visits.size());
        assertEquals("shop", visits.get(0).get("name"));
        // Error code 3 counts as a miss.
        assertEquals("false", visits.get(0).get("isHit"));
        // No download stage has run in this test, so the visit is not predicted.
        assertEquals("false", visits.get(0).get("isPredicted"));
        assertEquals("true", visits.get(1).get("isHit"));
    }

    @Test
    public void downloadStageMarksVisitsPredicted() {
        DataLabAdaptor adaptor = new DataLabAdaptor();
        DatalabDownload download = new DatalabDownload();

        // execute must accept the download stage and return true.
        assertTrue(adaptor.execute(Stage.DOWNLOAD, download));
        adaptor.commitFirstVisit(tags("shop", "F", "0"), new HashMap<>());

        // The visit after the download stage is marked predicted.
        assertEquals("true", visits().get(0).get("isPredicted"));
    }
}
