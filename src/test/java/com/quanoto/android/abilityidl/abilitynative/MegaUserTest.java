/*
 * Starts the Mega ability runtime on the Robolectric application, then reads the login answer that
 * MegaUser gives for a fresh process.
 */
package com.quanoto.android.abilityidl.abilitynative;

import static org.junit.Assert.assertEquals;

import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.Result;
import com.quanoto.android.megability_kit.MegaInitTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** With nobody signed in, native code's login check through the user ability answers false. */
@RunWith(RobolectricTestRunner.class)
public class MegaUserTest {

    @Test
    public void nobodySignedInIsNotLoggedIn() {
        // The init task runs before createInstance so that the ability call goes through a runtime
        // started on this application; the empty map passes no options.
        new MegaInitTask().run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());

        Result<Boolean, ErrorResult> login = MegaUser.createInstance().isLogin();

        // The comparison is against Boolean.FALSE, so an answer with null data fails the test just
        // as a true one does.
        assertEquals(Boolean.FALSE, login.getData());
    }
}
