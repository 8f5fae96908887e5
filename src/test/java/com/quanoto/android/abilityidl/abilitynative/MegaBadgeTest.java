/*
 * Exercises the badge ability. A listener registered through unreadMsgCountChange should hear a
 * count set by setUnreadMsgCount, and getAllBadgeInfo should then report that count. A params
 * object with no count is refused with code 400. The listener lists held by BadgeConfig and by the
 * static cartListeners field outlive a test, so tearDown empties both to stop one test's listeners
 * firing in the next.
 */
package com.quanoto.android.abilityidl.abilitynative;

import static org.junit.Assert.assertEquals;

import com.alibaba.ability.result.ErrorResult;
import com.quanoto.android.abilityidl.ability.BadgeCountParams;
import com.quanoto.android.abilityidl.ability.BadgeCountResult;
import com.quanoto.android.abilityidl.ability.BadgeInfo;
import com.quanoto.android.megability_badge_kit.BadgeAbility;
import com.quanoto.android.megability_badge_kit.utils.BadgeConfig;
import com.quanoto.android.megability_kit.MegaInitTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The home top bar listens for the unread count as HomeTopBar does (MegaBadge.unreadMsgCountChange);
 * a new count reaches it and is kept for getAllBadgeInfo. A count that is missing is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class MegaBadgeTest {

    @Before
    public void setUp() {
        new MegaInitTask().run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
    }

    @After
    public void tearDown() {
        // cartListeners is a private static field, so it is fetched by reflection and cleared in
        // place.
        BadgeConfig.getInstance().getBadgeCountChangeEvents().clear();
        ((List<?>) ReflectionHelpers.getStaticField(BadgeAbility.class, "cartListeners")).clear();
    }

    @Test
    public void aNewUnreadCountReachesTheListenerAndIsKept() {
        final List<Integer> counts = new ArrayList<>();
        MegaBadge.createInstance().unreadMsgCountChange(new IMegaBadgeCountChangeEvents() {
            @Override
            public void onChange(BadgeCountResult result) {
                counts.add(result.count);
            }
        });
        // Count 120 is the only field set on the params.
        BadgeCountParams params = BadgeCountParams.createInstanceOrNull();
        params.count = 120;

        // A null error means the set succeeded. No looper is idled afterwards, so the listener
        // must already have run by the time this returns.
        assertEquals(null, MegaBadge.createInstance().setUnreadMsgCount(params).getError());

        assertEquals("[120]", counts.toString());
        BadgeInfo info = MegaBadge.createInstance().getAllBadgeInfo().getData();
        assertEquals(Integer.valueOf(120), info.unreadMsgCount);
        // The cart count was never set here, so it reads 0 rather than null.
        assertEquals(Integer.valueOf(0), info.cartCount);
    }

    @Test
    public void aMissingCountIsRefused() {
        // The params come straight from createInstanceOrNull with no count set, which setCartCount
        // answers with code 400.
        ErrorResult error = MegaBadge.createInstance().setCartCount(BadgeCountParams.createInstanceOrNull()).getError();

        assertEquals("400", error.getCode());
    }
}
