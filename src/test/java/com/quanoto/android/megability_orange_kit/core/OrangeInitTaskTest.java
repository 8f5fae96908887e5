/*
 * Runs OrangeInitTask against the application and checks that OrangeSDK then holds the app's
 * config data id, along with the task's tag name.
 */
package com.quanoto.android.megability_orange_kit.core;

import static org.junit.Assert.assertEquals;

import com.quanoto.android.megability_orange_kit.OrangeSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** The start task that loads the remote config starts it for the app's own config data id. */
@RunWith(RobolectricTestRunner.class)
public class OrangeInitTaskTest {

    /**
     * OrangeSDK keeps the data id in shared state; init(null) resets it so later tests do not see
     * this value.
     */
    @After
    public void forgetTheDataId() {
        OrangeSDK.init(null);
    }

    @Test
    public void startsTheConfigForTheAppsDataId() {
        OrangeInitTask task = new OrangeInitTask();

        task.run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());

        assertEquals("OrangeInitTask", task.provideTagName());
        assertEquals("wireless/Android/2C/miaojie_builder", OrangeSDK.getDataId());
    }
}
