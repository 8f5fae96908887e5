package com.taobao.quatavio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.util.List;

import mtopsdk.mtop.intf.Mtop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push registration hands the device token to mtop and tells the app it is registered. */
@RunWith(RobolectricTestRunner.class)
public class TaobaoIntentServiceTest {

    @Test
    public void registrationSetsTheDeviceIdAndBroadcastsIt() {
        Application app = RuntimeEnvironment.getApplication();
        TaobaoIntentService service = Robolectric.buildService(TaobaoIntentService.class).create().get();

        service.onHandleIntent(new Intent().putExtra("command", "registration").putExtra("token", "tk-53"));

        assertEquals("tk-53", Mtop.instance(app).getDeviceId());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals(TaobaoIntentService.ACTION, last.getAction());
        assertEquals("registered", last.getStringExtra("command"));
        assertEquals(app.getPackageName(), last.getPackage());
    }
}
