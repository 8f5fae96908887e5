/*
 * Exercises the card detail page against canned Mtop answers. The page fetches a card template's
 * surprise rights and shows them in a header row, whose adapter puts a spacer before and after the
 * rights. One test opens the page with a card number and template id, then checks the request and
 * the row contents. The other test passes only a mall id, so the page must first fetch the user's
 * card and then its rights. In that test, a tap on a right must start the rights detail screen and
 * log a tracking hit that carries the card number.
 */
package com.taobao.shoppingstreets.miaocard.activity;

// Needs the manifest entry of MiaoCardDetailActivity and the layouts activity_miaocard_detail
// (topbar, list_view), activity_miaocard_detail_header (logo, save, recycler_view, viewSwitcher),
// activity_miaocard_detail_footer, activity_miaocard_cardinfo_notification_item (notice_text) and
// activity_miaocard_suprise_view_item (icon, title, picture, remain_num, status, tag_new).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.quatavio.activity.RightsDetailActivity;
import com.taobao.quatavio.ui.view.TopBar;
import com.taobao.shoppingstreets.leaguer.R;

import com.ut.mini.UTAnalytics;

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
import java.util.Map;

/**
 * A card's detail page, opened with its card number and template, asks the template's surprise
 * rights and shows them in the header's row between two spacers.
 */
@RunWith(RobolectricTestRunner.class)
public class MiaoCardDetailActivityTest {
    /**
     * Template-rights API. The second test also answers the user-card API.
     */
    private static final String API = "mtop.taobao.xlife.card.getCardTemplateRights";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        // A new folder for each test keeps answers from leaking across tests.
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        Mtop.clearSent();
    }

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    @Test
    public void theTemplatesSurpriseRightsAreShown() throws Exception {
        // One current right, with 3 of 10 left.
        Files.write(new File(folder.getRoot(), API + "_1.0.json").toPath(),
                ("{\"api\":\"" + API + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":{"
                        + "\"cardTemplateRights\":[{\"name\":\"咖啡券\",\"surplusNum\":3,\"totalNum\":10}]}}}")
                        .getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiaoCardDetailActivity.class)
                .putExtra(MiaoCardDetailActivity.CARD_NO, "8800123")
                .putExtra(MiaoCardDetailActivity.TEMPLATE_ID, 7L)
                .putExtra("mall_id_key", 6L);
        MiaoCardDetailActivity activity = Robolectric.buildActivity(MiaoCardDetailActivity.class, intent).setup().get();
        RecyclerView suprize = activity.findViewById(R.id.recycler_view);
        // Three rows means spacer, right, spacer. The loop gives up after about five seconds.
        for (int i = 0; i < 500 && suprize.getAdapter().getItemCount() < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals("我的喵卡", ((TopBar) activity.findViewById(R.id.topbar)).getTvTitle().getText().toString());
        // Scans every logged request. String.valueOf lets the templateId param match the 7 from
        // TEMPLATE_ID whether it was put as a number or as a string.
        boolean asked = false;
        for (Mtop.SentRequest r : Mtop.sent()) {
            asked |= API.equals(r.apiName) && "7".equals(String.valueOf(r.params.get("templateId")));
        }
        assertTrue(asked);
        assertEquals(3, suprize.getAdapter().getItemCount());
        // Position 1 is the right between the two spacers. Binding a fresh holder reads it without
        // depending on layout.
        RecyclerView.ViewHolder holder = suprize.getAdapter().createViewHolder(suprize, suprize.getAdapter().getItemViewType(1));
        suprize.getAdapter().bindViewHolder(holder, 1);
        assertEquals("咖啡券", ((TextView) holder.itemView.findViewById(R.id.title)).getText().toString());
        assertEquals("最后3份", ((TextView) holder.itemView.findViewById(R.id.remain_num)).getText().toString());
    }

    @Test
    public void aSurpriseRightOfTheCardFoundByMallOpensItsDetailTrackedWithThatCard() throws Exception {
        // The intent carries no card number, so the card comes from this answer: card 8800123 on
        // template 7, state 50.
        String cards = "mtop.taobao.xlife.card.getUserCard";
        Files.write(new File(folder.getRoot(), cards + "_1.0.json").toPath(),
                ("{\"api\":\"" + cards + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":{"
                        + "\"userCards\":[{\"cardNo\":\"8800123\",\"templateId\":7,\"state\":50}]}}}")
                        .getBytes(StandardCharsets.UTF_8));
        // The right has rightsInstantId 0 and snapshot id 31. The tap below is expected to open it
        // by its snapshot.
        Files.write(new File(folder.getRoot(), API + "_1.0.json").toPath(),
                ("{\"api\":\"" + API + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":{"
                        + "\"cardTemplateRights\":[{\"rightsInstantId\":0,\"rightsSnapShotId\":31,\"name\":\"咖啡券\"}]}}}")
                        .getBytes(StandardCharsets.UTF_8));
        // Only the mall id is passed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiaoCardDetailActivity.class)
                .putExtra("mall_id_key", 6L);
        MiaoCardDetailActivity activity = Robolectric.buildActivity(MiaoCardDetailActivity.class, intent).setup().get();
        RecyclerView suprize = activity.findViewById(R.id.recycler_view);
        View item = null;
        // Polls until row 1's holder exists, is shown and has height.
        // findViewHolderForAdapterPosition returns null until the row is laid out, and a click on
        // a view that is not laid out would prove nothing.
        for (int i = 0; i < 500 && (item == null || !item.isShown() || item.getHeight() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            RecyclerView.ViewHolder holder = suprize.findViewHolderForAdapterPosition(1);
            item = holder == null ? null : holder.itemView;
        }

        assertTrue(item.isShown() && item.getHeight() > 0);
        item.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RightsDetailActivity.class.getName(), next.getComponent().getClassName());
        // snapshotId 31 comes from the rights answer, and mallId 6 comes from the intent extra.
        assertEquals("miaojie://coupon/detail?snapshotId=31&mallId=6", next.getDataString());
        String tracked = null;
        // Keeps the ARGS of the last hit whose ARG1 names the rights-entry button. The assertion
        // prints that value as its message.
        for (Map<String, String> hit : UTAnalytics.sentHits) {
            tracked = "Button-DailyRightsEnter".equals(hit.get("ARG1")) ? hit.get("ARGS") : tracked;
        }
        // cardNo can only come from the user-card answer here, because the intent carried none.
        assertTrue(tracked, tracked.contains("cardNo=8800123"));
    }
}
