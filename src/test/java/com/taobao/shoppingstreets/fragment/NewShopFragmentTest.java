/*
 * Opens NewShopFromPageActivity for shop 41 against a canned page answer and finds its
 * NewShopFragment among the activity's fragments. The first test waits for the fragment's result,
 * checks the shopId sent, then clicks the header search button and reads the next started
 * activity. The second waits until the address text is on screen, checks the three button labels,
 * then taps the phone button and looks for the number in the latest dialog.
 */
package com.taobao.shoppingstreets.fragment;

// Needs the manifest entries of NewShopFromPageActivity and NewShopGoodsFilterActivity_, and the
// layouts of the shop page (l_new_shop_detail_header inflated by ShopScrollableLayout).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.taobao.quatavio.R;
import com.taobao.quatavio.RealTouch;
import com.taobao.shoppingstreets.activity.NewShopFromPageActivity;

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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The store page of a new-retail shop opened from another page asks the page of the shop it was opened with; the search
 * button of a new-retail shop opens the shop's own goods search with the shop and its mall. Under the address the header
 * words its map, phone and message buttons; the phone one offers the shop's number.
 */
@RunWith(RobolectricTestRunner.class)
public class NewShopFragmentTest {
    /**
     * Page api for the shop, answered at version 5.0 through the file name below.
     */
    private static final String API = "mtop.taobao.taojie.getPoiPageInfoEx";

    @Rule
    public TemporaryFolder answers = new TemporaryFolder();

    @Before
    public void setUp() {
        // Each test gets its own answer folder and an empty record of sent requests.
        System.setProperty(Mtop.ANSWERS_PROPERTY, answers.getRoot().getAbsolutePath());
        Mtop.clearSent();
    }

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    @Test
    public void aNewRetailShopSearchesItsOwnGoods() throws Exception {
        // Shop id 41 with belong 3 and newRetailStore true. The search intent is expected to carry
        // shopId 41 and mallId 3, the belong value.
        Files.write(new File(answers.getRoot(), API + "_5.0.json").toPath(),
                ("{\"api\":\"" + API + "\",\"v\":\"5.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"success\":true,"
                        + "\"data\":{\"poiInfo\":{\"id\":41,\"belong\":3,\"name\":\"Tea house\",\"newRetailStore\":true}}}}")
                        .getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewShopFromPageActivity.class)
                .putExtra(NewShopFragment.SHOP_ID_EXTRA, 41L);
        NewShopFromPageActivity activity = Robolectric.buildActivity(NewShopFromPageActivity.class, intent).setup().get();
        NewShopFragment shop = null;
        // Scans all fragments instead of looking one up by tag; the last NewShopFragment found
        // wins.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewShopFragment) {
                shop = (NewShopFragment) f;
            }
        }
        assertNotNull(shop);
        // Up to 300 rounds of 10 ms while result is still null. The extra idle after the loop runs
        // any work posted when the result arrived, before the request and views are checked.
        for (int i = 0; i < 300 && shop.result == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        Mtop.SentRequest sent = Mtop.sent().stream().filter(r -> API.equals(r.apiName)).findFirst().orElse(null);
        assertEquals("41", String.valueOf(sent.params.get("shopId")));
        // Drops activities started during setup, so the next started activity is the one the click
        // opens.
        shadowOf(activity).clearNextStartedActivities();

        shop.business.rView.getRightSearchBtn().performClick();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.taobao.shoppingstreets.activity.NewShopGoodsFilterActivity_", next.getComponent().getClassName());
        assertEquals(41L, next.getLongExtra("shopId", 0));
        assertEquals(3L, next.getLongExtra("mallId", 0));
    }

    @Test
    public void theHeaderWordsItsMapPhoneAndMessageButtonsAndThePhoneOneOffersTheNumber() throws Exception {
        // Unlike the first test, this answer body has no api or v fields. The address and phone
        // from it are what the screen and dialog are checked for.
        Files.write(new File(answers.getRoot(), API + "_5.0.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"success\":true,\"data\":{\"poiInfo\":{\"id\":41,\"belong\":3,"
                        + "\"name\":\"Tea house\",\"address\":\"湖滨银泰B1\",\"phone\":\"0571-88888888\"}}}}")
                        .getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewShopFromPageActivity.class)
                .putExtra(NewShopFragment.SHOP_ID_EXTRA, 41L);
        NewShopFromPageActivity activity = Robolectric.buildActivity(NewShopFromPageActivity.class, intent).setup().get();
        View page = activity.getWindow().getDecorView();
        // Waits, up to 300 rounds, until the address text appears on the page, a sign the header
        // has been filled in from the answer.
        for (int i = 0; i < 300 && RealTouch.shown(page, "湖滨银泰B1") == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The labels 导航, 电话 and 私信 are the map, phone and message buttons; each must be shown
        // somewhere in the window.
        for (String word : new String[] {"导航", "电话", "私信"}) {
            assertNotNull(word, RealTouch.shown(page, word));
        }

        RealTouch.tap(activity.findViewById(R.id.lt_phone));

        // The phone tap is expected to open a dialog, the latest one Robolectric saw, and it must
        // list 0571-88888888 from the answer.
        Dialog numbers = ShadowDialog.getLatestDialog();
        assertTrue(numbers != null && numbers.isShowing());
        assertNotNull(RealTouch.shown(numbers.getWindow().getDecorView(), "0571-88888888"));
    }
}
