/*
 * Runs InitWebSocketTask directly with debug switched on and an unusable stored server address. It
 * then checks, through reflection, that the socket manager built no client delegate and that no
 * toast was shown.
 */
package com.taobao.quatavio.etc.inittask;

import static org.junit.Assert.assertNull;

import android.app.Application;

import com.taobao.quatavio.aliweex.debug.MJWxWebSocketManager;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.etc.GlobalVar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;

/** The weex debug socket task connects only in a debug build with a daily server address set; else it stays silent. */
@RunWith(RobolectricTestRunner.class)
public class InitWebSocketTaskTest {

    /**
     * Captured when the test object is built, before the test changes it, so tearDown can put the
     * global flag back.
     */
    private final boolean savedDebug = GlobalVar.isDebug;

    @After
    public void tearDown() {
        GlobalVar.isDebug = savedDebug;
        SharePreferenceHelper.getInstance().getSharedPreferencesEditor().remove("DAILY_IP_ADDRESS").commit();
    }

    @Test
    public void withNoServerAddressNothingConnects() {
        Application app = RuntimeEnvironment.getApplication();
        GlobalVar.isDebug = true;
        // A value is stored, but it is not an address, so the task is given nothing it can connect
        // to.
        SharePreferenceHelper.getInstance().getSharedPreferencesEditor().putString("DAILY_IP_ADDRESS", "not an address").commit();

        new InitWebSocketTask(InitWebSocketTask.TAG).run(app, new HashMap<String, Object>());

        // webSocketClientDelegate is read through reflection; null means no client was set up.
        assertNull(ReflectionHelpers.getField(MJWxWebSocketManager.getInstance(), "webSocketClientDelegate"));
        assertNull(ShadowToast.getLatestToast());
    }
}
