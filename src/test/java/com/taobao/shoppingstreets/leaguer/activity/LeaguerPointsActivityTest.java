/*
 * Checks LeaguerPointsActivity against canned pointDetails answers for mall 9. setUp runs
 * InitMtopTask, then points the Mtop stub at a temporary folder. answer writes the model, open
 * builds the activity, and waitUntil idles until a view shows the expected state. The two refresh
 * tests rewrite the answer only after the first page is on screen and then call the presenter's
 * refresh. Because of that order, the first load cannot read the second answer.
 */
package com.taobao.shoppingstreets.leaguer.activity;

// Needs the manifest entry of LeaguerPointsActivity_ and the layouts leaguer_activity_points_detail
// (top_bar, blankView, refresh_list), view_leaguer_point_header (layout, tv_leaguer_level,
// iv_leaguer_level, tv_point, iv_help) and item_leaguer_point.

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.taobao.quatavio.ui.view.TopBar;
import com.taobao.shoppingstreets.etc.inittask.InitMtopTask;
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
import java.util.HashMap;
import java.util.function.BooleanSupplier;

/**
 * The points screen asks the first page of the mall's point records: the header shows the balance
 * and the member level; an empty first page shows the no-records text instead of the list.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaguerPointsActivityTest {
    /**
     * Points api at version 1.0; with it, answer() names the file the stub reads.
     */
    private static final String API = "mtop.taobao.taojie.pointDetails";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        // Runs the app's Mtop init task with the application and an empty map before the answer
        // folder is set and the record of sent requests is cleared.
        new InitMtopTask(InitMtopTask.TAG).run(RuntimeEnvironment.getApplication(), new HashMap<>());
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        Mtop.clearSent();
    }

    @After
    public void tearDown() {
        // Clears the folder setting so later tests do not read a deleted folder.
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    private void answer(String model) throws Exception {
        // Wraps the given model as data.model in a successful answer; a second call overwrites the
        // same file.
        Files.write(new File(folder.getRoot(), API + "_1.0.json").toPath(),
                ("{\"api\":\"" + API + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":" + model + "}}")
                        .getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Every test opens the screen for mall 9, the id later checked in the request.
     */
    private static LeaguerPointsActivity_ open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeaguerPointsActivity_.class)
                .putExtra(LeaguerPointsActivity.MALL_ID, 9L);
        return Robolectric.buildActivity(LeaguerPointsActivity_.class, intent).setup().get();
    }

    /**
     * Up to 500 rounds of main-looper idle plus 10 ms sleep, ending early once the condition
     * holds. It never fails itself, so each test asserts afterwards.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void theHeaderShowsTheBalanceAndLevel() throws Exception {
        // Balance 320 and level 2 with two records. Level 2 is expected to read 黄金会员, and the list
        // must be shown with the blank view gone.
        answer("{\"accountBalance\":320,\"level\":2,\"accountDetails\":["
                + "{\"title\":\"消费\",\"group\":\"2026年12月\",\"cost\":20},{\"title\":\"签到\",\"group\":\"2026年12月\",\"cost\":5}]}");
        LeaguerPointsActivity_ activity = open();
        TextView point = activity.findViewById(R.id.tv_point);
        waitUntil(() -> "320".contentEquals(point.getText()));

        assertEquals("积分明细", ((TopBar) activity.findViewById(R.id.top_bar)).getTvTitle().getText().toString());
        assertEquals("320", point.getText().toString());
        assertEquals("黄金会员", ((TextView) activity.findViewById(R.id.tv_leaguer_level)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.blankView).getVisibility());
        // The record list takes the room under the top bar.
        assertTrue(activity.findViewById(R.id.refresh_list).getHeight() > activity.getWindow().getDecorView().getHeight() / 2);
        // Reads the last recorded request, so the page's own request is checked even if another
        // was recorded before it.
        assertEquals("9", String.valueOf(Mtop.sent().get(Mtop.sent().size() - 1).params.get("mallId")));
    }

    @Test
    public void anEmptyFirstPageShowsTheNoRecordsText() throws Exception {
        // An empty accountDetails list on the first page must turn on the blank view with the
        // no_trade_detail text.
        answer("{\"accountBalance\":0,\"level\":1,\"accountDetails\":[]}");
        LeaguerPointsActivity_ activity = open();
        TextView blank = activity.findViewById(R.id.blankView);
        waitUntil(() -> blank.getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, blank.getVisibility());
        assertEquals(activity.getString(R.string.no_trade_detail), blank.getText().toString());
    }

    /** A refresh that finds no records any more leaves none of the rows shown before. */
    @Test
    public void anEmptyRefreshClearsTheOldRecords() throws Exception {
        answer("{\"accountBalance\":320,\"level\":2,\"accountDetails\":["
                + "{\"title\":\"消费\",\"group\":\"2026年12月\",\"cost\":20}]}");
        LeaguerPointsActivity_ activity = open();
        // Waits until the adapter holds the first page's row before the answer is replaced.
        waitUntil(() -> activity.mPointsAdapter.getCount() > 0);
        answer("{\"accountBalance\":0,\"level\":1,\"accountDetails\":[]}");

        // Refresh with the same mall 9 reads the new, empty answer; the blank view must appear and
        // the adapter must drop to 0 rows.
        activity.mPresenter.refresh(9L);
        TextView blank = activity.findViewById(R.id.blankView);
        waitUntil(() -> blank.getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, blank.getVisibility());
        assertEquals(0, activity.mPointsAdapter.getCount());
    }

    /** A refresh that brings a known level shows it, even after a first page with no level. */
    @Test
    public void aRefreshWithAKnownLevelShowsTheLevelAgain() throws Exception {
        // The first page has level 0, then the refresh brings level 2. Both the level text, 黄金会员,
        // and its icon must become visible again.
        answer("{\"accountBalance\":10,\"level\":0,\"accountDetails\":["
                + "{\"title\":\"消费\",\"group\":\"2026年12月\",\"cost\":10}]}");
        LeaguerPointsActivity_ activity = open();
        TextView point = activity.findViewById(R.id.tv_point);
        // Waiting for balance 10 makes sure the first page is applied before the answer file is
        // rewritten.
        waitUntil(() -> "10".contentEquals(point.getText()));
        answer("{\"accountBalance\":320,\"level\":2,\"accountDetails\":["
                + "{\"title\":\"消费\",\"group\":\"2026年12月\",\"cost\":20}]}");

        activity.mPresenter.refresh(9L);
        waitUntil(() -> "320".contentEquals(point.getText()));

        TextView level = activity.findViewById(R.id.tv_leaguer_level);
        assertEquals("黄金会员", level.getText().toString());
        assertEquals(View.VISIBLE, level.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_leaguer_level).getVisibility());
    }
}
