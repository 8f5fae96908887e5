/*
 * Creates a DinamicX engine without a context and registers the ability's builder under its key.
 * It then executes the ability through the engine's ability engine with empty JSON parameters and
 * expects a finished result.
 */
package com.taobao.android.abilitykit.ability;

import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKAbilityFinishedResult;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKBaseAbilityData;
import com.taobao.android.dinamicx.DinamicXEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Registered on a DinamicX engine under its event-chain key, as templates reach it, and run there. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AKRegisterMsgAbilityTest {

    @Test
    public void runsUnderItsKeyAndFinishesAtOnce() {
        DinamicXEngine engine = new DinamicXEngine(null);
        // registAtomicEvent reports success with true; at execution time the same numeric key is
        // given as a string.
        assertTrue(engine.registAtomicEvent(AKRegisterMsgAbility.REGISTER_MSG_KEY, new AKRegisterMsgAbility.Builder()));

        AKAbilityExecuteResult result = engine.getAbilityEngine().executeAbility(
                new AKBaseAbilityData(String.valueOf(AKRegisterMsgAbility.REGISTER_MSG_KEY), new JSONObject()), new AKAbilityRuntimeContext(), null);

        // The message prints the result, so a failure shows which result came back instead.
        assertTrue(String.valueOf(result), result instanceof AKAbilityFinishedResult);
    }
}
