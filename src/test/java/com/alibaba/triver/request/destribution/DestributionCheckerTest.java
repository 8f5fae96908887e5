/*
 * Tests the distribution check against an Mtop that answers from JSON files in the folder named by
 * Mtop.ANSWERS_PROPERTY and keeps a static list of the requests it sent. setUp points that
 * property at a fresh temporary folder. setUp and tearDown clear the sent list, and tearDown also
 * removes the property. check() starts a check for app "3000" and waits until the check's serial
 * task has run. The attribution test writes a successful answer file named after
 * DistributionCheckClient.API. The failure test writes none, so each of its checks asks again.
 */
package com.alibaba.triver.request.destribution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.triver.kit.api.model.DestributionModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import mtopsdk.mtop.intf.Mtop;

/** The distribution check asks once; its attribution is kept on the model and later checks reuse it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DestributionCheckerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        // With no answer file in the folder, as in the failing test, no request gets a successful
        // answer.
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        // The sent list is static, so it is cleared to keep each test's request count its own.
        Mtop.clearSent();
    }

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
        Mtop.clearSent();
    }

    /** Runs a check and waits for its serial task; true when the callback was told of success. */
    private boolean check(DestributionModel model) throws Exception {
        CountDownLatch success = new CountDownLatch(1);
        // On success the callback counts the latch down to zero; otherwise the latch stays at one.
        new DestributionChecker().startCheck("3000", model, success::countDown);
        CountDownLatch done = new CountDownLatch(1);
        // Queues a marker on the same SERIAL executor. It runs tasks one after another, so when
        // the marker runs, the check's task has already finished.
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.SERIAL).execute(done::countDown);
        // The five-second limit makes a stuck executor fail the test instead of hanging it.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return success.getCount() == 0;
    }

    @Test
    public void attributionIsKeptAndReused() throws Exception {
        // The answer reports SUCCESS, scene id s1 and two details; their nativeApi values become
        // the business events.
        Files.write(new File(folder.getRoot(), DistributionCheckClient.API + "_1.0.json").toPath(), ("{\"ret\":[\"SUCCESS::ok\"],"
                + "\"data\":{\"attributionSceneId\":\"s1\",\"attributionDetails\":[{\"nativeApi\":\"pay\"},{\"nativeApi\":\"share\"}]}}")
                .getBytes("UTF-8"));
        DestributionModel model = new DestributionModel();
        model.distributionSceneId = "scene";

        assertTrue(check(model));
        assertTrue(model.hasChecked);
        assertEquals("s1", model.attributionSceneId);
        assertEquals(Arrays.asList("pay", "share"), model.businessEvent);
        assertEquals(1, Mtop.sent().size());
        // The request carries the model's distributionSceneId.
        assertTrue(String.valueOf(Mtop.sent().get(0).data).contains("scene"));

        // The second check on the same model still reports success but sends no request: the count
        // stays at 1.
        assertTrue(check(model));
        assertEquals(1, Mtop.sent().size());
    }

    @Test
    public void failedCheckTellsNothingAndAsksAgain() throws Exception {
        DestributionModel model = new DestributionModel();

        // Without an answer the callback is never called and hasChecked stays false, so the next
        // check asks again, which makes two requests.
        assertFalse(check(model));
        assertFalse(model.hasChecked);
        assertFalse(check(model));
        assertEquals(2, Mtop.sent().size());
    }
}
