/*
 * Calls MiniAppAbility.open with platform alipay, an app id and a page, then reads the Intent it
 * started from the application's shadow.
 */
package com.quanoto.android.megability_miniapp_kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.ability.MegaAbilityContext;
import com.quanoto.android.abilityidl.ability.MiniAppMiniProgramOpenParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The mini-app ability: an Alipay mini program opens through Alipay's start link with the app id and page. */
@RunWith(RobolectricTestRunner.class)
public class MiniAppAbilityTest {

    @Test
    public void alipayMiniProgramOpensThroughTheStartLink() {
        Application app = RuntimeEnvironment.getApplication();
        MiniAppMiniProgramOpenParams params = MiniAppMiniProgramOpenParams.createInstanceOrNull();
        params.platform = "alipay";
        params.appId = "2021000001";
        params.page = "pages/index";

        new MiniAppAbility().open(MegaAbilityContext.create(app), params);

        // getNextStartedActivity gives null when open started nothing, and the null check catches
        // that.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("alipays://platformapi/startapp?appId=2021000001&page=pages/index&thirdPartSchema=miaojie%3A%2F%2F",
                next.getDataString());
    }
}
