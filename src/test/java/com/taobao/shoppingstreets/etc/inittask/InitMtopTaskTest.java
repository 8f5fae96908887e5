/*
 * Sets GlobalVar.mode, runs the gateway start task with the app's package name as the "process"
 * parameter, and reads back the Mtop instance for the app to check its environment and login.
 * runWithMode is the shared path for both tests. Because the mode it writes is global, restoreMode
 * puts the saved value back after each test.
 */
package com.taobao.shoppingstreets.etc.inittask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.shoppingstreets.MjDefaultLoginImpl;
import com.taobao.tao.remotebusiness.login.RemoteLogin;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.intf.Mtop;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/**
 * The gateway start task points the gateway at the server of the app's mode (prod online, dev
 * pre-release, any other the test server) and gives it the app's sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class InitMtopTaskTest {

    /**
     * Captured when the test object is built, which JUnit does once per test method, so each test
     * restores the mode it started with.
     */
    private final String savedMode = GlobalVar.mode;

    @Before
    public void setUp() {
        // Only fills the field when it is empty, so an application left by an earlier test in the
        // same process stays in place.
        if (CommonApplication.application == null) {
            CommonApplication.application = RuntimeEnvironment.getApplication();
        }
    }

    @After
    public void restoreMode() {
        GlobalVar.mode = savedMode;
    }

    private static Mtop runWithMode(String mode) {
        GlobalVar.mode = mode;
        HashMap<String, Object> params = new HashMap<>();
        // The "process" entry holds the package name, which is the name Android gives the app's
        // main process by default.
        params.put("process", RuntimeEnvironment.getApplication().getPackageName());
        new InitMtopTask(InitMtopTask.TAG).run(RuntimeEnvironment.getApplication(), params);
        // Looked up after run, so the returned instance reflects the environment and login the
        // task configured for this app.
        return Mtop.instance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aProdAppTalksToTheOnlineGatewayWithTheAppsSignIn() {
        Mtop mtop = runWithMode("prod");

        assertEquals(EnvModeEnum.ONLINE, mtop.getEnvMode());
        // RemoteLogin.getLogin returns the login registered on this Mtop, and it must be the app's
        // MjDefaultLoginImpl.
        assertTrue(RemoteLogin.getLogin(mtop) instanceof MjDefaultLoginImpl);
    }

    @Test
    public void devAndOtherModesUseThePreReleaseAndTestGateways() {
        // "dev" maps to PREPARE, and "test" stands for any other mode and maps to TEST. Both runs
        // happen in one test, so the second run must overwrite the environment the first one set.
        assertEquals(EnvModeEnum.PREPARE, runWithMode("dev").getEnvMode());
        assertEquals(EnvModeEnum.TEST, runWithMode("test").getEnvMode());
    }
}
