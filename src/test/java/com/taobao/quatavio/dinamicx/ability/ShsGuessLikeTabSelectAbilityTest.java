/*
 * Builds a real container tree (root holding a tabs cell and a waterfall section with two items),
 * binds the tabs cell into the context as the cell that raised the event, and runs the tab-select
 * ability synchronously. The ability keeps its tab id and change flag in static state, which the
 * test reads back through static getters and resets after each test. The waterfall's child list is
 * checked directly on the model, since the test holds it.
 */
package com.taobao.quatavio.dinamicx.ability;

import com.taobao.android.dinamicx.DXEngineContext;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.eventchain.DXUIAbilityRuntimeContext;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dxcontainer.DXContainerUserContext;
import org.robolectric.RuntimeEnvironment;
import java.lang.ref.WeakReference;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKBaseAbilityData;
import com.taobao.android.dxcontainer.DXContainerEngine;
import com.taobao.android.dxcontainer.DXContainerModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** Choosing a guess-you-like tab keeps the tab id and empties the waterfall section for the new tab's items. */
@RunWith(RobolectricTestRunner.class)
public class ShsGuessLikeTabSelectAbilityTest {

    // The context a container cell's template event hands to an ability, as DXContainerEngine binds it.
    private static DXContainerModel model(String id) {
        // Each model starts with an empty data object, so an ability that reads its data never
        // sees null unless a test clears it.
        DXContainerModel model = new DXContainerModel();
        model.setId(id);
        model.setData(new com.alibaba.fastjson.JSONObject());
        return model;
    }

    /**
     * Wraps the engine and cell in weak references inside the container user context, the way the
     * ability reads them back. The test keeps strong references in locals so neither is collected
     * during the run. The root view and widget node may be null when the ability does not touch
     * views.
     */
    private static DXUIAbilityRuntimeContext of(DXContainerEngine engine, DXContainerModel model, DXRootView rootView, DXWidgetNode node) {
        DXContainerUserContext user = new DXContainerUserContext();
        user.engineWeakReference = new WeakReference<>(engine);
        user.dxcModelWeakReference = new WeakReference<>(model);
        DXRuntimeContext runtime = new DXRuntimeContext(new DXEngineContext(null));
        runtime.setContext(RuntimeEnvironment.getApplication());
        runtime.setUserContext(user);
        runtime.setRootView(rootView);
        DXUIAbilityRuntimeContext context = new DXUIAbilityRuntimeContext();
        context.setDXRootViewRuntimeContext(runtime);
        context.setWidgetNode(node);
        return context;
    }

    /**
     * initData hands the whole tree to the engine, which is how the ability can find models other
     * than the current cell.
     */
    private static DXContainerEngine engine(DXContainerModel root) {
        DXContainerEngine engine = new DXContainerEngine(RuntimeEnvironment.getApplication(), null);
        engine.initData(root);
        return engine;
    }

    /**
     * The tab id and change flag are static, so without this reset one test's tab would leak into
     * the next.
     */
    @After
    public void tearDown() {
        ShsGuessLikeTabSelectAbility.setTabId("");
        ShsGuessLikeTabSelectAbility.setChangeTab(false);
    }

    @Test
    public void keepsTheTabAndEmptiesTheWaterfall() {
        DXContainerModel root = model("root");
        // This exact id marks the section the test expects to be emptied; its two items are what
        // must disappear.
        DXContainerModel waterfall = model("homepage_waterfall_layout_sec_miaojie_homepage");
        waterfall.setChildren(new ArrayList<>(Arrays.asList(model("item1"), model("item2"))));
        DXContainerModel tabs = model("tabs");
        root.setChildren(new ArrayList<>(Arrays.asList(tabs, waterfall)));
        DXContainerEngine engine = engine(root);
        JSONObject params = new JSONObject();
        params.put("tabId", "food");

        // The event comes from the tabs cell, not the waterfall, and no callback is given, so the
        // ability must do its work and return the result directly.
        AKAbilityExecuteResult result = new ShsGuessLikeTabSelectAbility.Builder().build(null)
                .execute(new AKBaseAbilityData("shsGuessLikeTabSelect", params), of(engine, tabs, null, null), null);

        assertFalse(result.isError());
        assertEquals("food", ShsGuessLikeTabSelectAbility.getTabId());
        assertTrue(ShsGuessLikeTabSelectAbility.isChangeTab());
        // Emptied in place: the waterfall model stays in the tree with no children, ready for the
        // new tab's items.
        assertTrue(waterfall.getChildren().isEmpty());
    }
}
