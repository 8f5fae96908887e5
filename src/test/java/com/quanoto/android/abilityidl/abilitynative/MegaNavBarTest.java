package com.quanoto.android.abilityidl.abilitynative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.ability.result.ErrorResult;
import com.quanoto.android.megability_kit.MegaInitTask;
import com.taobao.android.abilityidl.callback.IMegaAbilityCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** No nav-bar ability is in the app: setting a title from native code answers the 500 error naming the missing class. */
@RunWith(RobolectricTestRunner.class)
public class MegaNavBarTest {

    @Test
    public void setTitleWithoutANavBarIsRefused() {
        new MegaInitTask().run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        final List<ErrorResult> errors = new ArrayList<>();

        MegaNavBar.createInstance().setTitle("商场活动", new IMegaAbilityCallback() {
            @Override
            public void onError(ErrorResult result) {
                errors.add(result);
            }
        });

        assertEquals(errors.toString(), 1, errors.size());
        assertEquals("500", errors.get(0).getCode());
        assertTrue(errors.get(0).getMsg(), errors.get(0).getMsg().contains("NavBarAbility"));
    }
}
