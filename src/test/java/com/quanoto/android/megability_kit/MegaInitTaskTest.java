/*
 * Runs the MegaInitTask start task against the Robolectric application and checks what it leaves
 * in the global stores: the ability hub in AbilityHubStorage and the middleware hub in
 * MiddlewareHubStorage. Each test installs the hubs afresh through installHub. It then asks the
 * hub for a builder by ability name and namespace, checking which kind of builder answers and, for
 * a ReflexAbilityBuilder, which implementation class it names.
 */
package com.quanoto.android.megability_kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.ability.builder.IAbilityBuilder;
import com.alibaba.ability.builder.ReflexAbilityBuilder;
import com.alibaba.ability.hub.AbilityHubStorage;
import com.alibaba.ability.hub.IAbilityHub;
import com.alibaba.ability.middleware.MiddlewareHubStorage;
import com.quanoto.android.miaojie_compat.megability.UnionPayAbilityBuilder;
import com.quanoto.android.miaojie_compat.megability.UserAbilityBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** The start task that installs the ability hubs, and how the installed hub picks a builder. */
@RunWith(RobolectricTestRunner.class)
public class MegaInitTaskTest {

    /**
     * Runs the task with an empty option map and reads the hub back from the static store, so the
     * result is whatever the task installed last.
     */
    private IAbilityHub installHub() {
        Application app = RuntimeEnvironment.getApplication();
        new MegaInitTask().run(app, new HashMap<String, Object>());
        return AbilityHubStorage.getAbilityHub();
    }

    @Test
    public void theTaskInstallsTheHyperHubAndTheMiddlewareHub() {
        IAbilityHub hub = installHub();

        assertTrue(hub instanceof HyperAbility);
        assertTrue(MiddlewareHubStorage.getMiddlewareHub() instanceof MiddleWareMegability);
        assertEquals("MegaInitTask", new MegaInitTask().provideTagName());
    }

    @Test
    public void aNameTheCompatMapHoldsGoesToTheCompatBuilderUnlessNativeIsAsked() {
        IAbilityHub hub = installHub();

        // A null namespace and an empty one both pick the compat builder for a name the compat map
        // holds.
        assertTrue(hub.get("User", null, null) instanceof UserAbilityBuilder);
        assertTrue(hub.get("UnionPay", "", "") instanceof UnionPayAbilityBuilder);

        // The "native" namespace goes around the compat map and yields a reflective builder that
        // names the kit's own class.
        IAbilityBuilder nativeUser = hub.get("User", "native", null);
        assertTrue(nativeUser instanceof ReflexAbilityBuilder);
        assertEquals("com.quanoto.android.megability_user_kit.UserAbility",
                ((ReflexAbilityBuilder) nativeUser).getImplClassName());
    }

    @Test
    public void theForHyperNamesSkipTheCompatMap() {
        IAbilityHub hub = installHub();

        // Names ending in ForHyper resolve reflectively even with a null namespace, and
        // UserForHyper names the same class as native User.
        IAbilityBuilder user = hub.get("UserForHyper", null, null);
        assertTrue(user instanceof ReflexAbilityBuilder);
        assertEquals("com.quanoto.android.megability_user_kit.UserAbility",
                ((ReflexAbilityBuilder) user).getImplClassName());

        IAbilityBuilder mtop = hub.get("MTOPForHyper", null, null);
        assertEquals("com.quanoto.android.megability_mtop_kit.MTOPAbility",
                ((ReflexAbilityBuilder) mtop).getImplClassName());
    }

    @Test
    public void anUnknownNameHasNoBuilder() {
        // get answers null for a name that no map knows, rather than throwing.
        assertNull(installHub().get("NoSuchAbility", null, null));
    }
}
