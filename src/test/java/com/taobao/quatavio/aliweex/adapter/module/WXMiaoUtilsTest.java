package com.taobao.quatavio.aliweex.adapter.module;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.quatavio.model.H5MsgEvent;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/** The Weex "miaoUtils" module, registered at the start: a page's broadcast goes out on the app's bus stamped with the page's instance id; a brightness wish reaches the page's window. */
@RunWith(RobolectricTestRunner.class)
public class WXMiaoUtilsTest {

    public static class Listener {
        final List<String> got = new ArrayList<>();

        public void onEvent(H5MsgEvent event) {
            got.add(event.data);
        }
    }

    @Test
    public void broadcastCarriesTheInstanceAndBrightnessIsApplied() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The module a page requires as "miaoUtils", as the app's start registered it.
        WXMiaoUtils module = (WXMiaoUtils) WXSDKEngine.getModuleClass("miaoUtils").newInstance();
        WXSDKInstance instance = new WXSDKInstance(page);
        module.mWXSDKInstance = instance;
        Listener listener = new Listener();
        EventBus.getDefault().register(listener);
        try {
            module.sendBroadcast("{\"event\":\"cartChanged\",\"data\":\"{\\\"count\\\":3}\"}");
        } finally {
            EventBus.getDefault().unregister(listener);
        }

        assertEquals(listener.got.toString(), 1, listener.got.size());
        JSONObject message = JSON.parseObject(listener.got.get(0));
        assertEquals("cartChanged", message.getString("event"));
        JSONObject data = JSON.parseObject(message.getString("data"));
        assertEquals(3, data.getIntValue("count"));
        org.junit.Assert.assertNotNull(instance.getInstanceId());
        assertEquals(instance.getInstanceId(), data.getString("instanceId"));

        module.setExpectBrightness("{\"brightness\":\"0.8\"}");
        assertEquals(0.8f, page.getWindow().getAttributes().screenBrightness, 0.001f);
    }
}
