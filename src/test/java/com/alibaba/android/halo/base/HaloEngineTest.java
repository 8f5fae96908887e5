/*
 * Sets up a HaloEngine with a HaloUltronContainer in a Robolectric activity, a PageAdapter for its
 * one render api, a RecordingSubscriber for "recordClick", and an engine callback that appends
 * each result to calls. answer writes a JSON reply to a file named after the api and version in a
 * temporary folder, whose path is stored in the Mtop.ANSWERS_PROPERTY system property. Mtop.sent()
 * lists the requests made. setUp resets the sent list, the recorded events and the property, and
 * tearDown clears the property. Each test renders, waits on calls, then checks the sent request,
 * the engine's body list or event dispatch.
 */
package com.alibaba.android.halo.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.fancy.ultron.UltronComponentModel;
import com.alibaba.android.fancy.ultron.widget.HaloUltronContainer;
import com.alibaba.android.halo.base.data.Request;
import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.android.halo.base.event.base.BaseSubscriber;
import com.alibaba.android.halo.base.plugin.MtopNetworkAdapter;
import com.alibaba.android.halo.base.remote.HaloNetworkResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.intf.Mtop;

/** A Halo page requested through the mtop stand-in, rendered, and its events run. */
@RunWith(RobolectricTestRunner.class)
public class HaloEngineTest {
    /**
     * Used both for the request and for the answer file name, which must agree.
     */
    private static final String API = "mtop.test.halo.render";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private FragmentActivity activity;
    private HaloUltronContainer container;
    private final List<String> calls = new ArrayList<>();

    /** The page's network adapter: one render api. */
    public static class PageAdapter extends MtopNetworkAdapter {
        public PageAdapter(android.content.Context context) {
            super(context);
        }

        @Override
        public Request initQueryRequest() {
            // The one query request has an api, version "1.0" and a bizCode param, which the first
            // test finds in the sent data.
            Request request = new Request();
            request.setApiName(API);
            request.setApiVersion("1.0");
            request.getParams().put("bizCode", "test");
            return request;
        }
    }

    /** Keeps the events it is given. */
    public static class RecordingSubscriber extends BaseSubscriber {
        /**
         * Static because the engine makes the subscriber itself from the registered class; setUp
         * clears it.
         */
        static final List<BaseEvent> EVENTS = new ArrayList<>();

        @Override
        protected void onHandleEvent(BaseEvent event) {
            EVENTS.add(event);
        }
    }

    @Before
    public void setUp() {
        Mtop.clearSent();
        RecordingSubscriber.EVENTS.clear();
        // Points Mtop at this test's own temporary folder, so each test sees only the files it
        // writes.
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        container = new HaloUltronContainer(activity);
        activity.setContentView(container);
    }

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    private HaloEngine engine() {
        HaloEngineConfig config = new HaloEngineConfig()
                .setContext(activity)
                .setHaloUltronContainer(container)
                .setHaloNetworkAdapter(new PageAdapter(activity))
                .registerEventSubscriber("recordClick", RecordingSubscriber.class)
                .setEngineCallback(new HaloEngineCallback() {
                    @Override
                    public void onRenderSuccess(@NonNull HaloEngine engine, @NonNull HaloNetworkResponse response) {
                        calls.add("renderSuccess");
                    }

                    @Override
                    public void onRenderFailed(@NonNull HaloEngine engine, @NonNull HaloNetworkResponse response) {
                        calls.add("renderFailed");
                    }

                    @Override
                    public void onShowErrorPage(@NonNull HaloEngine engine, String source, String message) {
                        calls.add("error:" + source);
                    }
                });
        HaloEngine engine = new HaloEngine();
        engine.setup(config);
        return engine;
    }

    private void answer(String json) throws Exception {
        // The file name joins API with the version "1.0" set in PageAdapter.
        File file = new File(folder.getRoot(), API + "_1.0.json");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
    }

    private void waitFor(int count) throws InterruptedException {
        // Polls up to 100 times, running posted main-looper work and sleeping 20 ms each round, so
        // it waits at most about 2 s for calls to reach count. It returns silently on timeout, and
        // the asserts then fail.
        for (int i = 0; i < 100 && calls.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void rendersThePageTheServerAnswers() throws Exception {
        // The card is a dinamicx floor whose itemClick list holds one event of type "recordClick".
        answer("{\"api\":\"" + API + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{"
                + "\"container\":{\"data\":[{\"name\":\"card\",\"version\":\"1\",\"url\":\"https://t/card.zip\","
                + "\"containerType\":\"dinamicx\",\"type\":[\"card\"]}]},"
                + "\"data\":{\"root\":{\"type\":\"root\"},"
                + "\"c1\":{\"type\":\"card\",\"fields\":{\"title\":\"A\"},"
                + "\"events\":{\"itemClick\":[{\"type\":\"recordClick\",\"fields\":{}}]}}},"
                + "\"hierarchy\":{\"root\":\"root\",\"structure\":{\"root\":[\"c1\"]}}}}");
        HaloEngine engine = engine();

        engine.render();
        waitFor(1);

        assertEquals("renderSuccess", calls.get(0));
        assertEquals(API, Mtop.sent().get(0).apiName);
        assertTrue(Mtop.sent().get(0).data.contains("bizCode"));
        List<UltronComponentModel> body = engine.getUltronData().getBodyList();
        assertEquals(1, body.size());
        assertEquals("c1", body.get(0).getData().getKey());

        // A tap on the card runs its itemClick event on the subscriber of the event's type.
        engine.getEventHandler().onReceiveEvent(null, null, "itemClick", body.get(0), new ArrayList<Object>());
        assertEquals(1, RecordingSubscriber.EVENTS.size());
        BaseEvent event = RecordingSubscriber.EVENTS.get(0);
        // The dispatched event keeps its own type, takes the trigger that ran it as its trigger
        // area, and refers back to the engine.
        assertEquals("recordClick", event.getEventType());
        assertEquals("itemClick", event.getTriggerArea());
        assertEquals(engine, event.getHaloEngine());
    }

    @Test
    public void showsTheErrorPageWhenThePageCannotBeLoaded() throws Exception {
        // No answer file is written, so the render request fails.
        HaloEngine engine = engine();

        engine.render();
        // Two calls are expected: the error page first, then renderFailed.
        waitFor(2);

        assertEquals(1, Mtop.sent().size());
        assertTrue(calls.toString(), calls.get(0).startsWith("error:"));
        assertEquals("renderFailed", calls.get(1));
        assertTrue(engine.getUltronData().getBodyList().isEmpty());
    }

    @Test
    public void anEventWithoutSubscriberIsDropped() {
        HaloEngine engine = engine();
        // An event type with no registered subscriber makes dispatchEvent return false, while the
        // registered "recordClick" subscriber is still found by name.
        BaseEvent event = new BaseEvent(engine, null).setEventType("unknownType");

        assertFalse(engine.getEventHandler().dispatchEvent(event));
        assertNotNull(engine.getEventHandler().getSubscriber("recordClick"));
    }
}
