package com.quanoto.android.abilityidl.abilitynative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.ability.result.ErrorResult;
import com.quanoto.android.megability_kit.MegaInitTask;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** No permission ability is in the app: a native request for the camera answers the 500 error naming the missing class. */
@RunWith(RobolectricTestRunner.class)
public class MegaPermissionTest {

    @Test
    public void requestWithoutAPermissionAbilityIsRefused() {
        new MegaInitTask().run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        final List<ErrorResult> errors = new ArrayList<>();

        MegaPermission.createInstance().request(Collections.singletonList("android.permission.CAMERA"), "camera", "扫码", new IMegaPermissionRequestEvents() {
            @Override
            public void onError(ErrorResult result) {
                errors.add(result);
            }
        });

        assertEquals(errors.toString(), 1, errors.size());
        assertEquals("500", errors.get(0).getCode());
        assertTrue(errors.get(0).getMsg(), errors.get(0).getMsg().contains("PermissionAbility"));
    }
}
