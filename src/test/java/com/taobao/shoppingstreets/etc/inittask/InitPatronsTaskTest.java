/*
 * Runs the memory-guard start task on the Robolectric app and then checks Patrons.isStarted. No
 * CommonApplication fields are set first: the task gets only the app and an empty parameter map.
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
import com.alibaba.android.patronus.Patrons;

/** The memory-guard start task starts the guard with its defaults. */
@RunWith(RobolectricTestRunner.class)
public class InitPatronsTaskTest {

    @Test
    public void theGuardIsStarted() {
        new InitPatronsTask(InitPatronsTask.TAG).run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());

        // isStarted is called on the class rather than on an instance, so it reports the state the
        // task left behind.
        assertTrue(Patrons.isStarted());
    }
}
