/*
 * Registers the app's bridges, creates the MJShare plugin with no web view and calls platforms. It
 * then reads the channel list from the callback's JSON result.
 */
package com.taobao.quatavio.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;

import com.taobao.shoppingstreets.etc.inittask.InitJsPluginTask;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** The page bridge "MJShare.platforms" ({@code MJWVShare}) tells the page which share channels the app offers. */
@RunWith(RobolectricTestRunner.class)
public class MJWVShareTest {

    @Test
    public void platformsListsTheAppsShareChannels() throws Exception {
        new InitJsPluginTask(InitJsPluginTask.TAG).run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WVApiPlugin plugin = WVPluginManager.createPlugin("MJShare", page, null);
        // A callback with no web view; the test reads its recorded success flag and result text
        // instead.
        WVCallBackContext callback = new WVCallBackContext();

        assertTrue(plugin.execute("platforms", "{}", callback));

        assertTrue(callback.isLastSuccess());
        JSONObject answer = new JSONObject(callback.getLastResult());
        // The list is taken from under "data" when the answer has that key, otherwise from the top
        // level, so either layout of the answer passes.
        JSONArray platforms = answer.has("data") ? answer.getJSONObject("data").getJSONArray("platforms")
                : answer.getJSONArray("platforms");
        // Channel codes in exactly this order; JSONArray's toString puts no spaces between them.
        assertEquals("[1,2,27,0,4,5]", platforms.toString());
    }
}
