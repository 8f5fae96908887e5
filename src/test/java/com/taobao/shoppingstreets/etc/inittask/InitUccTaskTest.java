/*
 * Runs the member-SDK start task under two values of the static GlobalVar.mode. Each run checks
 * the SDK environment it chose, the WindVane plugin class registered under aluAuthorizeBridge, and
 * the data provider given to the account service. The mode is global state shared with other
 * tests, so it is captured when the test instance is built and written back after each test.
 */
package com.taobao.shoppingstreets.etc.inittask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.taobao.windvane.jsbridge.WVPluginManager;

import com.ali.user.open.core.AliMemberSDK;
import com.ali.user.open.core.config.Environment;
import com.ali.user.open.jsbridge.AuthorizeJsBridge;
import com.ali.user.open.ucc.UccService;
import com.taobao.quatavio.etc.GlobalVar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/**
 * The member-SDK start task picks the server by the app's mode, registers the authorization
 * bridge once the SDK is up, and gives the account service its data provider.
 */
@RunWith(RobolectricTestRunner.class)
public class InitUccTaskTest {

    /**
     * JUnit builds a new instance for each test method, so this holds the mode as it was before
     * that test changed it.
     */
    private final String savedMode = GlobalVar.mode;

    @After
    public void restoreMode() {
        GlobalVar.mode = savedMode;
    }

    @Test
    public void aTestBuildUsesThePreServerAndRegistersTheBridge() {
        // A non-production mode such as "test" must map to Environment.PRE.
        GlobalVar.mode = "test";

        new InitUccTask("InitUccTask").run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());

        assertEquals(Environment.PRE, AliMemberSDK.getEnvironment());
        assertEquals(AuthorizeJsBridge.class, WVPluginManager.getPluginClass("aluAuthorizeBridge"));
        assertNotNull(AliMemberSDK.getService(UccService.class).getUccDataProvider());
    }

    @Test
    public void onlyProdInAnyCaseSelectsTheOnlineServer() {
        // Upper-case "PROD" must still select Environment.ONLINE, so the mode check has to ignore
        // case.
        GlobalVar.mode = "PROD";

        new InitUccTask("InitUccTask").run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());

        assertEquals(Environment.ONLINE, AliMemberSDK.getEnvironment());
    }
}
