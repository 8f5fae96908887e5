/*
 * Opens the coupon page through Robolectric with canned Mtop answers for its getInstance call,
 * then checks what the page lays out and which activity a tap starts. Each answer is a JSON file
 * in a temporary folder that the Mtop answers property points at, and one test also sets the
 * system property orange.INDOOR_OFFLINE. tearDown clears both properties; the first test sets
 * neither and relies on that. The later tests check height and on-screen visibility as well as
 * isShown, so a view must be laid out, not only marked visible.
 */
package com.taobao.quatavio.activity;

// Needs the manifest entry for RightsInstanceActivity and the layout activity_rights_instance
// (content_root and its sections inside pull_refresh_scrollview: price_layout/price_layout_left,
// deadline_tags, info, buy_list, ...).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.RealTouch;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import mtopsdk.mtop.intf.Mtop;

/** The coupon page opens with its how-to-use and can-buy sections hidden until the coupon loads. */
@RunWith(RobolectricTestRunner.class)
public class RightsInstanceActivityTest {

    @Rule
    public TemporaryFolder answers = new TemporaryFolder();

    @After
    public void tearDown() {
        // Both properties are process-wide, so leaving them set would feed this class's answers
        // and switch to later tests.
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
        System.clearProperty("orange.INDOOR_OFFLINE");
    }

    @Test
    public void opensWithTheLoadedSectionsHidden() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RightsInstanceActivity.class)
                .putExtra("instanceId", 5L);
        RightsInstanceActivity activity = Robolectric.buildActivity(RightsInstanceActivity.class, intent).setup().get();

        // Checked straight after setup, with no looper idle and no answer, so both sections must
        // start GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.info).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.buy_list).getVisibility());
    }

    @Test
    public void aRightWithADetailOffersItsDetailLinkAndListsTheRightItLeadsTo() throws Exception {
        // The model's richDesc is the address the detail link must open, and referenceRights is a
        // second right, 满50减5券, that must appear in the buy list.
        Files.write(new File(answers.getRoot(), "mtop.taobao.xlife.getInstance_1.0.json").toPath(), ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":{"
                + "\"name\":\"满100减20券\",\"discountType\":\"NORMAL_COUPON\",\"richDesc\":\"https://example.com/right/7\",\"extendsMap\":{\"purchaseType\":\"FREE\"},"
                + "\"referenceRights\":{\"name\":\"满50减5券\",\"discountType\":\"NORMAL_COUPON\",\"snapshotId\":88,\"extendsMap\":{\"purchaseType\":\"FREE\"}}}}}").getBytes("UTF-8"));
        System.setProperty(Mtop.ANSWERS_PROPERTY, answers.getRoot().getAbsolutePath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RightsInstanceActivity.class)
                .putExtra("instanceId", 5L);
        RightsInstanceActivity activity = Robolectric.buildActivity(RightsInstanceActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // product_name is looked up inside blist, so the check reads the referenced right's row
        // and not another view with the same id.
        TextView name = activity.findViewById(R.id.blist).findViewById(R.id.product_name);
        // A height above zero shows the row was laid out, which isShown alone does not prove.
        assertTrue(name.isShown() && name.getHeight() > 0 && "满50减5券".contentEquals(name.getText()));
        View link = activity.findViewById(R.id.mixed_detail_link);
        assertTrue(link.isShown() && link.getHeight() > 0);
        link.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // The detail link passes richDesc unchanged under load_url_key.
        assertEquals("https://example.com/right/7", opened.getStringExtra("load_url_key"));
    }

    /**
     * The right's shop shows its name beside 打电话 and 去这里, and a finger on 去这里 opens the indoor
     * map at the shop; no wordless use button stands at the foot.
     */
    @Test
    public void aFingerOnTheShopsNavigationOpensTheIndoorMap() throws Exception {
        // The model carries one store with storeName 优衣库 and gdStoreId S001, the values the shop
        // row and the navigation intent are checked against.
        Files.write(new File(answers.getRoot(), "mtop.taobao.xlife.getInstance_1.0.json").toPath(), ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":{"
                + "\"name\":\"满100减20券\",\"discountType\":\"NORMAL_COUPON\",\"extendsMap\":{\"purchaseType\":\"FREE\"},\"stores\":[{\"storeId\":41,"
                + "\"siteId\":9,\"storeName\":\"优衣库\",\"address\":\"银泰城三楼\",\"phoneNum\":\"0571-88888888\",\"gdMallId\":\"B001\",\"gdStoreId\":\"S001\"}]}}}").getBytes("UTF-8"));
        System.setProperty(Mtop.ANSWERS_PROPERTY, answers.getRoot().getAbsolutePath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RightsInstanceActivity.class)
                .putExtra("instanceId", 5L);
        RightsInstanceActivity activity = Robolectric.buildActivity(RightsInstanceActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View nav = activity.findViewById(R.id.lt_nav);
        // With immediate set to true, asks the views above lt_nav to bring its whole rectangle
        // into view at once, so the tap below lands on it. The idle after it lets layout settle.
        nav.requestRectangleOnScreen(new Rect(0, 0, nav.getWidth(), nav.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();

        TextView name = activity.findViewById(R.id.priv_mall_mall_name);
        assertTrue(name.isShown() && name.getHeight() > 0 && "优衣库".contentEquals(name.getText()));
        // The use button at the foot must stay hidden for this right.
        assertFalse(activity.findViewById(R.id.use_btn).isShown());
        RealTouch.tap(nav);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // The store's gdStoreId reaches the indoor map under GAODE_STORE_ID_KEY.
        assertEquals("android.intent.action.INDOORMAP", opened.getAction());
        assertEquals("S001", opened.getStringExtra("GAODE_STORE_ID_KEY"));
    }

    /**
     * With the remote switch INDOOR_OFFLINE given as 0, a finger on 去这里 opens the mall's indoor map,
     * which stays open with its map and its 返回 and 搜索 in sight; a finger on 搜索 opens the search.
     */
    @Test
    public void withTheIndoorSwitchOffTheShopsNavigationShowsTheIndoorMapWithItsControls() throws Exception {
        // Set before the activity is built, so the switch is in place whenever the page reads it.
        System.setProperty("orange.INDOOR_OFFLINE", "0");
        Files.write(new File(answers.getRoot(), "mtop.taobao.xlife.getInstance_1.0.json").toPath(), ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":{"
                + "\"name\":\"满100减20券\",\"discountType\":\"NORMAL_COUPON\",\"extendsMap\":{\"purchaseType\":\"FREE\"},\"stores\":[{\"storeId\":41,"
                + "\"siteId\":9,\"storeName\":\"优衣库\",\"address\":\"银泰城三楼\",\"gdMallId\":\"B001\",\"gdStoreId\":\"S001\"}]}}}").getBytes("UTF-8"));
        System.setProperty(Mtop.ANSWERS_PROPERTY, answers.getRoot().getAbsolutePath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RightsInstanceActivity.class)
                .putExtra("instanceId", 5L);
        RightsInstanceActivity activity = Robolectric.buildActivity(RightsInstanceActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View nav = activity.findViewById(R.id.lt_nav);
        nav.requestRectangleOnScreen(new Rect(0, 0, nav.getWidth(), nav.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        RealTouch.tap(nav);

        Intent opened = shadowOf(activity).getNextStartedActivity();
        // The intent the tap started is fed unchanged to IndoorMapActivity, and the intent that
        // activity starts is fed to IndoorMapAndShopActivity. This chains the two screens by hand,
        // because Robolectric does not launch started activities.
        IndoorMapActivity chooser = Robolectric.buildActivity(IndoorMapActivity.class, opened).setup().get();
        Intent map = shadowOf(chooser).getNextStartedActivity();
        IndoorMapAndShopActivity indoor = Robolectric.buildActivity(IndoorMapAndShopActivity.class, map).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(indoor.isFinishing());
        // The map view must have real height and both controls a visible rectangle on screen, so
        // the map page stays open with its controls reachable.
        assertTrue(indoor.findViewById(R.id.indoor_mapview).getHeight() > 0);
        View root = indoor.getWindow().getDecorView();
        for (String control : new String[]{"返回", "搜索"}) {
            TextView shown = RealTouch.shown(root, control);
            assertTrue(control, shown != null && shown.getGlobalVisibleRect(new Rect()));
        }
        RealTouch.tap(RealTouch.shown(root, "搜索"));
        Intent search = shadowOf(indoor).getNextStartedActivity();
        // String.valueOf keeps a null intent or null data from throwing, so a missing start fails
        // on the assertion with its message.
        assertTrue(String.valueOf(search), search != null && String.valueOf(search.getData()).startsWith("miaojie://common/search"));
    }
}
