/*
 * Declares a plugin subclass with a public static echo handler that stores its arguments in static
 * fields. It then checks that execute finds a handler by action name and returns false for a name
 * with no handler.
 */
package com.taobao.quatavio.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A bridge call is dispatched by name to a static handler that the plugin subclass declares. */
@RunWith(RobolectricTestRunner.class)
public class WVBaseApiPluginTest {

    /**
     * Static because the handler is static; they are not reset between tests, so each assertion
     * reads what the last call stored.
     */
    static Context seenContext;
    static String seenParams;

    public static class EchoPlugin extends WVBaseApiPlugin {
        /**
         * The handler shape execute is expected to find: public static, taking the context, the
         * raw params string and the callback.
         */
        public static void echo(Context context, String params, WVCallBackContext callback) {
            seenContext = context;
            seenParams = params;
        }
    }

    @Test
    public void knownActionCallsTheStaticHandlerWithContextAndParams() {
        Context context = RuntimeEnvironment.getApplication();
        EchoPlugin plugin = new EchoPlugin();
        // initialize supplies the context that is later passed to the handler; the web view is
        // null.
        plugin.initialize(context, null);

        assertTrue(plugin.execute("echo", "{\"a\":1}", new WVCallBackContext()));
        assertSame(context, seenContext);
        // The params reach the handler as the same unparsed string.
        assertEquals("{\"a\":1}", seenParams);
    }

    @Test
    public void unknownActionIsNotHandled() {
        EchoPlugin plugin = new EchoPlugin();
        plugin.initialize(RuntimeEnvironment.getApplication(), null);

        assertFalse(plugin.execute("noSuchAction", "{}", new WVCallBackContext()));
    }
}
