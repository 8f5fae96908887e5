/*
 * Checks the order page's text-input subscriber. The change event writes the typed text into the
 * named field at once, and a delayed step later drops the DX pipeline cache entry kept under the
 * input's cache key. Page is the minimal host, which the list-input test also reuses.
 * RenderContext sets the runtime context's pipeline, control event center and cache key directly,
 * so the subscriber reaches a real cache without a rendered template. Time is driven with the main
 * looper's idleFor, which checks the 600 ms delay from both sides.
 */
package com.taobao.quatavio.astore.buness.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.alibaba.android.halo.base.DMViewModel;
import com.alibaba.android.halo.base.HaloBaseSDK;
import com.alibaba.android.halo.base.SDKTrackingModel;
import com.alibaba.android.halo.base.config.SpmConfig;
import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.global.floorcontainer.widget.FloorContainerView;
import com.taobao.android.dinamicx.DXPipelineCacheManager;
import com.taobao.android.dinamicx.DXRenderPipeline;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.widget.event.DXControlEventCenter;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.quatavio.astore.buness.constants.AstoreSubcriberConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A text input of the order page changed: the text goes into the component's field, and 600 ms
 * after the last change the SafeHandler drops the input's cached render.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MJTextInputChangeSubscriberTest {

    /**
     * MJNumTextListInputSubscriberTest also builds this host, so a change to it affects both
     * tests.
     */
    static class Page extends HaloBaseSDK {
        Page(Context context) {
            super(context, new FloorContainerView(context), AstoreSubcriberConstants.MJ_DX_BIZ_TYPE);
        }

        @Override public void initSdkInfo(@NonNull SDKTrackingModel model) { }

        @NonNull @Override public SpmConfig getSpmConfig() {
            return new SpmConfig() {
                @NonNull @Override public String getSpma() { return "a"; }
                @NonNull @Override public String getSpmb() { return "b"; }
                @NonNull @Override public String getPageName() { return "order_page"; }
            };
        }

        @Override public void showErrorPage(@NonNull String errorCode, @NonNull String errorMessage) { }
        @Override public void showErrorPage() { }
        @Override public void showLoading() { }
        @Override public void hideLoading() { }
    }

    /**
     * A subclass so the runtime context's fields can be assigned in the constructor, without going
     * through a render.
     */
    static class RenderContext extends DXRuntimeContext {
        RenderContext(DXRenderPipeline pipeline, String identify) {
            super(null);
            dxRenderPipeline = pipeline;
            dxControlEventCenter = new DXControlEventCenter();
            // The cache key must equal the key put into the cache below, or the delayed step would
            // clear a different entry.
            cacheIdentify = identify;
        }
    }

    @Test
    public void textIsWrittenAndCachedRenderDroppedAfterTheLastChange() {
        Page page = new Page(RuntimeEnvironment.getApplication());
        page.registerEventSubscriber(AstoreSubcriberConstants.TEXT_INPUT_CHANGE_KEY, MJTextInputChangeSubscriber.class);
        page.getDataManager().render("{\"data\":{\"data\":{\"root\":{\"type\":\"root\",\"tag\":\"root\",\"fields\":{}},"
                + "\"address_1\":{\"type\":\"input\",\"tag\":\"address\",\"fields\":{\"detail\":\"Old Road 1\"}}},"
                + "\"container\":{\"data\":[]},\"hierarchy\":{\"root\":\"root\",\"structure\":{\"root\":[\"address_1\"]}}}}");
        IDMComponent component = page.getDataManager().getDmContext().getComponentByName("address_1");
        // The subscriber must clear this pipeline's cache manager, which the test holds on to so
        // it can check it.
        DXRenderPipeline pipeline = new DXRenderPipeline(null);
        DXPipelineCacheManager cache = pipeline.getPipelineCacheManager();
        // The value is only a marker, since the test checks only whether the entry is present.
        cache.putCache("address_input", "rendered");

        BaseEvent event = page.getEventHandler().buildEvent();
        event.setEventType(AstoreSubcriberConstants.TEXT_INPUT_CHANGE_KEY);
        event.setViewModel(new DMViewModel(component));
        // The single param names the field that receives the text.
        event.setEventParams(new ArrayList<>(Collections.singletonList("detail")));
        DXEvent dxEvent = new DXEvent(1L);
        Map<String, Object> args = new HashMap<>();
        args.put("text", "New Road 5");
        dxEvent.setArgs(args);
        event.setExtraData("dxEvent", dxEvent);
        // The runtime context rides on the event under "DXRuntimeContext". It is how the
        // subscriber finds the pipeline and the cache key.
        event.setExtraData("DXRuntimeContext", new RenderContext(pipeline, "address_input"));
        page.getEventHandler().dispatchEvent(event);

        // Asserted before any looper time passes, so the write must happen during dispatch itself.
        assertEquals("New Road 5", component.getFields().getString("detail"));
        // 500 ms is short of the 600 ms delay, so the entry must still be there.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNotNull(cache.getCache("address_input"));
        // The total is now 700 ms, past the delay, so the entry must be gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNull(cache.getCache("address_input"));
    }

    /**
     * Here no runtime context is given, so only the write is checked.
     */
    @Test
    public void aChangeInLetterCaseAloneIsWritten() {
        Page page = new Page(RuntimeEnvironment.getApplication());
        page.registerEventSubscriber(AstoreSubcriberConstants.TEXT_INPUT_CHANGE_KEY, MJTextInputChangeSubscriber.class);
        page.getDataManager().render("{\"data\":{\"data\":{\"root\":{\"type\":\"root\",\"tag\":\"root\",\"fields\":{}},"
                + "\"address_1\":{\"type\":\"input\",\"tag\":\"address\",\"fields\":{\"detail\":\"Old Road 1\"}}},"
                + "\"container\":{\"data\":[]},\"hierarchy\":{\"root\":\"root\",\"structure\":{\"root\":[\"address_1\"]}}}}");
        IDMComponent component = page.getDataManager().getDmContext().getComponentByName("address_1");
        BaseEvent event = page.getEventHandler().buildEvent();
        event.setEventType(AstoreSubcriberConstants.TEXT_INPUT_CHANGE_KEY);
        event.setViewModel(new DMViewModel(component));
        event.setEventParams(new ArrayList<>(Collections.singletonList("detail")));
        DXEvent dxEvent = new DXEvent(1L);
        Map<String, Object> args = new HashMap<>();
        // This differs from "Old Road 1" only in letter case, so a check that ignored case would
        // wrongly treat it as unchanged.
        args.put("text", "OLD ROAD 1");
        dxEvent.setArgs(args);
        event.setExtraData("dxEvent", dxEvent);
        page.getEventHandler().dispatchEvent(event);

        // The field must hold the new casing exactly.
        assertEquals("OLD ROAD 1", component.getFields().getString("detail"));
    }
}
