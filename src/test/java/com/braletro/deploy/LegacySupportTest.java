/*
 * Checks LegacySupport.createDeciderForCashier when it is called from the test's main thread. The
 * decider must reach the callback on another thread, carry the options passed in, and be the same
 * object that FBTemplateDecider.create later returns for that business type. A CountDownLatch
 * joins the two threads, and tearDown clears the static instances map.
 */
package com.braletro.deploy;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.braletro.deploy.model.FBTemplateDeciderCreateOptions;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The cashier's decider: made off the main thread (on the library's pool when asked from the main thread), one per business type. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LegacySupportTest {

    @After
    public void tearDown() {
        FBTemplateDecider.instances.clear();
    }

    @Test
    public void fromTheMainThreadTheDeciderIsMadeOnThePoolOncePerBizType() throws Exception {
        FBTemplateDeciderCreateOptions options = new FBTemplateDeciderCreateOptions();
        FBTemplateDecider[] got = new FBTemplateDecider[1];
        Thread[] ranOn = new Thread[1];
        // The callback counts the latch down; awaiting it for at most five seconds keeps the test
        // from hanging if the callback never runs.
        CountDownLatch done = new CountDownLatch(1);
        LegacySupport.createDeciderForCashier("cashier", options, decider -> {
            got[0] = decider;
            ranOn[0] = Thread.currentThread();
            done.countDown();
            return null;
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertNotSame(Looper.getMainLooper().getThread(), ranOn[0]);
        // create with fresh options returns the cached decider for "cashier" rather than a new
        // one.
        assertSame(options, got[0].options);
        assertSame(got[0], FBTemplateDecider.create("cashier", new FBTemplateDeciderCreateOptions()));
    }
}
