/*
 * Exercises the level preview screen against one canned getCardTemplateRights answer. The
 * base-rights (type 1) and surprise-rights (type 2) requests go to the same API and version, so
 * the single file answers both. Each test opens the screen with templateId 31 and mall_id_key 6 as
 * long extras. It polls the main looper until a view changes, then checks the views and the params
 * of the sent requests.
 */
package com.taobao.shoppingstreets.miaocard.activity;

// Needs the manifest entry of MiaoCardPreviewActivity and the layouts activity_miaocard_preview
// (topbar as TopBar, list_view, charge, empty_layout as a ViewStub with a layout),
// activity_miaocard_suprise_view (title, recycler_view) and activity_miaocard_list_item (icon as
// CircleImageView, title, subtitle).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
 * A card level's preview: the level's base rights (type 1) are asked; once they are in, the
 * title names the level's amount in yuan and the purchase button shows. Its surprise rights
 * (type 2) are asked too and shown below the base rights.
 */
@RunWith(RobolectricTestRunner.class)
public class MiaoCardPreviewActivityTest {
    /**
     * One name covers both request types; they differ only in their type param.
     */
    private static final String API = "mtop.taobao.xlife.card.getCardTemplateRights";

    /**
     * A fresh folder per test, so one test's answer never answers another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        // Set before the activity is built, because its requests go out during setup().
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        Mtop.clearSent();
    }

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    /**
     * Wraps the given model as data.model under a success ret. Any earlier file for the API is
     * overwritten.
     */
    private void answer(String model) throws Exception {
        Files.write(new File(folder.getRoot(), API + "_1.0.json").toPath(),
                ("{\"api\":\"" + API + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":"
                        + model + "}}").getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void aLevelWithoutRightsShowsTheEmptyView() throws Exception {
        // An empty rights list for both requests, with amount 50000.
        answer("{\"amount\":50000,\"cardTemplateRights\":[]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiaoCardPreviewActivity.class)
                .putExtra("templateId", 31L).putExtra("mall_id_key", 6L);
        MiaoCardPreviewActivity activity =
                Robolectric.buildActivity(MiaoCardPreviewActivity.class, intent).setup().get();
        View list = activity.findViewById(R.id.list_view);
        // Waits until the list leaves VISIBLE, which marks the empty answer as handled.
        for (int i = 0; i < 500 && list.getVisibility() == View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals(View.GONE, list.getVisibility());
        // The page's own stub has been replaced by its inflated, visible layout.
        ViewGroup page = (ViewGroup) list.getParent();
        // An inflated ViewStub removes itself from its parent and its layout takes its place. Any
        // stub still found among the page's children means the empty layout was never inflated.
        for (int i = 0; i < page.getChildCount(); i++) {
            assertFalse(page.getChildAt(i) instanceof ViewStub);
        }
    }

    @Test
    public void theBaseRightsNameTheLevelAndOfferThePurchase() throws Exception {
        // Two base rights listed by title, with amount 50000 as in the other tests.
        Files.write(new File(folder.getRoot(), API + "_1.0.json").toPath(),
                ("{\"api\":\"" + API + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":"
                        + "{\"amount\":50000,\"cardTemplateRights\":[{\"title\":\"停车券\"},{\"title\":\"饮品券\"}]}}}")
                        .getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiaoCardPreviewActivity.class)
                .putExtra("templateId", 31L).putExtra("mall_id_key", 6L);
        MiaoCardPreviewActivity activity =
                Robolectric.buildActivity(MiaoCardPreviewActivity.class, intent).setup().get();
        Button charge = activity.findViewById(R.id.charge);
        // Waits for the purchase button, which shows only once the base rights are in.
        for (int i = 0; i < 500 && charge.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        String title = ((TopBar) activity.findViewById(R.id.topbar)).getTvTitle().getText().toString();
        // amount 50000 shows as 500 (50000 / 100). Only the prefix and suffix are checked, and the
        // title is the failure message, so a mismatch prints it.
        assertTrue(title, title.startsWith("500") && title.endsWith("档特权"));
        assertEquals(View.VISIBLE, charge.getVisibility());
        assertEquals("充值并激活银泰会员", charge.getText().toString());
        // The base request carries type 1 plus the intent's template and mall ids, matched as the
        // strings "31" and "6".
        assertTrue(Mtop.sent().stream().anyMatch(r -> API.equals(r.apiName)
                && "1".equals(String.valueOf(r.params.get("type")))
                && "31".equals(String.valueOf(r.params.get("templateId")))
                && "6".equals(String.valueOf(r.params.get("mallId")))));
    }

    @Test
    public void theLevelsSurpriseRightsAreAskedAndShownBelowTheBaseRights() throws Exception {
        // A single right with a name and a store name answers both requests, so the surprise list
        // gets one item.
        answer("{\"amount\":50000,\"cardTemplateRights\":[{\"name\":\"生日蛋糕\",\"storeName\":\"甜品店\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiaoCardPreviewActivity.class)
                .putExtra("templateId", 31L).putExtra("mall_id_key", 6L);
        MiaoCardPreviewActivity activity =
                Robolectric.buildActivity(MiaoCardPreviewActivity.class, intent).setup().get();
        RecyclerView surprises = null;
        // findViewById is repeated on every pass because the surprise view may only appear after
        // its answer. The loop waits until it is non-null, shown and laid out with height.
        for (int i = 0; i < 500 && !(surprises != null && surprises.isShown() && surprises.getHeight() > 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            surprises = activity.findViewById(R.id.recycler_view);
        }

        assertTrue("surprise list shown", surprises != null && surprises.isShown() && surprises.getHeight() > 0);
        // The title is looked up under the recycler's own parent, so it is the surprise section's
        // title and not some other view with the same id.
        TextView title = ((View) surprises.getParent()).findViewById(R.id.title);
        assertTrue("surprise title shown", title.isShown() && title.getHeight() > 0);
        // findViewByPosition returns null for a position that is not laid out, so item 1 must be
        // on screen for this to succeed.
        View item = surprises.getLayoutManager().findViewByPosition(1);
        assertEquals("生日蛋糕", ((TextView) item.findViewById(R.id.title)).getText().toString());
        // The surprise request carries type 2 with the same template and mall ids.
        assertTrue(Mtop.sent().stream().anyMatch(r -> API.equals(r.apiName)
                && "2".equals(String.valueOf(r.params.get("type")))
                && "31".equals(String.valueOf(r.params.get("templateId")))
                && "6".equals(String.valueOf(r.params.get("mallId")))));
    }
}
