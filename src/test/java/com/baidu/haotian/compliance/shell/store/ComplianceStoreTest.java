/*
 * Exercises ComplianceStore through its Bundle request interface and its record list. Each request
 * names an operation, a preference file and a key, with value and defult_value added as the call
 * needs. handleRequest answers with a Bundle holding result, or with null when it refuses. The
 * store is a singleton, so tearDown drops the instance after each test.
 */
package com.baidu.haotian.compliance.shell.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.os.Bundle;

import com.baidu.haotian.compliance.shell.model.ComplianceRecord;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** The shell's store answers other processes' get and put requests on its preference files and keeps its records. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ComplianceStoreTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        ComplianceStore.instance = null;
    }

    /**
     * Builds a request with the three fields every call here sets; a null pref and key are stored
     * as given for the query that needs neither.
     */
    private static Bundle request(String operation, String pref, String key) {
        Bundle b = new Bundle();
        b.putString("operation", operation);
        b.putString("pref_name", pref);
        b.putString("key", key);
        return b;
    }

    @Test
    public void aPutIsReadBackAndAGetWithoutADefaultIsRefused() {
        ComplianceStore store = ComplianceStore.getInstance(app);
        Bundle put = request("putInt", "leroadhaotian_compliancecfg_st", "count");
        put.putInt("value", 5);
        // A put is answered with null; the stored value is checked afterwards by a get and by
        // reading the preferences directly.
        assertNull(store.handleRequest(put));

        Bundle get = request("getInt", "leroadhaotian_compliancecfg_st", "count");
        // Without defult_value the get is refused with null, even though the key holds 5.
        assertNull(store.handleRequest(get));
        get.putString("defult_value", "0");
        // With the default given as the string "0", the stored 5 comes back as an int under
        // result.
        assertEquals(5, store.handleRequest(get).getInt("result"));
        // The put landed in the same file that getCfgPrefs exposes.
        assertEquals(5, store.getCfgPrefs().getInt("count", 0));

        Bundle other = request("getString", "some_file", "missing");
        // This getString has no defult_value for a file and key never written, yet it is answered
        // with a Bundle whose result is null rather than refused.
        assertNull(store.handleRequest(other).getString("result"));
        // querySharedHandler needs no file or key and answers with handle_platform.
        assertEquals("haotian_compliance", store.handleRequest(request("querySharedHandler", null, null)).getString("handle_platform"));
    }

    @Test
    public void recordsComeBackInTheOrderTheyWereSaved() {
        ComplianceStore store = ComplianceStore.getInstance(app);
        ComplianceRecord first = new ComplianceRecord();
        first.first = "a";
        first.fifth = "e";
        ComplianceRecord second = new ComplianceRecord();
        second.first = "b";
        store.saveRecord(first);
        store.saveRecord(second);

        // loadRecords returns records in save order, with fields such as fifth preserved.
        List<ComplianceRecord> records = store.loadRecords();
        assertEquals(2, records.size());
        assertEquals("a", records.get(0).first);
        assertEquals("e", records.get(0).fifth);
        assertEquals("b", records.get(1).first);
    }
}
