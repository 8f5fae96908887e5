/*
 * Runs the remove ability from a container cell and checks the parent's child list afterwards. A
 * second case builds the context normally, then swaps the model reference for an empty weak
 * reference, as if the cell had been collected, and expects an error result carrying a fixed
 * message. No callback is given in either case, so the result is read from the return value.
 */
package com.taobao.quatavio.dinamicx.ability;

import com.taobao.android.dinamicx.DXEngineContext;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import org.robolectric.RuntimeEnvironment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.abilitykit.AKAbilityErrorResult;
import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKBaseAbilityData;
import com.taobao.android.dinamicx.eventchain.DXUIAbilityRuntimeContext;
import com.taobao.android.dxcontainer.DXContainerEngine;
import com.taobao.android.dxcontainer.DXContainerModel;
import com.taobao.android.dxcontainer.DXContainerUserContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

/** The remove ability takes the current cell out of its container; a cleared model reference is an unknown error. */
@RunWith(RobolectricTestRunner.class)
public class ShsRemoveCurrentAbilityTest {

    // The context a container cell's template event hands to an ability, as DXContainerEngine binds it.
    private static DXContainerModel model(String id) {
        // Models get empty data so the removal never depends on data being null.
        DXContainerModel model = new DXContainerModel();
        model.setId(id);
        model.setData(new com.alibaba.fastjson.JSONObject());
        return model;
    }

    /**
     * The removal finds its cell through dxcModelWeakReference, which the second test empties
     * after this builds it.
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
     * initData gives the engine the tree, which the removal works on.
     */
    private static DXContainerEngine engine(DXContainerModel root) {
        DXContainerEngine engine = new DXContainerEngine(RuntimeEnvironment.getApplication(), null);
        engine.initData(root);
        return engine;
    }

    @Test
    public void removesTheCurrentCell() {
        DXContainerModel root = model("root");
        DXContainerModel a = model("a");
        DXContainerModel b = model("b");
        root.setChildren(new ArrayList<>(Arrays.asList(a, b)));
        DXContainerEngine engine = engine(root);

        AKAbilityExecuteResult result = new ShsRemoveCurrentAbility.Builder().build(null)
                .execute(new AKBaseAbilityData("shsRemoveCurrent", new JSONObject()), of(engine, a, null, null), null);

        assertFalse(result.isError());
        // The list now holds the same b instance alone; a was removed from root's children, not
        // just hidden.
        assertEquals(Arrays.asList(b), root.getChildren());
    }

    @Test
    public void aClearedModelIsAnUnknownError() {
        DXContainerModel root = model("root");
        // The context is built on root, then its model reference is replaced with one that holds
        // nothing, so the ability gets null when it reads the cell.
        DXUIAbilityRuntimeContext context = of(engine(root), root, null, null);
        ((DXContainerUserContext) context.getDXRootViewRuntimeContext().getUserContext()).dxcModelWeakReference = new WeakReference<>(null);

        AKAbilityExecuteResult result = new ShsRemoveCurrentAbility.Builder().build(null)
                .execute(new AKBaseAbilityData("shsRemoveCurrent", new JSONObject()), context, null);

        assertTrue(result.isError());
        // The cleared reference yields the error's fixed message rather than an exception.
        assertEquals("未知错误", ((AKAbilityErrorResult) result).getAbilityError().getMsg());
    }
}
