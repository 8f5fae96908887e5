/*
 * Checks that removing a login callback stops it from hearing any outcome while another callback
 * stays registered. The test runs the login init job, registers two callbacks through forceLogin,
 * removes one of them, and then lets the main looper deliver.
 */
package com.taobao.quatavio.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.taobao.quatavio.etc.initJob.TbLoginInitJob;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A callback given to a login method hears the login's outcome (whatever it is) unless it was removed before. */
@RunWith(RobolectricTestRunner.class)
public class TaobaoLoginTest {

    /**
     * Every outcome records the same name, so the list shows which callbacks were called, not
     * which outcome they heard.
     */
    private static ILoginCallBack telling(final List<String> got, final String name) {
        return new ILoginCallBack() {
            @Override
            public void onSuccess() {
                got.add(name);
            }

            @Override
            public void onCancel() {
                got.add(name);
            }

            @Override
            public void onFailed() {
                got.add(name);
            }

            @Override
            public void onLogout() {
                got.add(name);
            }

            @Override
            public void isInLogin() {
                got.add(name);
            }
        };
    }

    @Test
    public void aRemovedCallbackHearsNothing() {
        // Runs the login init job so TaobaoLogin is set up before it is used.
        new TbLoginInitJob().execute("init");
        // A welcome screen that an earlier test left open would hear this test's login.
        TaobaoLogin.getInstance().unregisterGlobalCallback();
        List<String> got = new ArrayList<>();
        ILoginCallBack removed = telling(got, "removed");

        // Both callbacks are registered and one is removed before the looper is idled. Any outcome
        // posted to the main thread is therefore delivered only after the removal.
        TaobaoLogin.getInstance().forceLogin(removed);
        TaobaoLogin.getInstance().forceLogin(telling(got, "kept"));
        TaobaoLogin.getInstance().removeCallback(removed);
        shadowOf(Looper.getMainLooper()).idle();

        // A single entry means the kept callback heard exactly one outcome and the removed one
        // heard none.
        assertEquals("[kept]", got.toString());
    }
}
