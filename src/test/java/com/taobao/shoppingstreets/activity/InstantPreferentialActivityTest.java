/*
 * Exercises InstantPreferentialActivity's two tabs: the "now on sale" fragment at index 0 and the
 * later fragment at index 1. Each test points Mtop at a fresh answers folder and clears the
 * request log. Each test then starts the activity for mall 6 and polls the main looper until a
 * chosen state appears. The tests cover the request the first tab sends with no answer present,
 * the later tab's tag strip and offer row once its answer arrives, and a tab switch made before an
 * answer lands. The last test checks that each tab's tag list (leftTabTagDList, rightTabTagDList)
 * ends up holding only its own api's tags.
 */
package com.taobao.shoppingstreets.activity;

// Needs the manifest entry of InstantPreferentialActivity and the layouts
// activity_instantpreferential and fragment_instant_list (pull_refresh_view, imageview).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.shoppingstreets.R;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshListView;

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
 * The in-time offers page opens on its "now on sale" tab, whose list asks the mall's current
 * offers and holds the empty-page picture ready.
 */
@RunWith(RobolectricTestRunner.class)
public class InstantPreferentialActivityTest {

    /**
     * Each test gets its own empty folder, so answer files written by one test are never seen by
     * another.
     */
    @Rule
    public TemporaryFolder answers = new TemporaryFolder();

    @Before
    public void setUp() {
        // Clearing the log here lets every test read Mtop.sent() knowing it holds only its own
        // requests.
        System.setProperty(Mtop.ANSWERS_PROPERTY, answers.getRoot().getAbsolutePath());
        Mtop.clearSent();
    }

    @After
    public void tearDown() {
        // The property is process wide, so it is cleared so that other test classes do not read
        // this class's folder.
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    @Test
    public void theNowOnSaleTabAsksTheMallsOffers() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InstantPreferentialActivity.class)
                .putExtra("mall_id_key", 6L);
        InstantPreferentialActivity activity =
                Robolectric.buildActivity(InstantPreferentialActivity.class, intent).setup().get();
        // No answer file is written in this test, so it waits only until any request has been
        // logged.
        for (int i = 0; i < 500 && Mtop.sent().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // Takes the first logged request as the now-on-sale one; the test needs nothing else to be
        // sent first.
        Mtop.SentRequest sent = Mtop.sent().get(0);
        assertEquals("mtop.taobao.xlife.getintimerights", sent.apiName);
        // String.valueOf makes the check hold whether the param was stored as a Long or a String.
        assertEquals("6", String.valueOf(sent.params.get("mallId")));
        // The empty-page picture must already have a drawable even though no answer has arrived.
        ImageView empty = activity.panicBuyingFragment.getView().findViewById(R.id.imageview);
        assertNotNull(empty.getDrawable());
    }

    @Test
    public void theLaterTabListsItsOffersUnderTheTagStrip() throws Exception {
        // The later tab's answer for version 2.0: one tag "全部" with id 0, and one money coupon
        // with couponAmount 2000.
        Files.write(new File(answers.getRoot(), "mtop.taobao.xlife.getpreintimerights_2.0.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":{\"tags\":[{\"id\":0,\"name\":\"全部\"}],\"rights\":[{"
                        + "\"name\":\"满100减20\",\"storeName\":\"星巴克\",\"discountType\":\"NORMAL_COUPON\","
                        + "\"extendsMap\":{\"purchaseType\":\"MONEY\",\"couponAmount\":2000}}]}}}")
                        .getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InstantPreferentialActivity.class)
                .putExtra("mall_id_key", 6L);
        InstantPreferentialActivity activity =
                Robolectric.buildActivity(InstantPreferentialActivity.class, intent).setup().get();
        // Clicking tab 1 switches to pendingBuyingFragment, which sends the later-offers request.
        activity.mIndicator.getTabView(1).performClick();
        ListView list = ((PullToRefreshListView) activity.pendingBuyingFragment.getView()
                .findViewById(R.id.pull_refresh_view)).getRefreshableView();
        // Waits for at least two list children because the offer is read from child 1; child 0
        // holds no offer.
        for (int i = 0; i < 500 && list.getChildCount() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // The tag strip is looked up from the activity, and its first child carries the single tag
        // from the answer.
        TextView tag = ((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildAt(0).findViewById(R.id.select_tag);
        assertEquals("全部", tag.getText().toString());
        // isShown together with a positive height proves the tag is laid out and visible, not only
        // bound.
        assertTrue(tag.isShown() && tag.getHeight() > 0);
        TextView offer = list.getChildAt(1).findViewById(R.id.product_name);
        assertEquals("满100减20", offer.getText().toString());
        assertTrue(offer.isShown() && offer.getHeight() > 0);
    }

    @Test
    public void aTabLeftBeforeItsListAnswersKeepsItsOwnTags() throws Exception {
        // Each api gets a distinct tag, "餐饮" (id 1) for the now tab and "服饰" (id 2) for the later
        // tab. Any mix-up between the tabs therefore shows in the names.
        Files.write(new File(answers.getRoot(), "mtop.taobao.xlife.getintimerights_2.0.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":{\"tags\":[{\"id\":1,\"name\":\"餐饮\"}],\"rights\":[{"
                        + "\"name\":\"满50减10\",\"storeName\":\"外婆家\",\"discountType\":\"NORMAL_COUPON\","
                        + "\"extendsMap\":{\"purchaseType\":\"MONEY\",\"couponAmount\":1000}}]}}}")
                        .getBytes(StandardCharsets.UTF_8));
        Files.write(new File(answers.getRoot(), "mtop.taobao.xlife.getpreintimerights_2.0.json").toPath(),
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":{\"tags\":[{\"id\":2,\"name\":\"服饰\"}],\"rights\":[]}}}"
                        .getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InstantPreferentialActivity.class)
                .putExtra("mall_id_key", 6L);
        InstantPreferentialActivity activity =
                Robolectric.buildActivity(InstantPreferentialActivity.class, intent).setup().get();
        // Waits until the now tab's answer has filled the left tag list.
        for (int i = 0; i < 500 && activity.leftTabTagDList.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The later tab is opened and left again before its list has answered.
        activity.mIndicator.getTabView(1).performClick();
        activity.mIndicator.getTabView(0).performClick();
        // Waits until the later tab's data has tags, which only happens once its answer arrives.
        // By then tab 0 has already been reselected.
        for (int i = 0; i < 500 && activity.pendingBuyingFragment.mListViewHelper.allListData.tags == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // Each list holds exactly one tag, and it is its own api's. The later answer, arriving
        // while tab 0 was current, neither replaced nor joined the left list.
        assertEquals(1, activity.leftTabTagDList.size());
        assertEquals("餐饮", activity.leftTabTagDList.get(0).name);
        assertEquals(1, activity.rightTabTagDList.size());
        assertEquals("服饰", activity.rightTabTagDList.get(0).name);
    }
}
