/*
 * Seeds the SharedPreferences files "apdid_store", its backup "apdid_store_backup", and
 * "apdid_tokens", which keeps tokens by app name. It then builds request models from a parameter
 * map. createRequest falls back to the backup when the stored id is empty, takes the id's
 * timestamp from the same store, and uses sessionId instead of the stored token.
 * createRequestWithoutApdid leaves the id, timestamp and rpcVersion empty, leaves bizType null and
 * keeps the stored token.
 */
package com.alipay.alipaysecuritysdk.modules.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import com.alipay.security.mobile.module.http.model.DeviceDataRequestModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/** Device data requests: the stored device id with its backup, the session id over the stored token. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceDataRequestFactoryTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void emptyApdidFallsBackToBackupAndSessionIdReplacesToken() {
        // The main store holds an empty id with timestamp 100; commit() writes at once, so the
        // factory reads it straight away.
        context.getSharedPreferences("apdid_store", Context.MODE_PRIVATE).edit()
                .putString("apdid", "").putString("lastTimeApdidGenerated", "100").commit();
        // The backup holds "backup-id" with timestamp 200.
        context.getSharedPreferences("apdid_store_backup", Context.MODE_PRIVATE).edit()
                .putString("apdid", "backup-id").putString("lastTimeApdidGenerated", "200").commit();
        // Token "tok" is kept under app name "mall".
        context.getSharedPreferences("apdid_tokens", Context.MODE_PRIVATE).edit().putString("mall", "tok").commit();
        Map<String, String> p = new HashMap<>();
        p.put("appName", "mall");
        p.put("sessionId", "sess");
        p.put("rpcVersion", "8");

        DeviceDataRequestModel r = DeviceDataRequestFactory.createRequest(context, p);

        // createRequest sets bizType "3"; the other factory leaves it null.
        assertEquals("3", r.bizType);
        // The passed sessionId "sess" wins over the stored "tok".
        assertEquals("sess", r.token);
        assertEquals("backup-id", r.apdid);
        assertEquals("backup-id", r.priApdid);
        // The timestamp comes from the store whose id was used: the backup's 200, not the main
        // store's 100.
        assertEquals("200", r.lastTimeApdidGenerated);
        assertEquals("", r.pubApdid);
        assertEquals("8", r.rpcVersion);
        assertEquals("android", r.os);
        // Key AA1 of the data map carries the package name.
        assertEquals(context.getPackageName(), r.dataMap.get("AA1"));
    }

    @Test
    public void noApdidClearsTimestampAndKeepsStoredToken() {
        context.getSharedPreferences("apdid_store", Context.MODE_PRIVATE).edit()
                .putString("apdid", "").putString("lastTimeApdidGenerated", "100").commit();
        context.getSharedPreferences("apdid_tokens", Context.MODE_PRIVATE).edit().putString("mall", "tok").commit();
        Map<String, String> p = new HashMap<>();
        p.put("appName", "mall");

        // No sessionId is passed here, so the stored token is used.
        DeviceDataRequestModel r = DeviceDataRequestFactory.createRequestWithoutApdid(context, p);

        assertEquals("tok", r.token);
        assertEquals("", r.apdid);
        assertEquals("", r.lastTimeApdidGenerated);
        // rpcVersion was not passed and comes out as "", not null.
        assertEquals("", r.rpcVersion);
        assertNull(r.bizType);
        assertFalse(r.dataMap.containsKey("apdid"));
    }
}
