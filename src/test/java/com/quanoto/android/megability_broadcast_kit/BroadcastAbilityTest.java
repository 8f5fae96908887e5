/*
 * Calls BroadcastAbility directly with an application context and counts what its listeners hear.
 * Listeners record both the id returned by onAdd and each event, in two list fields shared within
 * a test. Every add and dispatch is followed by a main-looper idle, since delivery may be posted
 * there. The three tests cover plain delivery, a once listener, and removing a listener and adding
 * another before the looper runs.
 */
package com.quanoto.android.megability_broadcast_kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.ability.MegaAbilityContext;
import com.alibaba.ability.env.IAbilityContext;
import com.quanoto.android.abilityidl.ability.BroadcastAddEventListenerParams;
import com.quanoto.android.abilityidl.ability.BroadcastAddListenerEventResult;
import com.quanoto.android.abilityidl.ability.BroadcastDispatchEventParams;
import com.quanoto.android.abilityidl.ability.BroadcastEventResult;
import com.quanoto.android.abilityidl.ability.BroadcastRemoveEventParams;
import com.quanoto.android.abilityidl.ability.IBroadcastEvents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The broadcast ability: an event dispatched by name reaches its listener with its detail. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BroadcastAbilityTest {

    /**
     * Events heard by every listener made in the current test, in order of delivery.
     */
    private final List<BroadcastEventResult> events = new ArrayList<>();
    /**
     * Listener ids from onAdd, in the order the listeners were added; the third test reads the
     * first one to remove it.
     */
    private final List<String> listenerIds = new ArrayList<>();

    /**
     * Each call returns a new listener object, but all of them write into the same two lists.
     */
    private IBroadcastEvents listener() {
        return new IBroadcastEvents() {
            @Override
            public void onAdd(BroadcastAddListenerEventResult result) {
                listenerIds.add(result.listenerId);
            }

            @Override
            public void onEvent(BroadcastEventResult result) {
                events.add(result);
            }
        };
    }

    /**
     * Sends an event by name with a detail map of {"shop": value} and no callback, then idles so
     * delivery runs before the caller checks the lists.
     */
    private static void dispatch(BroadcastAbility ability, IAbilityContext context, String name, String value) {
        BroadcastDispatchEventParams params = BroadcastDispatchEventParams.createInstanceOrNull(name);
        Map<String, Object> detail = new HashMap<>();
        detail.put("shop", value);
        params.detail = detail;
        ability.dispatchEvent(context, params, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dispatchedEventReachesListenerWithDetail() {
        BroadcastAbility ability = new BroadcastAbility();
        IAbilityContext context = MegaAbilityContext.create(RuntimeEnvironment.getApplication());
        ability.addEventListener(context, BroadcastAddEventListenerParams.createInstanceOrNull("mall.changed"), listener());
        shadowOf(Looper.getMainLooper()).idle();

        dispatch(ability, context, "mall.changed", "A101");

        // One add gives one id, and it must not be null.
        assertEquals(1, listenerIds.size());
        assertNotNull(listenerIds.get(0));
        assertEquals(1, events.size());
        assertEquals("A101", events.get(0).detail.get("shop"));
    }

    @Test
    public void onceListenerHearsOnlyTheFirstEvent() {
        BroadcastAbility ability = new BroadcastAbility();
        IAbilityContext context = MegaAbilityContext.create(RuntimeEnvironment.getApplication());
        BroadcastAddEventListenerParams params = BroadcastAddEventListenerParams.createInstanceOrNull("coupon.used");
        params.once = true;
        ability.addEventListener(context, params, listener());
        shadowOf(Looper.getMainLooper()).idle();

        dispatch(ability, context, "coupon.used", "first");
        dispatch(ability, context, "coupon.used", "second");

        // The second dispatch reaches nothing, so only "first" is recorded.
        assertEquals(1, events.size());
        assertEquals("first", events.get(0).detail.get("shop"));
    }

    @Test
    public void listenerAddedRightAfterTheLastWasRemovedStillHearsEvents() {
        // Remove and add are made back to back with no idle between them, so both reach the
        // ability before anything posted to the main thread runs.
        BroadcastAbility ability = new BroadcastAbility();
        IAbilityContext context = MegaAbilityContext.create(RuntimeEnvironment.getApplication());
        ability.addEventListener(context, BroadcastAddEventListenerParams.createInstanceOrNull("cart.changed"), listener());
        shadowOf(Looper.getMainLooper()).idle();

        // the page swaps its listener: the old one goes and a new one comes before the main thread runs
        BroadcastRemoveEventParams remove = BroadcastRemoveEventParams.createInstanceOrNull("cart.changed");
        // The id came from onAdd of the first listener during the idle above.
        remove.listenerId = listenerIds.get(0);
        ability.removeEventListener(context, remove, null);
        ability.addEventListener(context, BroadcastAddEventListenerParams.createInstanceOrNull("cart.changed"), listener());
        shadowOf(Looper.getMainLooper()).idle();

        dispatch(ability, context, "cart.changed", "B202");

        // One event in all: the removed listener hears nothing and the new one hears the dispatch
        // once.
        assertEquals(1, events.size());
        assertEquals("B202", events.get(0).detail.get("shop"));
    }
}
