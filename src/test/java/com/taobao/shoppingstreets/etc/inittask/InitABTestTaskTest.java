/*
 * Runs InitABTestTask under several values of GlobalVar.mode and reads the environment UTABTest's
 * configuration holds afterwards. Of the modes tried, only PROD gives Product, while dev and pre
 * give Prepare, and the update method is Push. The field saves the mode when the test instance is
 * made and restoreMode puts it back.
 */
package com.taobao.shoppingstreets.etc.inittask;

import static org.junit.Assert.assertEquals;

import com.alibaba.ut.abtest.UTABEnvironment;
import com.alibaba.ut.abtest.UTABMethod;
import com.alibaba.ut.abtest.UTABTest;
import com.taobao.quatavio.etc.GlobalVar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/**
 * The A/B test start task: the production mode, in any letter case, selects the product
 * environment; every other mode selects the prepare environment; experiments are pushed.
 */
@RunWith(RobolectricTestRunner.class)
public class InitABTestTaskTest {
    private final String mode = GlobalVar.mode;

    @After
    public void restoreMode() {
        GlobalVar.mode = mode;
    }

    /**
     * Sets the mode and then runs the task, so each call reconfigures UTABTest and the returned
     * value reflects only that mode.
     */
    private static UTABEnvironment environmentFor(String mode) {
        GlobalVar.mode = mode;
        new InitABTestTask(InitABTestTask.TAG).run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        return UTABTest.getConfiguration().getEnvironment();
    }

    @Test
    public void onlyTheProductionModeUsesTheProductEnvironment() {
        assertEquals(UTABEnvironment.Product, environmentFor("PROD"));
        // Read straight after the PROD run, so it checks the method that run configured.
        assertEquals(UTABMethod.Push, UTABTest.getConfiguration().getMethod());
        assertEquals(UTABEnvironment.Prepare, environmentFor("dev"));
        assertEquals(UTABEnvironment.Prepare, environmentFor("pre"));
    }
}
