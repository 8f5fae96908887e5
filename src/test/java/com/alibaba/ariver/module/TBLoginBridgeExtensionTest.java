/*
 * Drives TBLoginBridgeExtension with a callback that records JSON answers and a stub App whose
 * context is the test application. Login state is changed with Login.signIn and logout, and
 * broadcasts are sent with LoginBroadcastHelper. When signed in, tbLogin answers synchronously
 * with the user. When signed out, it waits for a login broadcast and answers once: a cancellation
 * gives error 12, a success gives userId and nick, and a logout broadcast is ignored. Once it has
 * answered, no further broadcast reaches the callback.
 */
package com.alibaba.ariver.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.fastjson.JSONObject;
import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** tbLogin answers at once when signed in; otherwise its LoginReceiver answers the login's broadcast once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TBLoginBridgeExtensionTest {

    /**
     * Answers in arrival order; the index shows which call or broadcast produced each one.
     */
    private final List<JSONObject> answers = new ArrayList<>();
    /**
     * Only JSON answers are recorded; bridge responses are dropped.
     */
    private final BridgeCallback callback = new BridgeCallback() {
        @Override
        public void sendJSONResponse(JSONObject a0) {
            answers.add(a0);
        }

        @Override
        public void sendBridgeResponse(BridgeResponse a0) {
        }
    };

    /**
     * The stub only provides a context for the extension to register its receiver with.
     */
    private final App app = new App() {
        @Override
        public AppContext getAppContext() {
            return new AppContext() {
                @Override
                public Context getContext() {
                    return RuntimeEnvironment.getApplication();
                }
            };
        }
    };

    /**
     * Runs before each test, because signOut clears the context afterwards.
     */
    @Before
    public void initLogin() {
        // The app's Login.init hands the SDK its context, through which the login broadcasts go.
        DataProviderFactory.setApplicationContext(RuntimeEnvironment.getApplication());
    }

    @After
    public void signOut() {
        // Logging out after each test keeps one test's sign-in from reaching the next.
        Login.logout();
        DataProviderFactory.setApplicationContext(null);
    }

    @Test
    public void loginReceiverAnswersTheCancelledLoginOnceWithError12() {
        TBLoginBridgeExtension extension = new TBLoginBridgeExtension();
        extension.tbIsLogin(callback);
        assertEquals(false, answers.get(0).getBoolean("isLogin"));

        extension.tbLogin(app, callback);
        // While signed out, tbLogin does not answer synchronously; the only answer so far is from
        // tbIsLogin.
        assertEquals(1, answers.size());
        // Running the main looper delivers the cancelled-login broadcast to the waiting receiver.
        ShadowLooper.idleMainLooper();

        assertEquals(2, answers.size());
        assertEquals(12, answers.get(1).getIntValue("error"));
        assertEquals("登录取消", answers.get(1).getString("errorMessage"));

        // The receiver is gone: a later login broadcast answers nothing more.
        LoginBroadcastHelper.sendLoginBroadcast(RuntimeEnvironment.getApplication(), LoginAction.NOTIFY_LOGIN_FAILED);
        // Delivers the extra failure broadcast; the answer count must stay at 2.
        ShadowLooper.idleMainLooper();
        assertEquals(2, answers.size());
    }

    @Test
    public void loginReceiverAnswersASuccessWithTheUserAndIgnoresOtherActions() {
        TBLoginBridgeExtension extension = new TBLoginBridgeExtension();
        extension.tbLogin(app, callback);
        // A broadcast other than success/cancel/failure leaves the receiver waiting.
        LoginBroadcastHelper.sendLoginBroadcast(RuntimeEnvironment.getApplication(), LoginAction.NOTIFY_LOGOUT);
        // The logout broadcast produced no answer, so the receiver is still waiting.
        assertTrue(answers.isEmpty());

        // Signing in delivers the success broadcast once the looper runs, and the answer carries
        // the user's id and nick.
        Login.signIn("nick1", "42");
        ShadowLooper.idleMainLooper();
        assertEquals("42", answers.get(0).getString("userId"));
        assertEquals("nick1", answers.get(0).getString("nick"));
        // A successful answer carries no error.
        assertNull(answers.get(0).get("error"));
    }

    @Test
    public void signedInUserIsAnsweredAtOnce() {
        // Signed in beforehand, so tbLogin answers synchronously without running the looper.
        Login.signIn("nick2", "7");
        TBLoginBridgeExtension extension = new TBLoginBridgeExtension();
        extension.tbLogin(app, callback);
        assertEquals("7", answers.get(0).getString("userId"));
        extension.tbIsLogin(callback);
        assertTrue(answers.get(1).getBoolean("isLogin"));
        // The isLogin answer holds no error key at all.
        assertFalse(answers.get(1).containsKey("error"));
    }
}
