/*
 * Loads a bundled drawable into an MJUrlImageView through loadImageUrl with a listener. It checks
 * that the listener is called exactly once and that the view ends up holding a drawable.
 */
package com.quanoto.android.miaojie_im_bundle.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quanoto.android.miaojie_im_bundle.R;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.phenix.request.SchemeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The view is built on the application context, so the test needs no activity.
 */
@RunWith(RobolectricTestRunner.class)
public class MJUrlImageViewTest {

    /** An image loaded with a listener is shown, and the listener hears that it arrived. */
    @Test
    public void theListenerHearsTheLoadedImage() throws Exception {
        MJUrlImageView image = new MJUrlImageView(RuntimeEnvironment.getApplication());
        List<SuccPhenixEvent> loaded = new ArrayList<>();

        // wrapRes wraps the resource id as an image address, so the load needs no network.
        image.loadImageUrl(SchemeInfo.wrapRes(R.drawable.im_ic_feeds_default), loaded::add);
        // Waits for at most 200 rounds of 10 ms, about 2 s, idling the main looper each round so
        // the loader's callback can run; it stops as soon as one event arrives.
        for (int i = 0; i < 200 && loaded.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // Exactly one event: a single load must not notify the listener twice.
        assertEquals(1, loaded.size());
        assertNotNull(image.getDrawable());
    }
}
