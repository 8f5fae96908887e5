/*
 * Seeds four shared-preference files and builds a DeviceDataRequestModel for the appName mall. The
 * expected values take the private id and lastTime from apdid_private, and the public id from
 * apdid_publicV4 ahead of the older apdid_public. The token is looked up in apdid_tokens by the
 * appName value, and AE1 in the data map is android.
 */
package com.alipay.apmobilesecuritysdk.apdid;

import static org.junit.Assert.assertEquals;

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

/** The device-data request takes the newest stored device ids, falling back to the older store, and the app's token. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApdidModelTest {

    @Test
    public void idsComeFromNewestStoreWithFallback() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("apdid_private", Context.MODE_PRIVATE).edit()
                .putString("apdid", "old-private").putString("lastTime", "100").commit();
        context.getSharedPreferences("apdid_publicV4", Context.MODE_PRIVATE).edit()
                .putString("apdid", "new-public").commit();
        // The older public store also holds an id, so the assertion on the public id shows which
        // store wins when both are filled.
        context.getSharedPreferences("apdid_public", Context.MODE_PRIVATE).edit()
                .putString("apdid", "old-public").commit();
        context.getSharedPreferences("apdid_tokens", Context.MODE_PRIVATE).edit().putString("mall", "tok").commit();
        Map<String, String> params = new HashMap<>();
        // The appName value is the key the token is found under; mall matches the token stored
        // above.
        params.put("appName", "mall");

        DeviceDataRequestModel request = ApdidModel.buildRequestModel(context, params);

        assertEquals("old-private", request.getPriApdid());
        assertEquals("100", request.getLastTime());
        assertEquals("new-public", request.getPubApdid());
        assertEquals("tok", request.getToken());
        assertEquals("android", request.getDataMap().get("AE1"));
    }
}
