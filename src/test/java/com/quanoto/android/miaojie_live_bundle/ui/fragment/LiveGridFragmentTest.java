package com.quanoto.android.miaojie_live_bundle.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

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

import mtopsdk.mtop.intf.Mtop;

/** A square tab's grid asks for its tag's first page and lists the rooms it gets. */
@RunWith(RobolectricTestRunner.class)
public class LiveGridFragmentTest {

    @Rule
    public TemporaryFolder answers = new TemporaryFolder();

    @Before
    public void setUp() {
        System.setProperty(Mtop.ANSWERS_PROPERTY, answers.getRoot().getAbsolutePath());
        Mtop.clearSent();
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
        LiveSquareFragmentTest.resetLiveDatabase();
    }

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
        LiveSquareFragmentTest.answer(answers.getRoot(), "mtop.mos.venus.live.square.tabtag.list", "{\"data\":{\"data\":["
                + "{\"type\":2001,\"fields\":{\"coverImage\":\"https://img.example.com/c1.jpg\",\"jumpAddress\":\"miaojie://live/audience?liveId=L1\","
                + "\"resourceId\":\"L1\",\"topLeftIcon\":{\"url\":\"https://img.example.com/i.png\"},"
                + "\"live\":{\"image\":\"https://img.example.com/a.png\",\"name\":\"小美\",\"title\":\"夏装上新\"}}},"
                + "{\"type\":2003,\"fields\":{\"coverImage\":\"https://img.example.com/c2.jpg\",\"jumpAddress\":\"https://m.example.com/act\"}}]}}");
        LiveSquareFragment square = LiveSquareFragmentTest.showSquare(answers.getRoot());
        LiveSquareFragmentTest.await(() -> grid(square) != null && grid(square).getView() != null
                && ((RecyclerView) grid(square).getView().findViewById(R.id.rv_live_list)).getAdapter().getItemCount() == 2);

        LiveGridFragment grid = grid(square);
        assertNotNull(grid);
        assertEquals(2, ((RecyclerView) grid.getView().findViewById(R.id.rv_live_list)).getAdapter().getItemCount());
        // Both rooms are on the screen, in the grid that its refresh layout loads more into.
        RecyclerView rooms = grid.getView().findViewById(R.id.rv_live_list);
        assertEquals(2, rooms.getChildCount());
        assertSame(grid.getView().findViewById(R.id.srl_load_more), rooms.getParent());
        boolean askedForTag = false;
        for (Mtop.SentRequest sent : Mtop.sent()) {
            if ("mtop.mos.venus.live.square.tabtag.list".equals(sent.apiName) && "11".equals(sent.params.get("tabTagId"))) {
                askedForTag = "1".equals(sent.params.get("pageNum"));
            }
        }
        assertEquals(true, askedForTag);
    }
}
