package com.taobao.quatavio.live_call.model;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The pending-video query always tells its caller how it ended. */
@RunWith(RobolectricTestRunner.class)
public class VideoChatDataTest {

    @Test
    public void aFailedQueryReportsFailure() throws Exception {
        // no answer folder: the request fails with a network error
        System.clearProperty("mtop.answers");
        final CountDownLatch failed = new CountDownLatch(1);
        VideoChatData.queryPendingVideo(new VideoChatData.Callback() {
            @Override
            public void onSuccess(String channelId) {
            }

            @Override
            public void onFailure() {
                failed.countDown();
            }
        });
        assertTrue(failed.await(5, TimeUnit.SECONDS));
    }
}
