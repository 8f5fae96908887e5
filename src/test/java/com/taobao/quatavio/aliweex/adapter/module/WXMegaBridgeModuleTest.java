/*
 * Tests WXMegaBridgeModule.callMegaBridge after MegaInitTask has run. The test stores a value
 * through the clipboard ability and reads it back. It expects only the success callback to fire,
 * with a map whose type is onSuccess and whose data.result is the stored value. A call to an
 * unknown ability is expected to reach only the error callback. Every callback writes its tag into
 * got, and writes its payload into last.
 */
package com.taobao.quatavio.aliweex.adapter.module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.quanoto.android.megability_kit.MegaInitTask;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A Weex page calls the app's abilities through the mega bridge: answers reach the success callback, an unknown ability the error callback. */
@RunWith(RobolectricTestRunner.class)
public class WXMegaBridgeModuleTest {

    private final List<String> got = new ArrayList<>();

    /**
     * The "+" suffix tells invokeAndKeepAlive apart from invoke, so a recorded "[success]" means
     * the success callback was invoked exactly once through invoke.
     */
    private JSCallback callback(final String tag) {
        return new JSCallback() {
            @Override
            public void invoke(Object data) {
                got.add(tag);
                last = data;
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                got.add(tag + "+");
                last = data;
            }
        };
    }

    /**
     * Each answer overwrites this field, so after a call it holds only the payload of the most
     * recent answer.
     */
    private Object last;

    @Test
    public void abilityAnswersReachThePage() {
        // The init task runs before any bridge call, so the bridge is set up before the first
        // request arrives.
        new MegaInitTask().run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WXMegaBridgeModule module = new WXMegaBridgeModule();
        module.mWXSDKInstance = new WXSDKInstance(page);

        module.callMegaBridge("clipboard", "set", "{\"value\":\"MJ-8888\"}", callback("success"), callback("error"), callback("event"));
        // Answers posted to the main looper are delivered here, before the clear on the next line
        // drops the answers from the set call.
        shadowOf(Looper.getMainLooper()).idle();
        got.clear();
        module.callMegaBridge("clipboard", "get", "", callback("success"), callback("error"), callback("event"));
        shadowOf(Looper.getMainLooper()).idle();

        // This is an exact string match, so any additional call to the event or error callback
        // would make it fail.
        assertEquals("[success]", got.toString());
        @SuppressWarnings("unchecked")
        Map<String, Object> answer = (Map<String, Object>) last;
        assertEquals("onSuccess", answer.get("type"));
        assertEquals("MJ-8888", ((Map<?, ?>) answer.get("data")).get("result"));

        got.clear();
        module.callMegaBridge("noSuchAbility", "run", "{}", callback("success"), callback("error"), callback("event"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[error]", got.toString());
    }
}
