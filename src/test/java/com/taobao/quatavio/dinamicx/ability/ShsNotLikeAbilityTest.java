/*
 * Lays a real DX root view and a widget node sized 300 by 200 under a container cell, and runs the
 * not-like ability twice on the same cell. The ability adds its mask view to the root view; the
 * tests find it by resource id and click its not-like button. The two tests show that a repeat run
 * leaves one mask, and that only the latest run's callback receives the click.
 */
package com.taobao.quatavio.dinamicx.ability;

import com.taobao.android.dinamicx.DXEngineContext;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.eventchain.DXUIAbilityRuntimeContext;
import com.taobao.android.dxcontainer.DXContainerUserContext;
import java.lang.ref.WeakReference;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKBaseAbilityData;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dxcontainer.DXContainerEngine;
import com.taobao.android.dxcontainer.DXContainerModel;
import com.taobao.quatavio.R;

import static org.junit.Assert.assertNull;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** The not-like ability lays one mask over the cell; tapping "not like" reports notLikeOne; a scroll of the list hides it. */
@RunWith(RobolectricTestRunner.class)
public class ShsNotLikeAbilityTest {

    // The context a container cell's template event hands to an ability, as DXContainerEngine binds it.
    private static DXContainerModel model(String id) {
        // Each model starts with empty data, so the ability never finds a null data object on
        // these cells.
        DXContainerModel model = new DXContainerModel();
        model.setId(id);
        model.setData(new com.alibaba.fastjson.JSONObject());
        return model;
    }

    /**
     * The root view and widget node given here are what the ability draws over, so both must be
     * real for these tests.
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
     * Hands the tree to the engine so the cell can be resolved within it.
     */
    private static DXContainerEngine engine(DXContainerModel root) {
        DXContainerEngine engine = new DXContainerEngine(RuntimeEnvironment.getApplication(), null);
        engine.initData(root);
        return engine;
    }

    @Test
    public void showsOneMaskOverTheCell() {
        DXContainerModel root = model("root");
        DXContainerModel cell = model("cell");
        root.setChildren(new ArrayList<>(Arrays.asList(cell)));
        DXContainerEngine engine = engine(root);
        DXRootView rootView = new DXRootView(RuntimeEnvironment.getApplication());
        DXWidgetNode node = new DXWidgetNode();
        // Laying the node out at 300 by 200 gives it the bounds the mask copies, so the mask's
        // width below comes out as 300.
        node.layout(0, 0, 300, 200);
        final String[] got = new String[1];

        AKAbilityExecuteResult result = new ShsNotLikeAbility.Builder().build(null).execute(
                new AKBaseAbilityData("shsNotLike", new JSONObject()), of(engine, cell, rootView, node), (type, r) -> got[0] = type);
        // A second run on the same root view must not stack a second mask: the child count stays
        // 1.
        new ShsNotLikeAbility.Builder().build(null).execute(
                new AKBaseAbilityData("shsNotLike", new JSONObject()), of(engine, cell, rootView, node), (type, r) -> got[0] = type);

        assertFalse(result.isError());
        // Only the mask was added to the otherwise empty root view.
        assertEquals(1, rootView.getChildCount());
        View mask = rootView.findViewById(R.id.not_like_mask);
        assertNotNull(mask);
        assertEquals(300, mask.getLayoutParams().width);
        // Clicking the inner not-like button, not the mask itself, produces the notLikeOne
        // callback.
        mask.findViewById(R.id.ll_not_like).performClick();
        assertEquals("notLikeOne", got[0]);
    }

    /**
     * Both runs use the same cell and root view but different callbacks, so a click shows which
     * one the single mask now answers to.
     */
    @Test
    public void aSecondRunAnswersItsOwnCallback() {
        DXContainerModel root = model("root");
        DXContainerModel cell = model("cell");
        root.setChildren(new ArrayList<>(Arrays.asList(cell)));
        DXContainerEngine engine = engine(root);
        DXRootView rootView = new DXRootView(RuntimeEnvironment.getApplication());
        DXWidgetNode node = new DXWidgetNode();
        node.layout(0, 0, 300, 200);
        final String[] first = new String[1];
        final String[] second = new String[1];

        new ShsNotLikeAbility.Builder().build(null).execute(
                new AKBaseAbilityData("shsNotLike", new JSONObject()), of(engine, cell, rootView, node), (type, r) -> first[0] = type);
        new ShsNotLikeAbility.Builder().build(null).execute(
                new AKBaseAbilityData("shsNotLike", new JSONObject()), of(engine, cell, rootView, node), (type, r) -> second[0] = type);
        // One lookup suffices because there is only one mask after both runs.
        rootView.findViewById(R.id.not_like_mask).findViewById(R.id.ll_not_like).performClick();

        assertEquals("notLikeOne", second[0]);
        // The first run's callback never fires: the second run took over the mask rather than
        // adding beside it.
        assertNull(first[0]);
    }
}
