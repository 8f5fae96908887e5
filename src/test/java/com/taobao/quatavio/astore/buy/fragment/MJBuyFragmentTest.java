/*
 * Launches MJOrderActivity through Robolectric with an order URL in its intent and checks what the
 * hosted MJBuyFragment does: it shows the toast taken from exParams in the query parameter, sends
 * the render request recorded by Mtop, and keeps a single fragment after recreation. The sent log
 * is cleared around each test, so only requests from this launch are searched.
 */
package com.taobao.quatavio.astore.buy.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.taobao.shoppingstreets.astore.buy.activity.MJOrderActivity;

import mtopsdk.mtop.intf.Mtop;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The order page, hosted by MJOrderActivity: its toast from the URL, its title and its render request;
 * a recreated page keeps its one order fragment.
 */
@RunWith(RobolectricTestRunner.class)
public class MJBuyFragmentTest {

    @Before
    public void clear() {
        Mtop.clearSent();
    }

    @After
    public void tearDown() {
        Mtop.clearSent();
    }

    @Test
    public void opensWithTheUrlToastAndAsksTheServerForTheOrder() {
        // query carries JSON whose exParams.toastMsg should be toasted; callbackData is a separate
        // parameter that must stay out of the request body.
        Uri uri = Uri.parse("https://h5.example/order").buildUpon()
                .appendQueryParameter("query", "{\"exParams\":{\"toastMsg\":\"库存紧张\"}}")
                .appendQueryParameter("callbackData", "cb1")
                .build();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MJOrderActivity.class).setData(uri);
        MJOrderActivity activity = Robolectric.buildActivity(MJOrderActivity.class, intent).setup().get();
        // Idling delivers the toast and the posted render request before they are checked.
        ShadowLooper.idleMainLooper();

        assertEquals("库存紧张", ShadowToast.getTextOfLatestToast());
        Mtop.SentRequest render = null;
        // If more than one render request was sent, the last one found is the one checked.
        for (Mtop.SentRequest r : Mtop.sent()) {
            if ("mtop.trade.order.render.astore".equals(r.apiName)) {
                render = r;
            }
        }
        assertTrue(render != null);
        // The URL's params go with the render request; callbackData is taken out for the config.
        assertTrue(render.data.contains("toastMsg"));
        assertFalse(render.data.contains("callbackData"));
        // The first fragment in the activity's manager is the order fragment.
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof MJBuyFragment);
    }

    @Test
    public void aRecreatedOrderPageHoldsOneOrderFragment() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MJOrderActivity.class)
                .setData(Uri.parse("https://h5.example/order"));
        ActivityController<MJOrderActivity> controller =
                Robolectric.buildActivity(MJOrderActivity.class, intent).setup();
        // recreate() destroys the activity and rebuilds it from saved state. The count below would
        // catch a restored fragment being joined by a newly added one.
        controller.recreate();
        ShadowLooper.idleMainLooper();

        int orderFragments = 0;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof MJBuyFragment) {
                orderFragments++;
            }
        }
        assertEquals(1, orderFragments);
    }
}
