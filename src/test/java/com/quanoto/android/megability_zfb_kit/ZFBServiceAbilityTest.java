/*
 * Runs MegaInitTask, checks that the native loader yields ZFBServiceAbility and that the hub's web
 * entry builds a ZFBServiceAbilityWrapper, then calls callDeduct from a web-type AbilityHubAdapter
 * bound to a live Activity. The single non-null result delivered after the main looper idles must
 * be of type onFail, with errorCode "4001".
 */
package com.quanoto.android.megability_zfb_kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.quanoto.android.abilityidl.ability.ZFBServiceAbilityWrapper;
import com.alibaba.ability.hub.AbilityHubStorage;
import com.alibaba.ability.MegaNativeAbilityLoader;
import android.app.Activity;
import android.os.Looper;

import com.alibaba.ability.callback.IOnCallbackListener;
import com.alibaba.ability.env.AbilityEnv;
import com.alibaba.ability.hub.AbilityHubAdapter;
import com.alibaba.ability.result.ExecuteResult;
import com.quanoto.android.megability_kit.MegaInitTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A page's Alipay deduct signing through the ZFBService ability: without Alipay the page gets onFail with the SDK's code. */
@RunWith(RobolectricTestRunner.class)
public class ZFBServiceAbilityTest {

    @Test
    public void deductWithoutAlipayFails() {
        new MegaInitTask().run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        assertTrue(MegaNativeAbilityLoader.load("ZFBService", "native") instanceof ZFBServiceAbility);
        assertTrue(AbilityHubStorage.getAbilityHub().get("ZFBService", "web", "").build() instanceof ZFBServiceAbilityWrapper);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The env is a "web" caller with the Activity as its context, the same kind as the hub
        // entry checked just above.
        AbilityHubAdapter hub = new AbilityHubAdapter(new AbilityEnv("page", "web").withContext(page));
        final List<ExecuteResult> answers = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();
        params.put("signParams", "alipay_sdk=mj&biz_content=%7B%22plan%22%3A%22P1%22%7D");

        hub.asyncCall("ZFBService", "callDeduct", null, params, new IOnCallbackListener() {
            @Override
            public void onCallback(ExecuteResult result) {
                // Null callbacks are dropped, so the size check counts only real results.
                if (result != null) {
                    answers.add(result);
                }
            }
        });
        // Idling the main looper runs whatever the ability posted there before the answers are
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one result is expected; a second delivery or none at all both fail, with the
        // collected list as the message.
        assertEquals(answers.toString(), 1, answers.size());
        assertEquals("onFail", answers.get(0).getType());
        assertEquals("4001", answers.get(0).getData().get("errorCode"));
    }
}
