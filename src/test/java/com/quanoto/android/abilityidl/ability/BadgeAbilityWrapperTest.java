/*
 * Sets a cart count through the hub built after MegaInitTask and then reads it back with a second
 * call on the same listener. Answers arrive in call order, so the first is the set result and the
 * second carries the stored count.
 */
package com.quanoto.android.abilityidl.ability;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.ability.callback.IOnCallbackListener;
import com.alibaba.ability.env.AbilityContext;
import com.alibaba.ability.env.AbilityEnv;
import com.alibaba.ability.hub.AbilityHubAdapter;
import com.alibaba.ability.result.ExecuteResult;
import com.quanoto.android.megability_kit.MegaInitTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A page sets the cart count through the hub ("Badge.setCartCount") and reads it back with getAllBadgeInfo. */
@RunWith(RobolectricTestRunner.class)
public class BadgeAbilityWrapperTest {

    @Test
    public void theCartCountIsSetAndReadBack() {
        Application app = RuntimeEnvironment.getApplication();
        // The init task must run before the hub is built, so that the Badge ability can be found.
        new MegaInitTask().run(app, new HashMap<String, Object>());
        AbilityHubAdapter hub = new AbilityHubAdapter(new AbilityEnv("other", "miaojie").withContext(app));
        final List<ExecuteResult> answers = new ArrayList<>();
        IOnCallbackListener listener = new IOnCallbackListener() {
            @Override
            public void onCallback(ExecuteResult result) {
                answers.add(result);
            }
        };
        Map<String, Object> params = new HashMap<>();
        // The value 3 is what the read-back below should return.
        params.put("count", 3);

        hub.asyncCall("Badge", "setCartCount", new AbilityContext(), params, listener);
        // Issued after the set, relying on the first call's answer having already arrived, since
        // the list is checked right after.
        hub.asyncCall("Badge", "getAllBadgeInfo", new AbilityContext(), new HashMap<String, Object>(), listener);

        assertEquals(answers.toString(), 2, answers.size());
        // Status 0 is the plain finished result for the set.
        assertEquals(0, answers.get(0).getStatusCode());
        // Read through Number, because the stored count may come back as a different numeric type.
        assertEquals(3, ((Number) answers.get(1).getData().get("cartCount")).intValue());
    }
}
