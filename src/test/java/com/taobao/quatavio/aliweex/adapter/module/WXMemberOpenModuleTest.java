/*
 * Tests WXMemberOpenModule.open365Pass on a host of the app's base activity type. setUp clears the
 * reply-folder property and the record of sent requests, so the order request finds no answer and
 * sent() holds only this test's requests. The test expects that a request went out and that the
 * page's callback received exactly one JSON answer whose result is 1.
 */
package com.taobao.quatavio.aliweex.adapter.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import mtopsdk.mtop.intf.Mtop;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The Weex "365Pass" module starts the member-open order; when the order can't be made the page hears result 1. */
@RunWith(RobolectricTestRunner.class)
public class WXMemberOpenModuleTest {

    /** A plain screen of the app's base kind, as Weex pages are hosted. */
    public static class Host extends BaseActivity {
    }

    @Before
    public void setUp() {
        // With the property unset, no reply folder is available, so the request that follows has
        // no answer to read.
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
        Mtop.clearSent();
    }

    @Test
    public void aFailedOrderAnswersResultOne() throws Exception {
        Host page = Robolectric.buildActivity(Host.class).setup().get();
        WXMemberOpenModule module = new WXMemberOpenModule();
        module.mWXSDKInstance = new WXSDKInstance(page);
        final List<Object> got = new ArrayList<>();

        module.open365Pass("{\"templateId\":88,\"needAnimate\":false,\"mallId\":7,\"extendInfo\":\"\"}", new JSCallback() {
            @Override
            public void invoke(Object data) {
                got.add(data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                got.add(data);
            }
        });
        // Idling delivers any answer that was posted to the main looper before the assertions run.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(!Mtop.sent().isEmpty());
        assertEquals(1, got.size());
        assertEquals(1, new JSONObject((String) got.get(0)).getInt("result"));
    }
}
