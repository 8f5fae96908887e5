/*
 * Installs the hubs with MegaInitTask and confirms that the loader resolves "Mall" in the native
 * namespace to MallAbility, then works through the MegaMall facade. Before anything is selected,
 * it expects mall id 66177122 with an empty city id. It then stores a selection and reads every
 * field back. The callback list shows that the store reports success exactly once, before
 * setSelectedMall returns.
 */
package com.quanoto.android.megability_mall_kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.ability.MegaNativeAbilityLoader;
import com.quanoto.android.abilityidl.ability.MallCommonResult;
import com.quanoto.android.abilityidl.ability.MallSelectedMallParams;
import com.quanoto.android.abilityidl.abilitynative.IMegaMallStorageEvents;
import com.quanoto.android.abilityidl.abilitynative.MegaMall;
import com.quanoto.android.megability_kit.MegaInitTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The mall ability through its native facade: the selected mall is kept and read back; none selected gives the default mall. */
@RunWith(RobolectricTestRunner.class)
public class MallAbilityTest {

    @Test
    public void theSelectedMallIsKeptAndReadBack() {
        new MegaInitTask().run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        assertTrue(MegaNativeAbilityLoader.load("Mall", "native") instanceof MallAbility);
        MallSelectedMallParams none = MegaMall.createInstance().getSelectedMall().getData();
        assertEquals("66177122", none.mallId);
        assertEquals("", none.cityId);

        // Answers are collected synchronously, so the size check right after setSelectedMall
        // relies on onSuccess having run by the time it returns.
        final List<Boolean> answers = new ArrayList<>();
        MegaMall.createInstance().setSelectedMall("西湖店", "1001", "330100", "杭州", new IMegaMallStorageEvents() {
            @Override
            public void onSuccess(MallCommonResult result) {
                answers.add(result.result);
            }
        });

        assertEquals(1, answers.size());
        assertEquals(Boolean.TRUE, answers.get(0));
        // A fresh MegaMall instance still reads the new selection, so the selection is kept
        // outside the facade object.
        MallSelectedMallParams mall = MegaMall.createInstance().getSelectedMall().getData();
        assertEquals("西湖店", mall.mallName);
        assertEquals("1001", mall.mallId);
        assertEquals("330100", mall.cityId);
        assertEquals("杭州", mall.cityName);
    }
}
