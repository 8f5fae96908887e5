package com.taobao.shoppingstreets.activity;

// Needs the manifest entry of InstantPreferentialActivity and the layouts
// activity_instantpreferential and fragment_instant_list (pull_refresh_view, imageview).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.taobao.shoppingstreets.R;

import mtopsdk.mtop.intf.Mtop;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The in-time offers page opens on its "now on sale" tab, whose list asks the mall's current
 * offers and holds the empty-page picture ready.
 */
@RunWith(RobolectricTestRunner.class)
public class InstantPreferentialActivityTest {

    @Rule
    public TemporaryFolder answers = new TemporaryFolder();

    @Before
    public void setUp() {
        System.setProperty(Mtop.ANSWERS_PROPERTY, answers.getRoot().getAbsolutePath());
        Mtop.clearSent();
    }

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    @Test
    public void theNowOnSaleTabAsksTheMallsOffers() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InstantPreferentialActivity.class)
                .putExtra("mall_id_key", 6L);
        InstantPreferentialActivity activity =
                Robolectric.buildActivity(InstantPreferentialActivity.class, intent).setup().get();
        for (int i = 0; i < 500 && Mtop.sent().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        Mtop.SentRequest sent = Mtop.sent().get(0);
        assertEquals("mtop.taobao.xlife.getintimerights", sent.apiName);
        assertEquals("6", String.valueOf(sent.params.get("mallId")));
        ImageView empty = activity.panicBuyingFragment.getView().findViewById(R.id.imageview);
        assertNotNull(empty.getDrawable());
    }
}
