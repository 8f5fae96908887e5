/*
 * Runs the sync-task ability with an "isSync" text and returns a one-slot array that the callback
 * fills. With the text true, in any case, the slot is filled before execute returns; with other
 * text it stays empty until the paused main looper is idled.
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

/** The sync-task ability calls back onComplete at once when isSync is true, else on the main thread afterwards. */
@RunWith(RobolectricTestRunner.class)
public class ShsSyncTaskAbilityTest {

    /**
     * Returns the slot itself rather than its value so a caller can read it again after running
     * the looper.
     */
    private static String[] run(String isSync) {
        AKAbilityRuntimeContext context = new AKAbilityRuntimeContext();
        context.setContext(RuntimeEnvironment.getApplication());
        JSONObject params = new JSONObject();
        params.put("isSync", isSync);
        final String[] got = new String[1];
        new ShsSyncTaskAbility.Builder().build(null)
                .execute(new AKBaseAbilityData("shsSyncTask", params), context, (type, result) -> got[0] = type);
        return got;
    }

    @Test
    public void syncCallsBackAtOnce() {
        // "True" in mixed case still counts as sync.
        assertEquals("onComplete", run("True")[0]);
    }

    @Test
    public void otherwiseCallsBackOnTheMainThreadLater() {
        // Any other text, such as "no", defers the callback: nothing is set when execute returns.
        String[] got = run("no");
        assertNull(got[0]);
        // Running the main looper's queued work delivers the deferred onComplete.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("onComplete", got[0]);
    }
}
