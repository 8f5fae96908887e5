package com.quanoto.android.abilityidl.abilitynative;

import static org.junit.Assert.assertEquals;

import com.quanoto.android.abilityidl.ability.H5ContainerEnableParams;
import com.quanoto.android.megability_kit.MegaInitTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** Native code turns the web container's pull-to-refresh off through the H5 container ability; the choice is stored for the pages. */
@RunWith(RobolectricTestRunner.class)
public class MegaH5ContainerTest {

    @Test
    public void enableRefreshStoresTheChoice() {
        new MegaInitTask().run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        H5ContainerEnableParams params = H5ContainerEnableParams.createInstanceOrNull();
        params.enable = false;

        MegaH5Container.createInstance().enableRefresh(params);

        assertEquals("false", MegaKVStorage.createInstance().getItem("H5ContainerAbility", "enableRefresh").getData());
    }
}
