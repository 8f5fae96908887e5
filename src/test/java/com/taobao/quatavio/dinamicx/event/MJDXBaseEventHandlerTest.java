/*
 * Registers a handler under id 4711 through the DX page decorator. It then looks the handler up
 * from a fresh DXRuntimeContext built on the engine context of the decorator's container engine,
 * and expects to get the same object with calls reaching it.
 */
package com.taobao.quatavio.dinamicx.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.quatavio.dinamicx.combination.DXCCombinationDecorator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A page's event handler, registered through the DX page decorator, is the one its templates' events reach by id. */
@RunWith(RobolectricTestRunner.class)
public class MJDXBaseEventHandlerTest {

    @Test
    public void theRegisteredHandlerGetsItsEvents() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DXCCombinationDecorator decorator = new DXCCombinationDecorator.Builder(activity, "shs", "home").build();
        final List<Object> got = new ArrayList<>();
        MJDXBaseEventHandler handler = new MJDXBaseEventHandler() {
            @Override
            public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
                got.add(args[0]);
            }
        };
        decorator.registerDXEventHandler(4711L, handler);

        // The runtime is new and given only the engine context, so finding the handler shows that
        // the registration is visible through that engine context.
        DXRuntimeContext runtime = new DXRuntimeContext(decorator.containerEngine.getEngineRouter().getEngine().getEngineContext());
        assertSame(handler, runtime.getEventHandlerWithId(4711L));
        runtime.getEventHandlerWithId(4711L).handleEvent(null, new Object[]{"tap"}, runtime);
        // The handler records args[0], so "tap" shows the call reached this subclass.
        assertEquals("tap", got.get(0));
        decorator.onDestroy();
    }
}
