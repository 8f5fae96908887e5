package com.quanoto.android.miaojie_compat.h5common.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;

import com.quanoto.android.megability_kit.MegaInitTask;
import com.quanoto.android.miaojie_compat.h5common.WebJsPlugin;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** The page bridge "TBMiaojie": H5SetCache keeps a value for H5GetCache; an empty value removes it. */
@RunWith(RobolectricTestRunner.class)
public class WVOrderJsTest {

    @Test
    public void thePageCacheKeepsAndRemovesValues() throws Exception {
        new MegaInitTask().run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        WebJsPlugin.init();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WVApiPlugin plugin = WVPluginManager.createPlugin("TBMiaojie", page, null);
        assertTrue(plugin instanceof WVOrderJs);

        WVCallBackContext set = new WVCallBackContext();
        assertTrue(plugin.execute("H5SetCache", "{\"key\":\"lastMall\",\"value\":\"mall-12\"}", set));
        assertTrue(set.isLastSuccess());

        WVCallBackContext get = new WVCallBackContext();
        plugin.execute("H5GetCache", "{\"key\":\"lastMall\"}", get);
        assertEquals("mall-12", new JSONObject(get.getLastResult()).getString("value"));

        plugin.execute("H5SetCache", "{\"key\":\"lastMall\",\"value\":\"\"}", new WVCallBackContext());
        WVCallBackContext again = new WVCallBackContext();
        plugin.execute("H5GetCache", "{\"key\":\"lastMall\"}", again);
        assertTrue(again.isLastSuccess());
        assertTrue(new JSONObject(again.getLastResult()).isNull("value"));
    }
}
