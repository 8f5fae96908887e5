/*
 * Tests the card rights page against canned answers from the card-instance rights API. The intent
 * decides the page's mode. Extras or a cardUserRights URL open the current rights, requested with
 * type 4. A cardUserHistoryRights URL opens the past rights, requested with type 5 under a
 * different title. The tests check the empty state for an expired card, that listed rights are
 * laid out on screen, and that tapping a right starts the coupon instance screen.
 */
package com.taobao.shoppingstreets.miaocard.activity;

// Needs the manifest entry of MiaoCardMyRightsActivity and the layout activity_miaocard_my_rights
// (topbar, recycler_view, empty_view holding msg).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.taobao.quatavio.activity.RightsInstanceActivity;
import com.taobao.quatavio.ui.view.TopBar;
import com.taobao.shoppingstreets.leaguer.R;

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

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A card's rights: the current page asks the current rights (type 4) and tells an expired card
 * that its basic rights ran out; the history URL opens the past rights (type 5).
 */
@RunWith(RobolectricTestRunner.class)
public class MiaoCardMyRightsActivityTest {
    /**
     * This is the only API whose answer files are written here.
     */
    private static final String API = "mtop.taobao.xlife.card.getCardInstantRights";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        // Each test reads answers from its own empty folder. The history test writes none.
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        Mtop.clearSent();
    }

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    @Test
    public void anExpiredCardWithoutCurrentRightsSaysSo() throws Exception {
        // A rightsStatus of 2 with an empty rightsList is the expired-card case that the page
        // shows as its empty view.
        Files.write(new File(folder.getRoot(), API + "_1.0.json").toPath(),
                ("{\"api\":\"" + API + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":"
                        + "{\"rightsStatus\":2,\"rightsList\":[]}}}").getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiaoCardMyRightsActivity.class)
                .putExtra("cardNo", "8800123").putExtra("mall_id_key", 6L);
        MiaoCardMyRightsActivity activity =
                Robolectric.buildActivity(MiaoCardMyRightsActivity.class, intent).setup().get();
        View empty = activity.findViewById(R.id.empty_view);
        // Waits up to about five seconds for the empty view to become visible.
        for (int i = 0; i < 500 && empty.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals("我的权益", ((TopBar) activity.findViewById(R.id.topbar)).getTvTitle().getText().toString());
        assertEquals(View.VISIBLE, empty.getVisibility());
        // The msg text inside the empty view carries the expired message.
        assertEquals("您的基础特权已经过期～", ((TextView) empty.findViewById(R.id.msg)).getText().toString());
        // The last logged request is the rights query. Its cardNo is the extra, and its type of 4
        // marks current rights.
        Mtop.SentRequest sent = Mtop.sent().get(Mtop.sent().size() - 1);
        assertEquals("8800123", sent.params.get("cardNo"));
        assertEquals("4", String.valueOf(sent.params.get("type")));
    }

    @Test
    public void theBasicRightsAreListedWithTheirShops() throws Exception {
        // This answer has only ret and data, without api or v. It lists two type 1 rights, each
        // with a store name.
        Files.write(new File(folder.getRoot(), API + "_1.0.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":{\"rightsList\":[{\"type\":1,\"storeName\":\"星巴克\","
                        + "\"name\":\"九折\"},{\"type\":1,\"storeName\":\"优衣库\",\"name\":\"满100减10\"}]}}}").getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiaoCardMyRightsActivity.class)
                .putExtra("cardNo", "8800123").putExtra("mall_id_key", 6L);
        MiaoCardMyRightsActivity activity =
                Robolectric.buildActivity(MiaoCardMyRightsActivity.class, intent).setup().get();
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Two laid-out children are needed before child 1 can be read.
        for (int i = 0; i < 500 && list.getChildCount() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // Child 1 is the second right, and its name 满100减10 is shown in subtitle.
        TextView right = list.getChildAt(1).findViewById(R.id.subtitle);
        int[] at = new int[2];
        right.getLocationInWindow(at);
        assertEquals("满100减10", right.getText().toString());
        // The subtitle must have height, and its bottom (window y plus height) must lie within the
        // decor view.
        assertTrue(right.getHeight() > 0 && at[1] + right.getHeight() <= activity.getWindow().getDecorView().getHeight());
    }

    @Test
    public void theHistoryUrlAsksThePastRights() {
        // Passes the history URL and a cardNo extra, with no mall id and no answer file. Only the
        // title and the request's type are checked, so no answer is needed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiaoCardMyRightsActivity.class)
                .setData(Uri.parse("miaojie://miaocard/cardUserHistoryRights?cardNo=8800123"))
                .putExtra("cardNo", "8800123");
        MiaoCardMyRightsActivity activity =
                Robolectric.buildActivity(MiaoCardMyRightsActivity.class, intent).setup().get();

        assertEquals("历史权益", ((TopBar) activity.findViewById(R.id.topbar)).getTvTitle().getText().toString());
        // A type of 5 marks past rights, where the current page uses 4.
        assertEquals("5", String.valueOf(Mtop.sent().get(Mtop.sent().size() - 1).params.get("type")));
    }

    @Test
    public void aRightTappedOnThePageOpenedWithoutCardNumberOpensItsCoupon() throws Exception {
        // One right with rightsInstantId 902, which the tap below must carry into the coupon URL.
        Files.write(new File(folder.getRoot(), API + "_1.0.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":{\"rightsList\":[{\"type\":1,\"storeName\":\"星巴克\","
                        + "\"name\":\"九折\",\"rightsInstantId\":902}]}}}").getBytes(StandardCharsets.UTF_8));
        // Opened by URL, with only mallId=6 and no card number.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiaoCardMyRightsActivity.class)
                .setData(Uri.parse("miaojie://miaocard/cardUserRights?mallId=6"));
        MiaoCardMyRightsActivity activity =
                Robolectric.buildActivity(MiaoCardMyRightsActivity.class, intent).setup().get();
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Waits until the first row exists and has height, so that the click lands on a laid-out
        // view.
        for (int i = 0; i < 500 && (list.getChildCount() < 1 || list.getChildAt(0).getHeight() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        View item = list.getChildAt(0);
        assertTrue(item.isShown() && item.getHeight() > 0);
        item.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RightsInstanceActivity.class.getName(), next.getComponent().getClassName());
        // instanceId 902 is taken from rightsInstantId in the answer.
        assertEquals("miaojie://coupon/instance?instanceId=902", next.getDataString());
    }
}
