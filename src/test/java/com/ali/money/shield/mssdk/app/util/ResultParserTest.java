/*
 * Parses a cloud scan answer into scan records and checks each record's verdict, CTU flag and
 * genuine package.
 */
package com.ali.money.shield.mssdk.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ali.money.shield.mssdk.app.bean.AppVirusScanInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The cloud's scan answer becomes scan records: only UNSAFE marks a risk, only ctu 1 asks for a CTU check. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResultParserTest {

    @Test
    public void verdictsAndExtraInfosReachTheRecords() throws Exception {
        // extraInfos comes as a JSON object for com.a and as a JSON string for com.b; the parser
        // reads both forms.
        List<AppVirusScanInfo> apps = ResultParser.parseAppScanResults(new JSONObject("{\"gid\":\"g\",\"appResults\":["
                + "{\"id\":\"com.a\",\"resultCode\":\"UNSAFE\",\"extraInfos\":{\"ctu\":\"1\",\"official\":\"Real,com.real\"}},"
                + "{\"id\":\"com.b\",\"resultCode\":\"SAFE\",\"extraInfos\":\"{\\\"ctu\\\":\\\"2\\\"}\"}]}"));

        assertEquals(2, apps.size());
        assertEquals("com.a", apps.get(0).pkgName);
        assertTrue(apps.get(0).isVirus);
        assertTrue(apps.get(0).isCtu);
        // From official "Real,com.real" only the part after the comma becomes genuinePkgName.
        assertEquals("com.real", apps.get(0).genuinePkgName);
        assertFalse(apps.get(1).isVirus);
        // A ctu of "2" does not set isCtu; only "1" does.
        assertFalse(apps.get(1).isCtu);
    }
}
