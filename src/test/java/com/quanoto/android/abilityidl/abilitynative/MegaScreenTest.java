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

/** No screen ability is in the app: a native read of the orientation gets no value and the 500 error naming the missing class. */
@RunWith(RobolectricTestRunner.class)
public class MegaScreenTest {

    @Test
    public void orientationWithoutAScreenAbilityIsAnError() {
        new MegaInitTask().run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());

        Result<?, ErrorResult> answer = MegaScreen.createInstance().getOrientation();

        assertNull(answer.getData());
        assertEquals("500", answer.getError().getCode());
        assertTrue(answer.getError().getMsg(), answer.getError().getMsg().contains("ScreenAbility"));
    }
}
