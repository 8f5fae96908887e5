/*
 * Builds a small container tree, runs the insert ability from one of its cells, and reads the
 * resulting child ids in order. The payload arrives as a parsed JSON object under
 * "dxcContainerModel", and only its children end up in the tree. A second case uses the root
 * itself as the current cell, which has no parent, and expects an error result with a fixed code
 * instead of an insertion.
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
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.abilitykit.AKAbilityErrorResult;
import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKBaseAbilityData;
import com.taobao.android.dxcontainer.DXContainerEngine;
import com.taobao.android.dxcontainer.DXContainerModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The insert ability puts the payload's children right after the cell that raised the event. */
@RunWith(RobolectricTestRunner.class)
public class ShsInsertAbilityTest {

    // The context a container cell's template event hands to an ability, as DXContainerEngine binds it.
    private static DXContainerModel model(String id) {
        // Every model gets an empty data object, so no cell's data is null unless a test sets it
        // so.
        DXContainerModel model = new DXContainerModel();
        model.setId(id);
        model.setData(new com.alibaba.fastjson.JSONObject());
        return model;
    }

    /**
     * The engine and the current cell travel in weak references within the container user context.
     * The locals in each test hold them strongly for the whole run.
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
     * The engine must have the tree through initData before the ability runs, or the current
     * cell's parent could not be resolved.
     */
    private static DXContainerEngine engine(DXContainerModel root) {
        DXContainerEngine engine = new DXContainerEngine(RuntimeEnvironment.getApplication(), null);
        engine.initData(root);
        return engine;
    }

    /**
     * Flattens a parent's children into their ids in order, so a whole sibling order can be
     * compared in one assertion.
     */
    private static List<String> ids(DXContainerModel parent) {
        List<String> ids = new ArrayList<>();
        for (DXContainerModel child : parent.getChildren()) {
            ids.add(child.getId());
        }
        return ids;
    }

    @Test
    public void insertsThePayloadsChildrenAfterTheCurrentCell() {
        DXContainerModel root = model("root");
        DXContainerModel b = model("b");
        // The current cell sits in the middle, so an insert right after it is told apart from an
        // append at the end.
        root.setChildren(new ArrayList<>(Arrays.asList(model("a"), b, model("c"))));
        DXContainerEngine engine = engine(root);
        JSONObject params = new JSONObject();
        // The wrapper carries its own id "new", yet only its children x and y are expected in the
        // tree, in their payload order.
        params.put("dxcContainerModel", JSON.parseObject("{\"id\":\"new\",\"children\":[{\"id\":\"x\"},{\"id\":\"y\"}]}"));

        AKAbilityExecuteResult result = new ShsInsertAbility.Builder().build(null)
                .execute(new AKBaseAbilityData("shsInsert", params), of(engine, b, null, null), null);

        assertTrue(!result.isError());
        // a and b keep their places, x and y follow b directly, and c is pushed to the end: five
        // children from three.
        assertEquals(Arrays.asList("a", "b", "x", "y", "c"), ids(root));
    }

    @Test
    public void aCellWithoutParentIsAnError() {
        // The only model is the root, so it has no container above it to insert into.
        DXContainerModel lone = model("lone");
        DXContainerEngine engine = engine(lone);
        JSONObject params = new JSONObject();
        params.put("dxcContainerModel", JSON.parseObject("{\"children\":[{\"id\":\"x\"}]}"));

        AKAbilityExecuteResult result = new ShsInsertAbility.Builder().build(null)
                .execute(new AKBaseAbilityData("shsInsert", params), of(engine, lone, null, null), null);

        assertTrue(result.isError());
        // The error result is cast to read its code; the payload here has no id at all, so the
        // code comes from the missing parent.
        assertEquals(30000, ((AKAbilityErrorResult) result).getAbilityError().getCode());
    }
}
