/*
 * Reads MaterialCenter.reported() before and after each report and compares the counts, so reports
 * left over from earlier tests do not matter.
 */
package com.taobao.taopai.material.request.musicreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.material.MaterialCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Music use reports (the publish pages call them): the vendor that is not reported, the event. */
@RunWith(RobolectricTestRunner.class)
public class MusicReportHelperTest {

    @Test
    public void publishIsReportedWithItsEventExceptForTheDefaultVendor() {
        int before = MaterialCenter.reported().size();

        // With vendorType left at its default, the publish is not reported and the count stays the
        // same.
        MusicInfo xiami = new MusicInfo();
        xiami.musicId = "m1";
        MusicReportHelper.reportPublish(xiami);
        assertEquals(before, MaterialCenter.reported().size());

        MusicInfo own = new MusicInfo();
        own.musicId = "m2";
        own.vendorType = MusicInfo.VENDOR_TYPE_MYSELF;
        MusicReportHelper.reportPublish(own);

        List<MusicReportParams> reported = MaterialCenter.reported();
        assertEquals(before + 1, reported.size());
        // The newest report is the last one in the list. Its event string must hold "103" in
        // quotes.
        MusicReportParams last = reported.get(reported.size() - 1);
        assertEquals("m2", last.getId());
        assertEquals(MusicInfo.VENDOR_TYPE_MYSELF, last.getVendorType());
        assertTrue(last.getEventString().contains("\"103\""));
    }
}
