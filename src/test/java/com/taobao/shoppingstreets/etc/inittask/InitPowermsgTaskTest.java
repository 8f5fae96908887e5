/*
 * Runs the power-message start task on the Robolectric app and checks that the MKTHandler
 * singleton now returns that app from getApplication. Nothing is set on CommonApplication first,
 * so the check rests only on the app passed to run.
 */
package com.taobao.shoppingstreets.etc.inittask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.taobao.quatavio.application.CommonApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import com.taobao.shoppingstreets.powermsg.MKTHandler;

/** The power-message start task hands the app to the message handler. */
@RunWith(RobolectricTestRunner.class)
public class InitPowermsgTaskTest {

    @Test
    public void theHandlerRunsOnTheApp() {
        new InitPowermsgTask(InitPowermsgTask.TAG).run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());

        // The handler is read through its singleton accessor after run, and its application must
        // equal the Application the task was given.
        assertEquals(RuntimeEnvironment.getApplication(), MKTHandler.getInstance().getApplication());
    }
}
