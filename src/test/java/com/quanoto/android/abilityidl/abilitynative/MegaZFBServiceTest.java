/*
 * Starts the Mega runtime and a resumed Activity, then calls MegaZFBService.callDeduct with a
 * listener that puts whichever callback fires into a list. The test polls that list while draining
 * the main looper. It then checks that exactly one answer arrived and that it is a failure
 * carrying code 4001.
 */
package com.quanoto.android.abilityidl.abilitynative;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.quanoto.android.abilityidl.ability.ZFBServiceFailInfo;
import com.quanoto.android.abilityidl.ability.ZFBServiceDeductParams;
import com.quanoto.android.abilityidl.ability.ZFBServiceSignInfo;
import com.quanoto.android.megability_kit.MegaInitTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Native code asks Alipay to sign a deduct plan through the ZFBService ability from the top screen; without Alipay the caller hears onFail with the SDK's code. */
@RunWith(RobolectricTestRunner.class)
public class MegaZFBServiceTest {

    @Test
    public void deductSigningWithoutAlipayFails() throws Exception {
        new MegaInitTask().run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        // Builds and resumes a plain Activity, so a top screen exists when the ability starts the
        // signing.
        Robolectric.buildActivity(Activity.class).setup();
        // Both callbacks append here, so the test can tell how many answers came and which kind
        // they were.
        final List<Object> answers = new ArrayList<>();

        ZFBServiceDeductParams params = ZFBServiceDeductParams.createInstanceOrNull();
        // This is the URL-encoded sign string handed to the SDK; the assertions below never read
        // it back.
        params.signParams = "alipay_sdk=mj&biz_content=%7B%22plan%22%3A%22P2%22%7D";

        MegaZFBService.createInstance().callDeduct(params, new IMegaZFBServiceSignEvents() {
            @Override
            public void onSuccess(ZFBServiceSignInfo result) {
                answers.add(result);
            }

            @Override
            public void onFail(ZFBServiceFailInfo result) {
                answers.add(result);
            }
        });
        // Polls at most 100 times, 20 ms apart (about 2 s), idling the main looper on each round.
        // It stops as soon as any callback has answered and returns quietly on timeout.
        for (int i = 0; i < 100 && answers.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The list is the assertion message, so a failure shows what arrived; a size of exactly 1
        // also fails if both callbacks fired.
        assertEquals(answers.toString(), 1, answers.size());
        // If onSuccess answered instead, this cast throws ClassCastException.
        ZFBServiceFailInfo fail = (ZFBServiceFailInfo) answers.get(0);
        assertEquals("4001", fail.errorCode);
    }
}
