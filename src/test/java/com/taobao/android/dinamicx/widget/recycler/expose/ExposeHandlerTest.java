/*
 * Checks an ExposeHandler built on the main looper with a 200 ms delay. Each sendMessage queues an
 * item position along with its view, and after the delay the handler reports it through the expose
 * callback unless the filter callback rejects it or its distinct key has already been exposed. The
 * fake callbacks fix the visible ratio at 0.5 and key positions by parity.
 */
package com.taobao.android.dinamicx.widget.recycler.expose;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The list exposure handler: a shown item is exposed once per key after the delay; filtered ones never. */
@RunWith(RobolectricTestRunner.class)
public class ExposeHandlerTest {

    @Test
    public void exposesVisibleItemOncePerKeyAndSkipsFiltered() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The item is a 100 by 100 view in a shown activity, so the view handed to the handler is
        // attached and laid out.
        FrameLayout root = new FrameLayout(activity);
        View item = new View(activity);
        root.addView(item, new FrameLayout.LayoutParams(100, 100));
        activity.setContentView(root);
        ShadowLooper.idleMainLooper();

        final List<Integer> exposed = new ArrayList<>();
        ExposeHandler handler = new ExposeHandlerBuilder()
                .setLooper(Looper.getMainLooper())
                .setDelay(200)
                .setExposeCallback(exposed::add)
                .setVisibleCallback(() -> 0.5f)
                .setDistinctCallback(position -> "key" + (position % 2))
                .setFilterCallback(position -> position == 4)
                .build();

        handler.sendMessage(1, item);
        // At 100 ms the 200 ms delay has not yet passed; another 200 ms, 300 in all, delivers
        // position 1.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(0, exposed.size());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals("[1]", exposed.toString());

        handler.sendMessage(3, item);   // same key as 1
        handler.sendMessage(4, item);   // filtered
        handler.sendMessage(2, item);
        // After 300 ms only position 2 has been added, as it is the one of the three with an
        // unseen key that the filter lets through.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals("[1, 2]", exposed.toString());
    }
}
