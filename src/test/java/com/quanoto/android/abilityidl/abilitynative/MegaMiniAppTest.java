/*
 * Opens a mini program through the mini-app ability with platform "alipay" and an app id. Through
 * the shadow application it checks that an ACTION_VIEW intent was started whose URI has the
 * "alipays" scheme and carries the id as the appId query parameter.
 */
package com.quanoto.android.abilityidl.abilitynative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.quanoto.android.abilityidl.ability.MiniAppMiniProgramOpenParams;
import com.quanoto.android.megability_kit.MegaInitTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** Native code opens an Alipay mini program through the mini-app ability: Alipay's start link goes out with the app id. */
@RunWith(RobolectricTestRunner.class)
public class MegaMiniAppTest {

    @Test
    public void openSendsAlipaysStartLink() {
        Application app = RuntimeEnvironment.getApplication();
        new MegaInitTask().run(app, new HashMap<String, Object>());
        MiniAppMiniProgramOpenParams params = MiniAppMiniProgramOpenParams.createInstanceOrNull();
        params.platform = "alipay";
        params.appId = "2021000002";

        // Nothing returned by open is checked; the outcome is judged by the intent it starts.
        MegaMiniApp.createInstance().open(params);

        // getNextStartedActivity takes the earliest intent started from the application and gives
        // null if there is none, which assertNotNull catches.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("alipays", next.getData().getScheme());
        assertEquals("2021000002", next.getData().getQueryParameter("appId"));
    }
}
