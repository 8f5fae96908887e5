/*
 * Covers ScanAbility in two tests. One calls leave with no scan running and expects a true answer.
 * The other registers the abilities through the start task and checks that the loader maps "scan"
 * to ScanAbility. It then makes an async scan call through a hub bound to a page activity, checks
 * the scan page intent, and plays the scan page's result broadcast. Non-null results collect in a
 * shared list, so the test can check that exactly one answer arrives and that a later broadcast
 * adds none.
 */
package com.quanoto.android.megability_scan_kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.ability.MegaNativeAbilityLoader;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.ability.callback.IOnCallbackListener;
import com.alibaba.ability.env.AbilityEnv;
import com.alibaba.ability.hub.AbilityHubAdapter;
import com.alibaba.ability.result.ExecuteResult;
import com.quanoto.android.runtime.environment.IntimeRuntime;
import com.quanoto.android.abilityidl.ability.BroadcastDispatchEventParams;
import com.quanoto.android.abilityidl.abilitynative.MegaBroadcast;
import com.quanoto.android.megability_kit.MegaInitTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A page's scan call opens the scan page; the code the scan page broadcasts comes back to the page once. */
@RunWith(RobolectricTestRunner.class)
public class ScanAbilityTest {

    /**
     * Results gathered by the async callback; JUnit builds a new test instance for each test, so
     * each test starts with an empty list.
     */
    private final List<ExecuteResult> answers = new ArrayList<>();

    /**
     * Plays the scan page's part: it dispatches the result event with the code under "resultStr",
     * then idles the main looper so listeners run before the caller asserts.
     */
    private static void scanned(String code) {
        BroadcastDispatchEventParams params = BroadcastDispatchEventParams.createInstanceOrNull("ScanResultBroadCastEvent");
        Map<String, Object> detail = new HashMap<>();
        detail.put("resultStr", code);
        params.detail = detail;
        MegaBroadcast.createInstance().dispatchEvent(params, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // The top activity set by a test is reset to null, so the next test does not find one left
        // over in the runtime.
        IntimeRuntime.setTopActivity(null);
    }

    @Test
    public void leavingWhenNoScanRunsStillAnswersClosed() {
        IntimeRuntime.setTopActivity(Robolectric.buildActivity(Activity.class).setup().get());
        ScanAbility ability = new ScanAbility();

        // leave is called twice with null arguments and only the second result is checked, so
        // leaving again when no scan is running must still answer true.
        ability.leave(null, null);
        assertEquals(Boolean.TRUE, ability.leave(null, null).getData());
    }

    @Test
    public void opensTheScanPageAndHandsBackTheCode() {
        new MegaInitTask().run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        // The hub call below depends on the start task having registered ScanAbility under the
        // name "scan" and the kind "native".
        assertTrue(MegaNativeAbilityLoader.load("scan", "native") instanceof ScanAbility);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The hub's environment carries the page activity, and the scan page started from it shows
        // up in that page's shadow.
        AbilityHubAdapter hub = new AbilityHubAdapter(new AbilityEnv("page", "web").withContext(page));

        hub.asyncCall("scan", "scan", null, new HashMap<String, Object>(), new IOnCallbackListener() {
            @Override
            public void onCallback(ExecuteResult result) {
                // Null results are dropped, so the size checks count only real answers.
                if (result != null) {
                    answers.add(result);
                }
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(page).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals("miaojie://common/scan", opened.getDataString());
        assertEquals("com.taobao.quatavio.activity.HuoYanActivity", opened.getComponent().getClassName());
        assertEquals(true, opened.getBooleanExtra("isSCanAbilityMode", false));
        // No answer has arrived yet, because the scan call stays pending until a result is
        // broadcast.
        assertEquals(0, answers.size());

        scanned("6901234567892");
        // The list's text serves as the failure message, so any extra or unexpected answer is
        // shown when the check fails.
        assertEquals(answers.toString(), 1, answers.size());
        assertEquals("onSuccess", answers.get(0).getType());
        assertEquals("6901234567892", answers.get(0).getData().get("codeResult"));

        // A second broadcast after the first answer must not reach the caller again, so the count
        // stays at one.
        scanned("second");
        assertEquals(1, answers.size());
    }
}
