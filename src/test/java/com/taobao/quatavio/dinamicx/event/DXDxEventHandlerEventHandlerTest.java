/*
 * Runs two events through DXDxEventHandlerEventHandler. The first names a test ability that
 * captures the runtime's user context. The second names ShsRemoveCurrentAbility. The user context
 * holds weak references to a container engine and to the only child of its root model. The test
 * expects the first ability to see that same context object and the second to leave the root with
 * no children.
 */
package com.taobao.quatavio.dinamicx.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKAbilityFinishedResult;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKBaseAbility;
import com.taobao.android.abilitykit.AKBaseAbilityData;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.android.dxcontainer.DXContainerModel;
import com.taobao.android.dxcontainer.DXContainerUserContext;
import com.taobao.quatavio.dinamicx.ability.ShsRemoveCurrentAbility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

/** A template's event-chain event runs the named ability with the template's user context handed through. */
@RunWith(RobolectricTestRunner.class)
public class DXDxEventHandlerEventHandlerTest {

    @Test
    public void runsTheNamedAbilityWithTheTemplatesUserContext() {
        DinamicXEngine engine = new DinamicXEngine(null);
        // A one-element array lets the anonymous ability, which can capture only effectively final
        // locals, pass back what it saw.
        final Object[] seen = new Object[1];
        engine.getAbilityEngine().registerAbility("peek", o -> new AKBaseAbility<AKAbilityRuntimeContext>() {
            @Override
            protected AKAbilityExecuteResult onExecuteWithData(AKBaseAbilityData data, AKAbilityRuntimeContext context, AKIAbilityCallback callback) {
                seen[0] = context.getUserContext().get();
                return new AKAbilityFinishedResult();
            }
        });
        // Registered under the name that the second event passes as its first argument.
        engine.getAbilityEngine().registerAbility("shsRemoveCurrent", new ShsRemoveCurrentAbility.Builder());

        DXContainerModel root = new DXContainerModel();
        DXContainerModel cell = new DXContainerModel();
        root.setChildren(new ArrayList<>(Arrays.asList(cell)));
        com.taobao.android.dxcontainer.DXContainerEngine container = new com.taobao.android.dxcontainer.DXContainerEngine(RuntimeEnvironment.getApplication(), null);
        container.initData(root);
        DXContainerUserContext user = new DXContainerUserContext();
        // Weak references do not keep their targets alive, so container and cell stay reachable
        // through the test's locals until the events have run.
        user.engineWeakReference = new WeakReference<>(container);
        user.dxcModelWeakReference = new WeakReference<>(cell);
        DXRuntimeContext runtime = new DXRuntimeContext(engine.getEngineContext());
        runtime.setContext(RuntimeEnvironment.getApplication());
        runtime.setUserContext(user);

        DXDxEventHandlerEventHandler handler = new DXDxEventHandlerEventHandler();
        // args[0] is the ability name and args[1] its parameters, which are empty here.
        handler.handleEvent(null, new Object[]{"peek", new JSONObject()}, runtime);
        handler.handleEvent(null, new Object[]{"shsRemoveCurrent", new JSONObject()}, runtime);

        assertSame(user, seen[0]);
        // The root started with exactly one child, the cell, so a size of 0 means the cell was
        // removed.
        assertEquals(0, root.getChildren().size());
    }
}
