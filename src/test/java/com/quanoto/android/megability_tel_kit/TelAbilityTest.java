/*
 * Calls TelAbility.call directly, with an ability context around a bare activity and the number
 * under "uri". A plain number must be answered true and must open ACTION_DIAL with the tel: scheme
 * added in front. An empty number must be answered with an error whose code is the empty-parameter
 * text, and nothing must be started. The Config annotation runs the tests under the base
 * Application class instead of the one named in the manifest.
 */
package com.quanoto.android.megability_tel_kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alibaba.ability.MegaAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.Result;
import com.quanoto.android.abilityidl.ability.TelCallParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** The phone ability: a number opens the dialer on it (tel: added); an empty one is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TelAbilityTest {

    @Test
    public void numberOpensDialer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The number is passed without a scheme, so 4008001234 must come out as tel:4008001234 on
        // the started intent.
        Result<Object, ErrorResult> result = new TelAbility().call(MegaAbilityContext.create(activity),
                TelCallParams.deserialize(Collections.singletonMap("uri", "4008001234")));

        assertEquals(Boolean.TRUE, result.getData());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, started.getAction());
        assertEquals("tel:4008001234", started.getDataString());
    }

    @Test
    public void emptyNumberIsRefused() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        Result<Object, ErrorResult> result = new TelAbility().call(MegaAbilityContext.create(activity),
                TelCallParams.deserialize(Collections.singletonMap("uri", "")));

        // For the empty number the error code is itself the expected text and is compared as a
        // string.
        assertEquals("参数为空", result.getError().getCode());
        // Nothing is started, because the refusal comes before any dialer intent is built.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
