/*
 * Runs HaloAbilityWrapper.execute on DX ability contexts built by contextOf, which attaches a
 * HaloDXUserContext only when an engine is given. With a set-up engine that registers ChainStep
 * under "chainStep", the ability becomes a BaseEvent carrying the component and the params.
 * ChainStep records that event and continues with "onSuccess", which reaches the test's callback.
 * Without a Halo user context the wrapper returns null, and with an engine that was never set up
 * it returns an error result.
 */
package com.alibaba.android.halo.ability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alibaba.android.fancy.ultron.UltronComponentModel;
import com.alibaba.android.halo.base.HaloEngine;
import com.alibaba.android.halo.base.HaloEngineConfig;
import com.alibaba.android.halo.base.dx.HaloDXUserContext;
import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.abilitykit.AKAbilityErrorResult;
import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKAbilityFinishedResult;
import com.taobao.android.abilitykit.AKBaseAbilityData;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.eventchain.DXUIAbilityRuntimeContext;
import com.taobao.android.ultron.datamodel.imp.DMComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A DX event-chain ability on a Halo view becomes a Halo event that the engine's chain subscriber runs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HaloAbilityWrapperTest {

    /** A chain step: keeps its event and goes on with "onSuccess". */
    public static class ChainStep extends BaseChainSubscriber {
        /**
         * The list is static so the test can read what the engine's own ChainStep instance saw;
         * clear empties it around each test.
         */
        static final List<BaseEvent> EVENTS = new ArrayList<>();

        @Override
        protected void onHandleEvent(BaseEvent event) {
            EVENTS.add(event);
            // Continuing by the "onSuccess" tag is what the callback reports, checked below as
            // tags.get(0).
            getAndDoNextByTag("onSuccess", getParams());
        }

        @Override
        public long getAbilityHashKey() {
            return 4242L;
        }
    }

    private final List<String> tags = new ArrayList<>();
    private final AKIAbilityCallback callback = new AKIAbilityCallback() {
        @Override
        public void callback(String type, AKAbilityExecuteResult result) {
            // Only the result type is kept, in call order.
            tags.add(type);
        }
    };

    /**
     * The method carries both annotations, so the shared static list is empty before a test and
     * left empty after it.
     */
    @Before
    @After
    public void clear() {
        ChainStep.EVENTS.clear();
    }

    private static DXUIAbilityRuntimeContext contextOf(HaloEngine engine, DMComponent component) {
        DXRuntimeContext runtime = new DXRuntimeContext(null);
        runtime.setContext(RuntimeEnvironment.getApplication());
        // A null engine leaves the runtime without a Halo user context, which the second test
        // expects to yield a null result.
        if (engine != null) {
            runtime.setDxUserContext(new HaloDXUserContext(engine, new UltronComponentModel(component)));
        }
        DXUIAbilityRuntimeContext context = new DXUIAbilityRuntimeContext();
        context.setView(new View(RuntimeEnvironment.getApplication()));
        context.setDXRootViewRuntimeContext(runtime);
        return context;
    }

    @Test
    public void dispatchesTheAbilityAsAHaloEventToItsChainSubscriber() {
        HaloEngine engine = new HaloEngine();
        engine.setup(new HaloEngineConfig().setContext(RuntimeEnvironment.getApplication())
                .registerEventSubscriber("chainStep", ChainStep.class));
        DMComponent component = new DMComponent("item_1", new JSONObject());
        JSONObject params = new JSONObject();
        params.put("id", "7");

        AKAbilityExecuteResult result = new HaloAbilityWrapper.Builder().build(null)
                .execute(new AKBaseAbilityData("chainStep", params), contextOf(engine, component), callback);

        // The recorded event is read right after execute returns, so the subscriber must run
        // inside execute.
        assertTrue(result instanceof AKAbilityFinishedResult);
        BaseEvent event = ChainStep.EVENTS.get(0);
        assertEquals("chainStep", event.getEventType());
        assertSame(component, event.getComponent());
        // Ability params arrive as the "extraParams" extra, and "fromEvent" is set to true.
        assertEquals("7", ((JSONObject) event.getExtraData("extraParams")).getString("id"));
        assertEquals(true, event.getExtraData("fromEvent"));
        assertEquals("onSuccess", tags.get(0));
    }

    @Test
    public void nonHaloViewsAreLeftAloneAndAnEngineWithoutHandlerIsAnError() {
        DMComponent component = new DMComponent("item_1", new JSONObject());
        HaloAbilityWrapper wrapper = new HaloAbilityWrapper();

        assertNull(wrapper.execute(new AKBaseAbilityData("chainStep", null), contextOf(null, component), callback));

        AKAbilityExecuteResult result = wrapper.execute(new AKBaseAbilityData("chainStep", null),
                contextOf(new HaloEngine(), component), callback);
        assertEquals("ultron eventHandler is null", ((AKAbilityErrorResult) result).getAbilityError().getMsg());
        // Neither call reaches the subscriber or the callback.
        assertTrue(ChainStep.EVENTS.isEmpty());
        assertTrue(tags.isEmpty());
    }
}
