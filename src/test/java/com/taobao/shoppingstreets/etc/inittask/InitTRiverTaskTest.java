package com.taobao.shoppingstreets.etc.inittask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.etc.initutils.InitJobMap;
import com.taobao.quatavio.etc.initJob.InitTRiverJob;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** The mini-app container task runs through its init job, which then marks itself done. */
@RunWith(RobolectricTestRunner.class)
public class InitTRiverTaskTest {

    @Before
    public void setUp() {
        CommonApplication.application = RuntimeEnvironment.getApplication();
        CommonApplication.sApp = RuntimeEnvironment.getApplication();
    }

    @Test
    public void runsThroughItsInitJob() throws Exception {
        new InitTRiverJob().doTask(RuntimeEnvironment.getApplication().getPackageName());

        assertEquals(Boolean.TRUE, InitJobMap.getInstance().get("InitTRiverJob"));
    }
}
