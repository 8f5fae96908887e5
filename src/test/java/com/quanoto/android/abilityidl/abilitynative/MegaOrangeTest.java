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

/** No remote-config ability is in the app: a native read of a switch gets no value and the 500 error naming the missing class, so the caller keeps its default. */
@RunWith(RobolectricTestRunner.class)
public class MegaOrangeTest {

    @Test
    public void readWithoutAConfigAbilityGivesNoValue() {
        new MegaInitTask().run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());

        Result<?, ErrorResult> answer = MegaOrange.createInstance().get("mj_home", "showFloor");

        assertNull(answer.getData());
        assertEquals("500", answer.getError().getCode());
        assertTrue(answer.getError().getMsg(), answer.getError().getMsg().contains("OrangeAbility"));
    }
}
