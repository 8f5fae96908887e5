/*
 * Tests the grid of square tab 11 through the whole square. LiveSquareFragmentTest helpers write
 * tab tag list answers into a temporary folder, show the square and wait. grid finds the child
 * LiveGridFragment whose "tab_id" argument is 11. The tests check, in turn, that the rooms reach
 * the screen after a page 1 request for tag 11, that a failed page 2 is asked for again, and how a
 * live card is laid out. Recorded requests are cleared before each test; the answers property and
 * the live database are reset after it.
 */
package com.quanoto.android.miaojie_live_bundle.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.android.miaojie_live_bundle.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import mtopsdk.mtop.intf.Mtop;

/** A square tab's grid asks for its tag's first page and lists the rooms it gets. */
@RunWith(RobolectricTestRunner.class)
public class LiveGridFragmentTest {

    /**
     * A fresh folder per test, so no answer file outlives the test that wrote it.
     */
    @Rule
    public TemporaryFolder answers = new TemporaryFolder();

    @Before
    public void setUp() {
        // Set before the square is shown, so every request made by the square sees this test's
        // folder.
        System.setProperty(Mtop.ANSWERS_PROPERTY, answers.getRoot().getAbsolutePath());
        Mtop.clearSent();
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
        // Resets the live database through LiveSquareFragmentTest, so rooms stored by this test do
        // not show up in the next.
        LiveSquareFragmentTest.resetLiveDatabase();
    }

    /**
     * Returns null until the square has added the tab 11 grid. The waits call it again on each
     * round.
     */
    private static LiveGridFragment grid(LiveSquareFragment square) {
        for (Fragment child : square.getChildFragmentManager().getFragments()) {
            if (child instanceof LiveGridFragment && child.getArguments().getInt("tab_id") == 11) {
                return (LiveGridFragment) child;
            }
        }
        return null;
    }

    @Test
    public void listsTheRoomsOfItsTag() throws Exception {
        // Two items: a type 2001 room with live fields, and a type 2003 item with only a cover and
        // a jump address. Both must be listed, so the adapter count is 2.
        LiveSquareFragmentTest.answer(answers.getRoot(), "mtop.mos.venus.live.square.tabtag.list", "{\"data\":{\"data\":["
                + "{\"type\":2001,\"fields\":{\"coverImage\":\"https://img.example.com/c1.jpg\",\"jumpAddress\":\"miaojie://live/audience?liveId=L1\","
                + "\"resourceId\":\"L1\",\"topLeftIcon\":{\"url\":\"https://img.example.com/i.png\"},"
                + "\"live\":{\"image\":\"https://img.example.com/a.png\",\"name\":\"小美\",\"title\":\"夏装上新\"}}},"
                + "{\"type\":2003,\"fields\":{\"coverImage\":\"https://img.example.com/c2.jpg\",\"jumpAddress\":\"https://m.example.com/act\"}}]}}");
        LiveSquareFragment square = LiveSquareFragmentTest.showSquare(answers.getRoot());
        // Waits for the grid, its view and an adapter count of 2. On timeout, the assertions below
        // fail instead.
        LiveSquareFragmentTest.await(() -> grid(square) != null && grid(square).getView() != null
                && ((RecyclerView) grid(square).getView().findViewById(R.id.rv_live_list)).getAdapter().getItemCount() == 2);

        LiveGridFragment grid = grid(square);
        assertNotNull(grid);
        assertEquals(2, ((RecyclerView) grid.getView().findViewById(R.id.rv_live_list)).getAdapter().getItemCount());
        // Both rooms are on the screen, in the grid that its refresh layout loads more into.
        RecyclerView rooms = grid.getView().findViewById(R.id.rv_live_list);
        // getChildCount counts rows actually laid out, so 2 means both items are on screen, not
        // only in the adapter.
        assertEquals(2, rooms.getChildCount());
        assertSame(grid.getView().findViewById(R.id.srl_load_more), rooms.getParent());
        // Only the last tag 11 request decides the flag. A later request for another page would
        // leave it false.
        boolean askedForTag = false;
        for (Mtop.SentRequest sent : Mtop.sent()) {
            if ("mtop.mos.venus.live.square.tabtag.list".equals(sent.apiName) && "11".equals(sent.params.get("tabTagId"))) {
                askedForTag = "1".equals(sent.params.get("pageNum"));
            }
        }
        assertEquals(true, askedForTag);
    }

    /** A next page that fails to come is the page asked for when the user loads more again. */
    @Test
    public void aFailedNextPageIsAskedForAgain() throws Exception {
        String api = "mtop.mos.venus.live.square.tabtag.list";
        // A single item, so the first page gives an adapter count of 1.
        String rooms = "{\"data\":{\"data\":["
                + "{\"type\":2003,\"fields\":{\"coverImage\":\"https://img.example.com/c2.jpg\",\"jumpAddress\":\"https://m.example.com/act\"}}]}}";
        LiveSquareFragmentTest.answer(answers.getRoot(), api, rooms);
        LiveSquareFragment square = LiveSquareFragmentTest.showSquare(answers.getRoot());
        LiveSquareFragmentTest.await(() -> grid(square) != null && grid(square).getView() != null
                && ((RecyclerView) grid(square).getView().findViewById(R.id.rv_live_list)).getAdapter().getItemCount() == 1);
        SmartRefreshLayout loadMore = grid(square).getView().findViewById(R.id.srl_load_more);

        // The network fails for the next page; then the user loads more again.
        new File(answers.getRoot(), api + "_1.0.json").delete();
        // Counts the tag 11 pages asked so far, normally one for the first page. The two later
        // requests are read from this index.
        int before = pagesAsked(api).size();
        loadMore.autoLoadMore();
        // Waits for a new request and for the refresh layout to return to None, so the failed load
        // is over before the answer file comes back.
        awaitInTime(() -> pagesAsked(api).size() > before && loadMore.getState() == RefreshState.None);
        // Writes the answer again, so the second load more gets a page.
        LiveSquareFragmentTest.answer(answers.getRoot(), api, rooms);
        loadMore.autoLoadMore();
        awaitInTime(() -> pagesAsked(api).size() > before + 1);

        List<String> pages = pagesAsked(api);
        // Both requests after the first page must ask for page 2, so the failure did not move the
        // page on. For example, ["1","2","2"] with before = 1 gives ["2","2"], while a counter
        // that advanced on failure would give ["2","3"].
        assertEquals(Arrays.asList("2", "2"), pages.subList(before, before + 2));
    }

    /** Lets the main looper's time run on, so that the load-more animations end. */
    private static void awaitInTime(BooleanSupplier done) throws InterruptedException {
        // Unlike a plain idle, each round moves the main looper's clock 100 ms forward, for at
        // most 5 seconds of wall-clock time. It does not fail on timeout.
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Collects the pageNum of each tag 11 request in the order they were sent. A missing pageNum
     * becomes the string "null".
     */
    private static List<String> pagesAsked(String api) {
        List<String> pages = new ArrayList<>();
        for (Mtop.SentRequest sent : Mtop.sent()) {
            if (api.equals(sent.apiName) && "11".equals(sent.params.get("tabTagId"))) {
                pages.add(String.valueOf(sent.params.get("pageNum")));
            }
        }
        return pages;
    }

    /** A live room's card is its cover as wide as the card, with the room's name and title under it and no goods. */
    @Test
    public void aLiveCardShowsItsCoverNameAndTitleAndNoGoods() throws Exception {
        // A single type 2001 item, a live room, with its name and title under the live field.
        LiveSquareFragmentTest.answer(answers.getRoot(), "mtop.mos.venus.live.square.tabtag.list", "{\"data\":{\"data\":["
                + "{\"type\":2001,\"fields\":{\"coverImage\":\"https://img.example.com/c1.jpg\",\"jumpAddress\":\"miaojie://live/audience?liveId=L1\","
                + "\"resourceId\":\"L1\",\"topLeftIcon\":{\"url\":\"https://img.example.com/i.png\"},"
                + "\"live\":{\"image\":\"https://img.example.com/a.png\",\"name\":\"小美\",\"title\":\"夏装上新\"}}}]}}");
        LiveSquareFragment square = LiveSquareFragmentTest.showSquare(answers.getRoot());
        // Waits for one laid-out row, not just one adapter item, since the checks below measure
        // views on screen.
        LiveSquareFragmentTest.await(() -> grid(square) != null && grid(square).getView() != null
                && ((RecyclerView) grid(square).getView().findViewById(R.id.rv_live_list)).getChildCount() == 1);

        RecyclerView rooms = grid(square).getView().findViewById(R.id.rv_live_list);
        View card = rooms.getChildAt(0);
        // The list's visible area on screen, so each text can be checked to lie wholly inside it.
        Rect list = new Rect();
        rooms.getGlobalVisibleRect(list);
        for (int id : new int[] {R.id.tv_mall_name, R.id.tv_live_name}) {
            Rect text = new Rect();
            View view = card.findViewById(id);
            // A visible height equal to the view's own height means the text is not clipped at the
            // top or bottom.
            assertTrue(view.isShown() && view.getGlobalVisibleRect(text) && list.contains(text) && text.height() == view.getHeight());
        }
        assertEquals("夏装上新", ((TextView) card.findViewById(R.id.tv_live_name)).getText().toString());
        // The cover must be exactly as wide as the card.
        assertEquals(card.getWidth(), card.findViewById(R.id.iv_cover_image).getWidth());
        // None of the goods views may be shown on a live room's card.
        for (int id : new int[] {R.id.iv_goods_image, R.id.tv_goods_name, R.id.tv_goods_price}) {
            assertFalse(card.findViewById(id).isShown());
        }
    }
}
