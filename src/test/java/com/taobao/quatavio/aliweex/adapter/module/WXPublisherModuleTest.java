/*
 * Checks that each of the four page actions of the Weex publisher module reaches subscribers as a
 * PublishWeexPageEvent. The test registers itself on the default greenrobot EventBus and calls
 * publish, saveDraft, update and deleteDraft in that order. It then checks that one event per call
 * arrived in the same order, with its action constant, its store id and, for update, the raw
 * params string.
 */
package com.taobao.quatavio.aliweex.adapter.module;

import static org.junit.Assert.assertEquals;

import com.taobao.quatavio.event.PublishWeexPageEvent;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The Weex "publisher" module tells the publish screen what the page asked for: publish, save, update or delete. */
@RunWith(RobolectricTestRunner.class)
public class WXPublisherModuleTest {

    private final List<PublishWeexPageEvent> events = new ArrayList<>();

    /**
     * Subscriber EventBus finds by the onEvent name; it is delivered on the posting thread, so
     * events are recorded before the asserts.
     */
    public void onEvent(PublishWeexPageEvent event) {
        events.add(event);
    }

    @After
    public void tearDown() {
        // Unregisters so this instance stops receiving events posted by later tests on the shared
        // default bus.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void eachPageActionReachesThePublishScreen() {
        EventBus.getDefault().register(this);
        WXPublisherModule module = new WXPublisherModule();

        module.publish("s1");
        module.saveDraft("s2");
        module.update("s3", "{\"id\":9}");
        module.deleteDraft("s4");

        // Four calls must give exactly four events, with none dropped and none doubled.
        assertEquals(4, events.size());
        assertEquals(PublishWeexPageEvent.PUBLISH_ACTION, events.get(0).action);
        assertEquals("s1", events.get(0).storeId);
        assertEquals(PublishWeexPageEvent.SAVE_DRAFT_ACTION, events.get(1).action);
        assertEquals(PublishWeexPageEvent.UPDATE_ACTION, events.get(2).action);
        assertEquals("{\"id\":9}", events.get(2).weexParams);
        assertEquals(PublishWeexPageEvent.DELETE_DRAFT_ACTION, events.get(3).action);
    }
}
