/*
 * Tests the WindVane plugin that forwards page calls to the APIs registered with
 * SecurityManagerJsBridge. A registered JsApiItem is looked up by name, invoked with the call's
 * params, and its JSON reply comes back through the WVCallBackContext later, so each test polls
 * the callback for its last result. Unknown names and replies that are not JSON both answer as
 * failures.
 */
package com.ali.money.shield.mssdk.jsbridge;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The SDK's page APIs reach WindVane through this plugin, which answers each call on a worker thread. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SecurityManagerWVJsBridgeTest {

    /**
     * Clears the static api map and host helper and unregisters the plugin, so no registration
     * carries over to the next test.
     */
    @After
    public void reset() {
        SecurityManagerJsBridge.jsApiMap.clear();
        SecurityManagerJsBridge.setHostJsBridgeHelper(null);
        WVPluginManager.unregisterPlugin(SecurityManagerWVJsBridge.TAG);
    }

    /**
     * Polls up to 200 times every 10 ms (2 seconds) and returns null if no result arrived.
     */
    private static String await(WVCallBackContext callback) throws InterruptedException {
        for (int i = 0; i < 200 && callback.getLastResult() == null; i++) {
            Thread.sleep(10);
        }
        return callback.getLastResult();
    }

    @Test
    public void registeredPluginRunsTheNamedApiAndAnswersItsJson() throws Exception {
        SecurityManagerJsBridge.registerJsApi(new JsApiItem() {
            @Override
            public String getApiName() {
                return "echo";
            }

            @Override
            public String invoke(String params) {
                return "{\"got\":" + params + "}";
            }
        });
        // registerAllJsApis registers the plugin under TAG only once this host helper is set;
        // createPlugin then finds it.
        SecurityManagerJsBridge.setHostJsBridgeHelper(new SecurityManagerWVJsBridge());
        SecurityManagerJsBridge.registerAllJsApis();

        WVApiPlugin plugin = WVPluginManager.createPlugin(SecurityManagerWVJsBridge.TAG,
                RuntimeEnvironment.getApplication(), null);
        assertNotNull(plugin);
        WVCallBackContext callback = new WVCallBackContext();
        // execute returns true at once; the answer is written to the callback later.
        assertTrue(plugin.execute("echo", "{\"a\":1}", callback));

        String answer = await(callback);
        assertTrue(callback.isLastSuccess());
        // The reply's JSON is passed on, so it holds both the "got" key and the params.
        assertTrue(answer, answer.contains("\"got\"") && answer.contains("\"a\":1"));
    }

    @Test
    public void unknownApiAndBadJsonAnswerErrors() throws Exception {
        SecurityManagerJsBridge.registerJsApi(new JsApiItem() {
            @Override
            public String getApiName() {
                return "broken";
            }

            @Override
            public String invoke(String params) {
                return "not json";
            }
        });
        // The plugin is built directly, not registered, and still dispatches to the api map.
        SecurityManagerWVJsBridge plugin = new SecurityManagerWVJsBridge();

        WVCallBackContext unknown = new WVCallBackContext();
        plugin.execute("missing", "{}", unknown);
        assertTrue(await(unknown).contains("do not find api : missing"));
        assertFalse(unknown.isLastSuccess());

        WVCallBackContext broken = new WVCallBackContext();
        plugin.execute("broken", "{}", broken);
        assertNotNull(await(broken));
        // An api reply that is not JSON still answers, but as a failure.
        assertFalse(broken.isLastSuccess());
    }
}
