/*
 * Reads the walking activity through the step counter ability and expects a result with no data.
 * Its error must carry code "500" and a message naming MallStepCounter.
 */
package com.quanoto.android.abilityidl.abilitynative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.Result;
import com.quanoto.android.megability_kit.MegaInitTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** No step counter is in the app: a native read of the walking activity gets no value and the 500 error. */
@RunWith(RobolectricTestRunner.class)
public class MegaMallStepCounterTest {

    @Test
    public void activityWithoutAStepCounterIsAnError() {
        new MegaInitTask().run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());

        // getActivity returns its Result directly rather than through a callback, so both data and
        // error can be checked straight away.
        Result<?, ErrorResult> answer = MegaMallStepCounter.createInstance().getActivity();

        assertNull(answer.getData());
        assertEquals("500", answer.getError().getCode());
        // The message is also the assertion text, so a mismatch shows what came back.
        assertTrue(answer.getError().getMsg(), answer.getError().getMsg().contains("MallStepCounter"));
    }
}
