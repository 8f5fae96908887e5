/*
 * Builds a cell whose data holds fields title "old" and price "9", then runs the refresh ability
 * with new fields and a merge flag, returning the cell's fields afterwards. The same run with the
 * text "TRUE" and with a Boolean true shows that only the text counts as merge. A third case
 * clears the cell's data after the engine has the tree and checks that the ability still fills in
 * fields.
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
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKBaseAbilityData;
import com.taobao.android.dxcontainer.DXContainerEngine;
import com.taobao.android.dxcontainer.DXContainerModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** The refresh ability writes new fields into the current cell: merged only when "merge" is the text true, else replaced. */
@RunWith(RobolectricTestRunner.class)
public class ShsRefreshCurrentAbilityTest {

    // The context a container cell's template event hands to an ability, as DXContainerEngine binds it.
    private static DXContainerModel model(String id) {
        // The empty data object is the default; the refresh tests replace it, or set it to null,
        // on purpose.
        DXContainerModel model = new DXContainerModel();
        model.setId(id);
        model.setData(new com.alibaba.fastjson.JSONObject());
        return model;
    }

    /**
     * The current cell reaches the ability only through this weak reference; the test's local
     * keeps it alive.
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
     * The engine gets the tree before any ability runs against its cells.
     */
    private static DXContainerEngine engine(DXContainerModel root) {
        DXContainerEngine engine = new DXContainerEngine(RuntimeEnvironment.getApplication(), null);
        engine.initData(root);
        return engine;
    }

    /**
     * Runs one refresh with the given merge value and returns the cell's fields. The cell starts
     * with title "old" and price "9", and the new fields carry only title "new", so merge versus
     * replace shows in whether price survives.
     */
    private static JSONObject refresh(Object merge) {
        DXContainerModel root = model("root");
        DXContainerModel cell = model("cell");
        cell.setData(JSON.parseObject("{\"fields\":{\"title\":\"old\",\"price\":\"9\"}}"));
        root.setChildren(new ArrayList<>(Arrays.asList(cell)));
        DXContainerEngine engine = engine(root);
        JSONObject params = new JSONObject();
        params.put("fields", JSON.parseObject("{\"title\":\"new\"}"));
        params.put("merge", merge);

        AKAbilityExecuteResult result = new ShsRefreshCurrentAbility.Builder().build(null)
                .execute(new AKBaseAbilityData("shsRefreshCurrent", params), of(engine, cell, null, null), null);

        assertFalse(result.isError());
        return cell.getFields();
    }

    @Test
    public void mergesWhenMergeIsTheTextTrue() {
        // With merge "TRUE" the title becomes "new" and price "9" is kept, as it is absent from
        // the new fields.
        JSONObject fields = refresh("TRUE");
        assertEquals("new", fields.getString("title"));
        assertEquals("9", fields.getString("price"));
    }

    @Test
    public void aBooleanMergeReplacesTheFields() {
        // A Boolean, though true, is not the text, so the new fields replace the old: title "new"
        // and no price left.
        JSONObject fields = refresh(Boolean.TRUE);
        assertEquals("new", fields.getString("title"));
        assertNull(fields.get("price"));
    }

    @Test
    public void fillsTheFieldsOfACellWithoutData() {
        DXContainerModel root = model("root");
        DXContainerModel cell = model("cell");
        root.setChildren(new ArrayList<>(Arrays.asList(cell)));
        DXContainerEngine engine = engine(root);
        // Data is cleared after initData, so the engine holds the tree while the cell itself has
        // no data at all.
        cell.setData(null);
        JSONObject params = new JSONObject();
        params.put("fields", JSON.parseObject("{\"title\":\"new\"}"));

        AKAbilityExecuteResult result = new ShsRefreshCurrentAbility.Builder().build(null)
                .execute(new AKBaseAbilityData("shsRefreshCurrent", params), of(engine, cell, null, null), null);

        assertFalse(result.isError());
        // The ability must create the data and fields itself; no merge flag is given here.
        assertEquals("new", cell.getFields().getString("title"));
    }
}
