/*
 * Tests WXImageBrowserMoudle.showImages. Given a JSON object with pictures and an index, the
 * module starts PhotoBrowserActivity for a result with request code 102 and passes the index and
 * the url list as extras. A PicSelectEvent posted on the default EventBus then reaches the page's
 * callback as a JSON string that carries the picked index. setResult clears the static sCallback.
 * Because sCallback and moudle are static, they outlive a single test, and tearDown resets both.
 */
package com.taobao.quatavio.aliweex.adapter.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.taobao.quatavio.eventbus.PicSelectEvent;
import com.taobao.quatavio.photo.activity.PhotoBrowserActivity;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import de.greenrobot.event.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** The Weex "imageBrowser" module opens the photo browser on the page's pictures and reports each picture chosen until the result is set. */
@RunWith(RobolectricTestRunner.class)
public class WXImageBrowserMoudleTest {

    /**
     * The static callback and module reference would otherwise carry this test's objects into
     * later tests that touch the same class.
     */
    @After
    public void tearDown() {
        WXImageBrowserMoudle.setResult();
        WXImageBrowserMoudle.moudle = null;
    }

    @Test
    public void opensTheBrowserAndReportsTheChosenPicture() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WXImageBrowserMoudle module = new WXImageBrowserMoudle();
        // Binding the instance to the built activity is what makes the browser start from that
        // activity, where its shadow can record the intent.
        module.mWXSDKInstance = new WXSDKInstance(page);
        final List<Object> got = new ArrayList<>();

        module.showImages("{\"pics\":[\"https://img.example.com/a.jpg\",\"https://img.example.com/b.jpg\"],\"index\":1}", new JSCallback() {
            @Override
            public void invoke(Object data) {
                got.add(data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                got.add(data);
            }
        });

        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(PhotoBrowserActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(102, started.requestCode);
        // The index 1 from the JSON is passed through unchanged, and the two urls in pics arrive
        // as a list of two.
        assertEquals(1, started.intent.getIntExtra("photo_default_index", -1));
        assertEquals(2, started.intent.getStringArrayListExtra("photo_url_list").size());

        // The assertion reads got right after post() returns, so the test relies on the event
        // reaching the callback during the post itself.
        EventBus.getDefault().post(new PicSelectEvent(1));
        assertEquals(1, JSON.parseObject((String) got.get(0)).getIntValue("index"));

        // Once setResult has run, the static callback is null, so later picture events are no
        // longer passed to this page.
        WXImageBrowserMoudle.setResult();
        assertNull(WXImageBrowserMoudle.sCallback);
    }
}
