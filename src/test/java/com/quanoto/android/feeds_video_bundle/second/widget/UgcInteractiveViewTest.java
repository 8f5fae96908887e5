/*
 * Builds the interactive view, replaces its private weexMaskView by reflection with a subclass
 * that records each event's data, then long-presses and double-taps one video. The swap happens
 * before any render or gesture, so all events reach the recording mask. The test checks that both
 * events name the video's resource id.
 */
package com.quanoto.android.feeds_video_bundle.second.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.android.feeds_video_bundle.second.model.UgcDataModel;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The interactive layer tells its page which video was long-pressed or double-tapped. */
@RunWith(RobolectricTestRunner.class)
public class UgcInteractiveViewTest {

    @Test
    public void aLongPressAndADoubleTapNameTheShownVideo() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UgcInteractiveView view = new UgcInteractiveView(activity, new HashMap<String, String>(), "Page_Immerse", 0);
        List<Map<String, Object>> sent = new ArrayList<>();
        // The page's events are taken down here instead of reaching a Weex page.
        VideoWeexMaskView page = new VideoWeexMaskView(activity) {
            @Override
            public void initData(int position, UgcDataModel model) {
            }

            @Override
            public void fireEvent(String eventName, Map<String, Object> data) {
                sent.add(data);
            }
        };
        Field mask = UgcInteractiveView.class.getDeclaredField("weexMaskView");
        mask.setAccessible(true);
        // Reflection is needed because weexMaskView is private and has no setter in this test's
        // reach.
        mask.set(view, page);
        UgcDataModel video = new UgcDataModel();
        video.setResourceId("R42");

        view.startRenderByUrl(0, video);
        view.onLongClick(video);
        view.onDoubleClick();
        // The default EventBus is process-wide, so unregistering keeps this view from receiving
        // events in later tests.
        EventBus.getDefault().unregister(view);

        // Exactly two events are recorded: first the long press, then the double tap.
        assertEquals(2, sent.size());
        assertEquals("interactiveLongClick", sent.get(0).get("action"));
        assertEquals("R42", sent.get(0).get("resourceId"));
        assertEquals("likeResource", sent.get(1).get("action"));
        // The double tap nests the id inside a fastjson JSONObject under "data", while the long
        // press puts it at the top level.
        assertEquals("R42", ((JSONObject) sent.get(1).get("data")).get("resourceId"));
    }
}
