package com.quanoto.android.abilityidl.abilitynative;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.quanoto.android.megability_kit.MegaInitTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;

/**
 * The executor ability is registered by the Mega start, but its implementation (the batch executor
 * module) is not in this app: the factory still gives an executor, holding no ability.
 */
@RunWith(RobolectricTestRunner.class)
public class MegaExecutorTest {

    @Test
    public void aMissingImplementationLeavesTheExecutorEmpty() {
        new MegaInitTask().run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());

        MegaExecutor executor = MegaExecutor.createInstance();

        assertNotNull(executor);
        assertNull(ReflectionHelpers.getField(executor, "ability"));
    }
}
