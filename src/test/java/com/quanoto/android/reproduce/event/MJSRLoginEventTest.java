/*
 * Registers a callback on the MJSceneReproduceManager singleton that records "in" on onLogin and
 * "out" on onLogout, then runs MJSRLoginEvent with an empty map. The recorded list must equal
 * ["in"]: onLogin called once and onLogout never.
 */
package com.quanoto.android.reproduce.event;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.quanoto.android.reproduce.MJSRLoginCallback;
import com.quanoto.android.reproduce.MJSceneReproduceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** The sign-in task tells the scene-reproduce callbacks that the user signed in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MJSRLoginEventTest {

    @Test
    public void tellsTheRegisteredCallbacks() {
        // The list records calls in the order they arrive, so the final comparison also catches
        // repeated or extra calls.
        final List<String> seen = new ArrayList<>();
        MJSceneReproduceManager.getInstance().registerLoginCallback(new MJSRLoginCallback() {
            @Override
            public void onLogin() {
                seen.add("in");
            }

            @Override
            public void onLogout() {
                seen.add("out");
            }
        });

        new MJSRLoginEvent().run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());

        // Equality with a one-element list fails on a second onLogin, on any onLogout, or on no
        // call at all.
        assertEquals(Arrays.asList("in"), seen);
    }
}
