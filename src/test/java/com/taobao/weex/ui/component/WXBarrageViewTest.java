/*
 * Builds a magicbarrage component through SimpleComponentHolder and attaches its DanmakuView to an
 * activity's content. It then checks how the component handles pause, a list of page items, and
 * resume. Items are sent after pausing, and each barrage's time is compared with the view's
 * current time read just before sending. The test reads the view's private items list to check
 * text, timing, duration, size and colour.
 */
package com.taobao.weex.ui.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;

import com.alibaba.barrage.danmaku.model.BaseDanmaku;
import com.alibaba.barrage.danmaku.model.android.DanmakuGlobalConfig;
import com.alibaba.barrage.ui.widget.DanmakuView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.SimpleComponentHolder;
import com.taobao.weex.ui.action.BasicComponentData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The "magicbarrage" component, made as the engine makes a registered component: it starts its
 * barrage view once prepared, turns the page's items into timed, sized, coloured barrages (items
 * without text are dropped), and follows the activity's pause and resume.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WXBarrageViewTest {

    /**
     * Runs after each test, pass or fail, putting the global style back to 0 and turning duplicate
     * merging off so this test's settings do not reach other tests in the same JVM.
     */
    @After
    public void tearDown() {
        // the component sets the style shared by all barrage views
        DanmakuGlobalConfig.DEFAULT.setDanmakuStyle(0, 0f).setDuplicateMergingEnabled(false);
    }

    /**
     * Builds one page item holding only its text; the test adds the optional keys where it needs
     * them.
     */
    private static Map<String, String> item(String text) {
        Map<String, String> m = new HashMap<>();
        m.put("text", text);
        return m;
    }

    @Test
    public void sendsTimedColouredBarragesAndFollowsPauseAndResume() throws Exception {
        WXSDKInstance instance = new WXSDKInstance(RuntimeEnvironment.getApplication());
        WXBarrageView component = (WXBarrageView) new SimpleComponentHolder(WXBarrageView.class)
                .createInstance(instance, null, new BasicComponentData("1", "magicbarrage", "0"));
        component.createView();
        DanmakuView view = component.getHostView();
        // shown on the page: the view is in a window
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(view);
        // Runs pending main-looper work so preparation started by attaching the view can complete
        // before isPrepared is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.isPrepared());

        component.onActivityPause();
        assertTrue(view.isPaused());
        // Time base for the expected barrage times below, read after pausing and before sending.
        long now = view.getCurrentTime();

        Map<String, String> full = item("hello");
        // Delay is given in seconds: 1.5 becomes 1500 ms after now, as asserted below.
        full.put("delay", "1.5");
        // Duration is taken in milliseconds and kept as 3000.
        full.put("duration", "3000");
        // Font size is taken in dp: 14 is multiplied by the display density to give the text size.
        full.put("fontSize", "14");
        // Hex colour with no leading # and no alpha; ff0000 must come out as opaque red.
        full.put("textColor", "ff0000");
        // The empty-text middle item is dropped, so three items yield two barrages, in their
        // original order.
        component.sendBarrages(Arrays.asList(full, item(""), item("plain")));

        List<BaseDanmaku> items = ReflectionHelpers.getField(view, "items");
        assertEquals(2, items.size());
        BaseDanmaku first = items.get(0);
        assertEquals("hello", first.text);
        assertEquals(now + 1500, first.time);
        assertEquals(3000, first.duration.value);
        assertEquals(14 * view.getResources().getDisplayMetrics().density, first.textSize, 0.001f);
        assertEquals(Color.RED, first.textColor);
        // The plain item has no delay, so it is timed at now exactly.
        assertEquals(now, items.get(1).time);

        component.onActivityResume();
        assertFalse(view.isPaused());
    }
}
