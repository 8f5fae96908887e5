/*
 * Drives the music sub-type list presenter directly, feeding it pages through onSuccess and
 * tapping rows in its RecyclerView, to check paging, failure toasts, row selection and playback.
 * setUp builds a fresh activity and presenter for category 5 before each test and makes the
 * presenter's view the activity's content, so list() and tapRow() find a real view tree. Answers
 * come back on other threads, so tests that expect a toast poll for it with awaitToast.
 */
package com.taobao.taopai.business.music.subtype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.music.play.MusicPlayManager;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.material.bean.MusicCategoryBean;

import com.taobao.taopai.common.TPAdapterInstance;
import com.taobao.taopai.embed.ImageSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MusicSubTypeListPresenterTest {

    private Activity activity;
    private MusicSubTypeListPresenter presenter;

    @Before
    public void setUp() {
        // as the app's start (MainInitTask) installs it
        TPAdapterInstance.mImageAdapter = ImageSupport.getInstance();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        MusicCategoryBean category = new MusicCategoryBean();
        category.id = 5;
        category.name = "Rock";
        presenter = new MusicSubTypeListPresenter(activity, category,
                TaopaiParams.from(Uri.parse("taopai://record?biz_scene=test")));
        activity.setContentView(presenter.getView());
    }

    @After
    public void tearDown() {
        TPAdapterInstance.mImageAdapter = null;
    }

    /** Runs the main thread's tasks until the gateway's answer has made a toast. */
    private static void awaitToast() throws InterruptedException {
        // Up to 300 rounds of idling the main looper and sleeping 10 ms, about three seconds in
        // all; it returns without failing when no toast comes, so the caller's assertion is what
        // fails.
        for (int i = 0; i < 300 && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Builds n rows whose id and name are both the prefix plus the index, e.g. page("a", 2) gives
     * a0 and a1.
     */
    private static List<MusicInfo> page(String prefix, int n) {
        List<MusicInfo> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            MusicInfo info = new MusicInfo();
            info.musicId = prefix + i;
            info.name = prefix + i;
            list.add(info);
        }
        return list;
    }

    /**
     * Returns the first direct child of the presenter's root that is a RecyclerView; the root must
     * be a ViewGroup.
     */
    private RecyclerView list() {
        ViewGroup root = (ViewGroup) presenter.getView();
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof RecyclerView) {
                return (RecyclerView) root.getChildAt(i);
            }
        }
        throw new AssertionError("no list");
    }

    private void tapRow(int position) {
        RecyclerView list = list();
        // RecyclerView creates and binds view holders only during layout, so it is measured and
        // laid out at a fixed 480 by 2000 first; without this findViewHolderForAdapterPosition
        // returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        ViewGroup row = (ViewGroup) list.findViewHolderForAdapterPosition(position).itemView;
        row.getChildAt(0).performClick();
    }

    @Test
    public void firstPageReplacesLaterPagesAppend() {
        // The first two arguments are the page number and the page count: pages 1 and 2 give 2 + 3
        // = 5 rows, then a new page 1 replaces them all with its single row.
        presenter.onSuccess(1, 3, page("a", 2));
        presenter.onSuccess(2, 3, page("b", 3));
        assertEquals(5, list().getAdapter().getItemCount());
        presenter.onSuccess(1, 3, page("c", 1));
        assertEquals(1, list().getAdapter().getItemCount());
    }

    @Test
    public void failureWithRowsShownToastsAndKeepsTheRows() throws InterruptedException {
        presenter.onSuccess(1, 2, page("a", 2));
        // page 1 of 2: the end of the list asks for page 2, which the server does not give
        presenter.onScrollToBottom();
        awaitToast();
        assertEquals(View.VISIBLE, list().getVisibility());
        assertEquals(2, list().getAdapter().getItemCount());
        assertEquals("加载失败，点击重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lastPageAsksForNoMore() {
        // Page 2 of 2 is the last, so scrolling to the bottom must ask for nothing and no toast
        // can appear; the check runs at once, without waiting.
        presenter.onSuccess(2, 2, page("a", 2));
        presenter.onScrollToBottom();
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingARowSelectsItAndTappingAgainDeselects() throws InterruptedException {
        List<MusicInfo> rows = page("a", 2);
        presenter.onSuccess(1, 1, rows);
        tapRow(1);
        assertTrue(rows.get(1).selected);
        // no file yet: the row waits for its address, which the server does not give
        assertEquals(MusicInfo.STATE_DOWNLOAD, rows.get(1).state);

        // A second tap while the row is still waiting clears its selection and resets it to
        // STATE_INIT before the address request has answered; the failure toast arrives later.
        tapRow(1);
        assertFalse(rows.get(1).selected);
        assertEquals(MusicInfo.STATE_INIT, rows.get(1).state);
        awaitToast();
        assertEquals("数据加载失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRowWhoseAddressFailsIsReset() throws InterruptedException {
        List<MusicInfo> rows = page("a", 2);
        presenter.onSuccess(1, 1, rows);
        tapRow(1);
        // the server gives no address for the row
        awaitToast();

        // Once the failure has arrived, the tapped row is deselected and back in its initial state
        // without a second tap.
        assertFalse(rows.get(1).selected);
        assertEquals(MusicInfo.STATE_INIT, rows.get(1).state);
    }

    @Test
    public void tappingADownloadedRowPlaysIt() throws Exception {
        File track = File.createTempFile("track", ".mp3");
        // Registers the temp file with the shadow media player as 1000 ms long and ready without
        // delay, so playing it can succeed; the shared player is released before and after so no
        // other playback leaks in.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        MusicPlayManager.getInstance().release();
        List<MusicInfo> rows = page("a", 1);
        // A row that already has a file path counts as downloaded, so the tap is expected to play
        // it at once.
        rows.get(0).filePath = track.getAbsolutePath();
        presenter.onSuccess(1, 1, rows);

        tapRow(0);
        // Runs the callbacks the tap posted to the main thread before the state is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(MusicInfo.STATE_PLAY, rows.get(0).state);
        assertTrue(MusicPlayManager.getInstance().isPlaying());
        MusicPlayManager.getInstance().release();
    }
}
