/*
 * Runs InitAUSTask under three modes and checks the environment number the uploader dependency
 * reports: 0 for PROD, 1 for dev and 2 for test. It then checks that UploaderGlobal holds the
 * prod, dev and test app keys of ApiEnvEnum.APPKEY under 0, 1 and 2. setUp fills the static app
 * context only when no earlier test has set it, and the mode saved when the instance is made is
 * restored after the test.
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
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.etc.GlobalVar;
import com.uploader.export.UploaderGlobal;

import org.junit.After;

/**
 * The upload start task registers the app key of each server and picks the server by the app's
 * mode: prod 0, dev 1, anything else 2.
 */
@RunWith(RobolectricTestRunner.class)
public class InitAUSTaskTest {

    private final String savedMode = GlobalVar.mode;

    @Before
    public void setUp() {
        if (CommonApplication.application == null) {
            CommonApplication.application = RuntimeEnvironment.getApplication();
        }
    }

    @After
    public void restoreMode() {
        GlobalVar.mode = savedMode;
    }

    private static int environmentFor(String mode) {
        GlobalVar.mode = mode;
        new InitAUSTask(InitAUSTask.TAG).run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        // Reads the environment back from the dependency the task installed in UploaderGlobal.
        return UploaderGlobal.getDependency().getEnvironment().getEnvironment();
    }

    @Test
    public void theServerFollowsTheModeAndEachServerHasItsKey() {
        // PROD in capitals still gives 0.
        assertEquals(0, environmentFor("PROD"));
        assertEquals(1, environmentFor("dev"));
        assertEquals(2, environmentFor("test"));
        // The keys are read after all three runs, so they are those the last run, under test mode,
        // left registered.
        assertEquals(ApiEnvEnum.APPKEY.prodValue(), UploaderGlobal.getAppKey(0));
        assertEquals(ApiEnvEnum.APPKEY.devValue(), UploaderGlobal.getAppKey(1));
        assertEquals(ApiEnvEnum.APPKEY.testValue(), UploaderGlobal.getAppKey(2));
    }
}
