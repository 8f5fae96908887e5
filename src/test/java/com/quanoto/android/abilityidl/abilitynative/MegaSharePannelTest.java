/*
 * Runs init, confirms the loader gives SharePanelAbility for the native name "sharePannel", then
 * reads the share key with no user signed in.
 */
package com.quanoto.android.abilityidl.abilitynative;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.Result;
import com.alibaba.ability.MegaNativeAbilityLoader;
import com.quanoto.android.megability_sharepanel_kit.SharePanelAbility;
import com.quanoto.android.megability_kit.MegaInitTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** Native code asks the share panel ability for the user's share key; with nobody signed in it has none to give. */
@RunWith(RobolectricTestRunner.class)
public class MegaSharePannelTest {

    @Test
    public void noShareKeyWithoutASignedInUser() {
        new MegaInitTask().run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        // The name is spelled "sharePannel"; the check fixes which class answers the call below.
        assertTrue(MegaNativeAbilityLoader.load("sharePannel", "native") instanceof SharePanelAbility);

        Result<String, ErrorResult> key = MegaSharePannel.createInstance().getShareKey();

        // Only the data is checked: it must be null, whatever the error holds.
        assertNull(key.getData());
    }
}
