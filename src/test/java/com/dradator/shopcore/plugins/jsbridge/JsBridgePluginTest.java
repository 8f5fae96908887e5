/*
 * Drives the Cordova plugins JsBridgePlugin and JsSABridgePlugin through execute, as a shop page's
 * script would. A CallbackContext collects every PluginResult into a list, so a test can read back
 * what the plugin answered. The tests check three things. Values stored by the page come back. A
 * stored identity makes AccountManager hold a token. Tracking super properties land in
 * StatisticsManager. They also check how open rewrites a local page address before starting an
 * activity.
 */
package com.dradator.shopcore.plugins.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.dradator.shopcore.manager.AccountManager;
import com.dradator.shopcore.manager.StatisticsManager;
import com.dradator.shopcore.model.AppConfig;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import app.context.AppContextHolder2;

/** The shop pages' native bridges (registered in res/xml/config.xml): what a page sends, the app keeps. */
@RunWith(RobolectricTestRunner.class)
public class JsBridgePluginTest {

    /**
     * Results pile up across calls within one test, in the order the plugin sent them.
     */
    private final List<PluginResult> results = new ArrayList<>();
    /**
     * The web view argument is null, so sendPluginResult is overridden to keep results in the list
     * instead of handing them to a web view.
     */
    private final CallbackContext callback = new CallbackContext("1", null) {
        @Override
        public void sendPluginResult(PluginResult result) {
            results.add(result);
        }
    };

    @Before
    public void setUp() {
        // Storage and account code reaches the app through AppContextHolder2, so it must hold the
        // Robolectric application before any execute.
        AppContextHolder2.setAppContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void sessionStorageGivesBackWhatThePageStored() throws Exception {
        JsBridgePlugin plugin = new JsBridgePlugin();
        plugin.execute("setSessionStorage", new JSONArray().put(new JSONObject().put("cartId", "c9")), callback);
        plugin.execute("getSessionStorage", new JSONArray(), callback);
        // The list also holds the setSessionStorage answer, so the getSessionStorage answer is the
        // last entry.
        PluginResult last = results.get(results.size() - 1);
        // PluginResult.getStatus returns an int, so the expected status is compared by its
        // ordinal.
        assertEquals(PluginResult.Status.OK.ordinal(), last.getStatus());
        assertEquals("c9", new JSONObject(last.getMessage()).getString("cartId"));
    }

    @Test
    public void storedIdentitySignsTheUserIn() throws Exception {
        JsBridgePlugin plugin = new JsBridgePlugin();
        // The data field is a JSON string, not an object, so the plugin has to parse it before it
        // can read AccessToken and userId.
        JSONObject item = new JSONObject().put("key", "sqidentity")
                .put("data", "{\"AccessToken\":\"tok\",\"userId\":\"u1\"}");
        assertTrue(plugin.execute("setStorage", new JSONArray().put(item), callback));
        assertTrue(AccountManager.getInstance().hasAccessToken());
    }

    @Test
    public void trackingBridgeKeepsThePagesSuperProperties() throws Exception {
        JSONObject props = new JSONObject().put("channel", "h5");
        assertTrue(new JsSABridgePlugin().execute("setSATrackSuperProperties", new JSONArray().put(props), callback));
        // The super properties the page sent should now be readable from the app-wide properties.
        assertEquals("h5", StatisticsManager.getAppProperties().getString("channel"));
    }

    @Test
    public void aLocalPageWithoutQueryOpensWithItsParametersAfterAQuestionMark() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).get();
        JsBridgePlugin plugin = new JsBridgePlugin();
        // open starts an activity, so the plugin needs a Cordova interface built on a real
        // activity.
        plugin.cordova = new CordovaInterfaceImpl(activity);
        assertTrue(plugin.execute("open", new JSONArray().put("file:///pages/agreement"), callback));
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        // For a file URL with no query, the path is expected to be rooted under the app's
        // shopcore/www assets and to gain .html. After a '?' it should get mchid, set from
        // AppConfig.getCurrentMchId(), and then isApp=1.
        assertEquals("file:///android_asset/shopcore/www/pages/agreement.html?mchid=" + AppConfig.getCurrentMchId() + "&isApp=1",
                started.getStringExtra("url"));
    }
}
