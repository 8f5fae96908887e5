/*
 * Checks that the surprise-rights list builds one flat adapter from a canned template-rights
 * answer: a header row followed by its rights, for each of two groups. The test waits for the
 * adapter to reach four rows. It reads row texts by binding fresh view holders. It then checks
 * that the first right's title is laid out inside the window.
 */
package com.taobao.shoppingstreets.miaocard.activity;

// Needs the manifest entry of MiaoCardAllSupriseListActivity and the layouts
// activity_miaocard_all_suprize_list, activity_miaocard_all_suprize_list_header (header_name, space)
// and activity_miaocard_suprise_view_item (icon, title, picture, remain_num, status, tag_new).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
 * The surprise-rights list asks the card template's current (type 2) and past (type 4) rights and
 * shows each under its own header, a right that has some left as "最后N份" with a claim button.
 */
@RunWith(RobolectricTestRunner.class)
public class MiaoCardAllSupriseListActivityTest {
    /**
     * Both requests the list makes go to this one API.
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

    /**
     * Binds a new holder of the row's own view type at the given position, so the row's text can
     * be read whether or not that row is on screen. The position must be below the item count.
     */
    private static String text(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void currentAndPastRightsAreListedUnderTheirHeaders() throws Exception {
        // The current right has surplusNum 3 of totalNum 10. The history right has no surplusNum.
        Files.write(new File(folder.getRoot(), API + "_1.0.json").toPath(),
                ("{\"api\":\"" + API + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":{"
                        + "\"cardTemplateRights\":[{\"name\":\"咖啡券\",\"surplusNum\":3,\"totalNum\":10}],"
                        + "\"cardTemplateHistoryRights\":[{\"name\":\"甜品券\",\"totalNum\":5}]}}}")
                        .getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiaoCardAllSupriseListActivity.class)
                .putExtra("templateId", 7L).putExtra("mall_id_key", 6L).putExtra("card_no", "8800123");
        MiaoCardAllSupriseListActivity activity =
                Robolectric.buildActivity(MiaoCardAllSupriseListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Waits for four rows (header, coffee right, header, dessert right), giving up after about
        // five seconds.
        for (int i = 0; i < 500 && list.getAdapter().getItemCount() < 4; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // Exactly two requests, one for each group of rights.
        assertEquals(2, Mtop.sent().size());
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("正在进行", text(list, 0, R.id.header_name));
        assertEquals("咖啡券", text(list, 1, R.id.title));
        // A surplusNum of 3 is shown as 最后3份.
        assertEquals("最后3份", text(list, 1, R.id.remain_num));
        assertEquals("领取", text(list, 1, R.id.status));
        assertEquals("历史权益", text(list, 2, R.id.header_name));
        // Row 3 is the past right, whose status reads 已过期 instead of the claim label shown on row
        // 1.
        assertEquals("已过期", text(list, 3, R.id.status));
        // the first right's name is on screen, at the top of its row
        shadowOf(Looper.getMainLooper()).idle();
        TextView name = list.getLayoutManager().findViewByPosition(1).findViewById(R.id.title);
        int[] at = new int[2];
        name.getLocationInWindow(at);
        assertTrue(name.isShown() && name.getHeight() > 0);
        // The title's bottom edge, its window y plus its height, must lie within the decor view's
        // height.
        assertTrue(at[1] + name.getHeight() <= activity.getWindow().getDecorView().getHeight());
    }
}
