/*
 * Runs the condition and delay abilities on their own, each with a runtime context that only
 * carries the application, and reads back the callback type each one reports. The condition test
 * runs the ability once per input and returns the branch it reported. The delay test steps
 * Robolectric's paused main looper by virtual time, which shows the callback waits for the full
 * duration.
 */
package com.taobao.quatavio.dinamicx.ability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKBaseAbilityData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The event-chain abilities of the DX pages (registered by InitDinamicXTask): the condition takes
 * the "true" branch only for the text true, any case; the delay calls back after its duration.
 */
@RunWith(RobolectricTestRunner.class)
public class ShsFlowAbilitiesTest {

    /**
     * A bare ability runtime context whose only content is the Robolectric application, which is
     * enough for these abilities.
     */
    private static AKAbilityRuntimeContext context() {
        AKAbilityRuntimeContext context = new AKAbilityRuntimeContext();
        context.setContext(RuntimeEnvironment.getApplication());
        return context;
    }

    /**
     * Builds a fresh condition ability per call and returns the callback type it reported, or null
     * if it never called back during execute.
     */
    private static String branch(Object condition) {
        JSONObject params = new JSONObject();
        params.put("condition", condition);
        // A one-slot array so the lambda can write the result that the enclosing method then
        // reads.
        final String[] taken = new String[1];
        new ShsConditionAbility.Builder().build(null)
                .execute(new AKBaseAbilityData("shsCondition", params), context(), (type, result) -> taken[0] = type);
        return taken[0];
    }

    @Test
    public void conditionTakesTheTrueBranchOnlyForTrue() {
        assertEquals("true", branch("TRUE"));
        // "yes" is truthy text but not the word true, and a null condition also falls to "false"
        // rather than failing the run.
        assertEquals("false", branch("yes"));
        assertEquals("false", branch(null));
    }

    @Test
    public void delayCallsBackOnlyAfterItsDuration() {
        JSONObject params = new JSONObject();
        // The duration is given as text, so the ability must parse it into milliseconds itself.
        params.put("duration", "300");
        final String[] fired = new String[1];
        new ShsDelayAbility.Builder().build(null)
                .execute(new AKBaseAbilityData("shsDelay", params), context(), (type, result) -> fired[0] = type);

        // After 200 of the 300 ms have passed on the looper's clock, nothing may have fired yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNull(fired[0]);
        // Another 150 ms brings the clock to 350, past 300, so the posted callback has now run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertEquals("onComplete", fired[0]);
    }
}
