/*
 * Runs the music selection page end to end under Robolectric: the page is built from the very
 * intent the router starts, the gateway answers each api from JSON files written into a temporary
 * folder, and tests wait on the main looper until views appear. Together the tests cover the tabs,
 * a category opening its sub page, search, liking and unliking, and handing a downloaded track
 * back as the page's result. Requests the page sent are read back by api name, so tests clear the
 * gateway's sent list right before the step they check. tearDown clears the answer folder
 * property, the sent list and the global image adapter.
 */
package com.taobao.taopai.business.music2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.RealTouch;
import com.taobao.taopai.adapter.TPNavAdapter;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.music.subtype.MusicSubTypeActivity;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.common.TPAdapterInstance;
import com.taobao.taopai.embed.ImageSupport;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import mtopsdk.mtop.intf.Mtop;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TPSelectMusicActivityTest {

    /**
     * Api names of the gateway calls the page makes, used both to name answer files and to find
     * sent requests.
     */
    private static final String TYPES = "mtop.alibaba.tspeditor.videomaterial.music.typelist";
    private static final String LIST = "mtop.alibaba.tspeditor.videomaterial.music.list";
    private static final String LOVE = "mtop.alibaba.tspeditor.videomaterial.music.love";
    private static final String LOVE_LIST = "mtop.alibaba.tspeditor.videomaterial.music.lovelist";
    private static final String UNLOVE = "mtop.alibaba.tspeditor.videomaterial.music.unlove";
    private static final String ADDRESSES = "mtop.alibaba.tspeditor.videomaterial.music.getByIdAndType";
    /**
     * One category, id 7; the list test expects that id to come back as the category param of the
     * track list request.
     */
    private static final String A_TYPE = "{\"result\":[{\"id\":7,\"name\":\"Rainy days\","
            + "\"logoUrl\":\"http://img.test/7.png\",\"type\":\"category\"}]}";
    /**
     * One page holding one track, m1 with vendor type 11; the like test expects those two values
     * in its request.
     */
    private static final String A_TRACK = "{\"currentPage\":1,\"totalPage\":1,\"result\":[{\"id\":\"m1\","
            + "\"vendorType\":11,\"name\":\"Umbrella song\",\"author\":\"The Drops\",\"duration\":30000}]}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        Mtop.clearSent();
        // as the app's start (MainInitTask) installs it
        TPAdapterInstance.mImageAdapter = ImageSupport.getInstance();
    }

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
        Mtop.clearSent();
        TPAdapterInstance.mImageAdapter = null;
    }

    /** The material server's answer for an api, in the gateway's answer folder. */
    private void answer(String api, String data) throws IOException {
        // The property points at this test's own temporary folder, so answers never carry across
        // tests; the file is named after the api plus "_1.0.json" and wraps the data in an
        // envelope with a success ret.
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        Files.write(new File(folder.getRoot(), api + "_1.0.json").toPath(),
                ("{\"api\":\"" + api + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":" + data + "}")
                        .getBytes(StandardCharsets.UTF_8));
    }

    /** Runs the main thread and its frames until the condition holds. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Each round advances the main looper's clock by 20 ms, running delayed posts and frames,
        // and sleeps 10 ms so background threads can deliver; after 300 rounds the final assertion
        // fails the test.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The view showing the text on the page, laid out with a height; null while there is none. */
    private static TextView shownText(View view, String text) {
        // Searches depth-first in child order; hidden views and views with zero height are
        // skipped, and contentEquals compares the text whatever its CharSequence type.
        if (view instanceof TextView && view.isShown() && view.getHeight() > 0
                && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = shownText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static EditText shownInput(View view) {
        // Same search as shownText, but for the first shown, laid-out EditText whatever its text.
        if (view instanceof EditText && view.isShown() && view.getHeight() > 0) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = shownInput(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static TextView awaitText(Activity page, String text) throws InterruptedException {
        // The condition's result is thrown away, so the view is looked up once more after the
        // wait.
        await(() -> shownText(page.getWindow().getDecorView(), text) != null);
        return shownText(page.getWindow().getDecorView(), text);
    }

    /** The track's row (the list item holding its name). */
    private static View rowOf(View name) {
        View row = name;
        // findViewById checks the view itself and its descendants, so the walk stops at the first
        // ancestor holding a like icon; the name must sit inside such a row.
        while (row.findViewById(R.id.music_like) == null) {
            row = (View) row.getParent();
        }
        return row;
    }

    private static Mtop.SentRequest sent(String api) {
        // Returns the first recorded request for the api, or null; an earlier request for the same
        // api would match first, which is why tests clear the list before the action.
        for (Mtop.SentRequest request : Mtop.sent()) {
            if (api.equals(request.apiName)) {
                return request;
            }
        }
        return null;
    }

    static List<String> shownTexts(View view, List<String> out) {
        // Unlike shownText, no height is needed here, so texts not yet laid out are collected too.
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shownTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /** The record page asks the router for the music page (request 5) with its params. */
    private static Intent openedByTheRouter() {
        // A plain activity hosts the navigation; the intent it started for result is read from its
        // shadow and returned once the request code is checked.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putSerializable("taopai_enter_param", TaopaiParams.from(Uri.parse("taopai://record?biz_scene=test")));
        new TPNavAdapter().navigation(host).putExtra(bundle).forResult(5).start(PageUrlConstants.SELECT_MUSIC_PAGE_URL);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(5, started.requestCode);
        return started.intent;
    }

    @Test
    public void routerOpensTheMusicPageWithItsTabs() {
        TPSelectMusicActivity page = Robolectric.buildActivity(TPSelectMusicActivity.class, openedByTheRouter()).setup().get();
        List<String> texts = shownTexts(page.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(texts.toString(), texts.contains("推荐"));
        assertTrue(texts.toString(), texts.contains("收藏"));
        assertTrue(texts.toString(), texts.contains("搜索音乐"));
    }

    @Test
    public void listsTheTypesAndATypeListsItsTracks() throws Exception {
        answer(TYPES, A_TYPE);
        answer(LIST, A_TRACK);
        TPSelectMusicActivity page = Robolectric.buildActivity(TPSelectMusicActivity.class, openedByTheRouter()).setup().get();

        // Tapping the category starts the sub page for result; that intent is taken from the
        // shadow and used to build the sub page.
        awaitText(page, "Rainy days").performClick();
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(MusicSubTypeActivity.class.getName(), started.intent.getComponent().getClassName());
        // Cleared so that sent(LIST) finds the sub page's request rather than any list request the
        // main page made.
        Mtop.clearSent();
        MusicSubTypeActivity type = Robolectric.buildActivity(MusicSubTypeActivity.class, started.intent).setup().get();

        awaitText(type, "Umbrella song");
        awaitText(type, "The Drops");
        // Category id 7 from the answer comes back as the string param "7".
        assertEquals("7", sent(LIST).params.get("category"));
    }

    @Test
    public void aSearchFindsTracks() throws Exception {
        answer(LIST, A_TRACK);
        TPSelectMusicActivity page = Robolectric.buildActivity(TPSelectMusicActivity.class, openedByTheRouter()).setup().get();
        awaitText(page, "搜索音乐").performClick();
        // Cleared after the search entry is tapped, so the list request checked below is the
        // search's own.
        Mtop.clearSent();

        await(() -> shownInput(page.getWindow().getDecorView()) != null);
        EditText input = shownInput(page.getWindow().getDecorView());
        input.setText("rain");
        // The search goes out through the editor's search action, as the keyboard's search key
        // would send it.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        awaitText(page, "Umbrella song");
        assertEquals("{\"KEYWORD\":\"rain\"}", sent(LIST).params.get("searchTerms"));
    }

    @Test
    public void aLikeIsSent() throws Exception {
        answer(TYPES, A_TYPE);
        answer(LIST, A_TRACK);
        answer(LOVE, "{}");
        TPSelectMusicActivity page = Robolectric.buildActivity(TPSelectMusicActivity.class, openedByTheRouter()).setup().get();
        ImageView like = rowOf(awaitText(page, "Umbrella song")).findViewById(R.id.music_like);
        assertTrue(like.isShown());
        // Before the tap the row shows the not-liked icon.
        assertEquals(R.drawable.music_cancel_collect, shadowOf(like.getDrawable()).getCreatedFromResId());

        like.performClick();

        await(() -> sent(LOVE) != null);
        assertEquals("m1", sent(LOVE).params.get("id"));
        // The id and vendor type from A_TRACK are sent as strings.
        assertEquals("11", sent(LOVE).params.get("vendorType"));
        // the server took it: the row (bound anew) shows the track liked
        await(() -> shownText(page.getWindow().getDecorView(), "Umbrella song") != null
                && shadowOf(((ImageView) rowOf(shownText(page.getWindow().getDecorView(), "Umbrella song"))
                .findViewById(R.id.music_like)).getDrawable()).getCreatedFromResId() == R.drawable.music_collect);
    }

    @Test
    public void likedTracksShowLikedAndATapTakesThemOff() throws Exception {
        // Two liked tracks, listed once the 收藏 tab is tapped.
        answer(LOVE_LIST, "{\"currentPage\":1,\"totalPage\":1,\"result\":["
                + "{\"id\":\"m1\",\"vendorType\":11,\"name\":\"Umbrella song\",\"author\":\"The Drops\",\"duration\":30000},"
                + "{\"id\":\"m2\",\"vendorType\":11,\"name\":\"Puddle song\",\"author\":\"The Drops\",\"duration\":30000}]}");
        answer(UNLOVE, "{}");
        TPSelectMusicActivity page = Robolectric.buildActivity(TPSelectMusicActivity.class, openedByTheRouter()).setup().get();
        View root = page.getWindow().getDecorView();
        RealTouch.tap(awaitText(page, "收藏"));

        // In this tab every row starts with the liked icon.
        ImageView umbrella = rowOf(awaitText(page, "Umbrella song")).findViewById(R.id.music_like);
        ImageView puddle = rowOf(awaitText(page, "Puddle song")).findViewById(R.id.music_like);
        assertEquals(R.drawable.music_collect, shadowOf(umbrella.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.music_collect, shadowOf(puddle.getDrawable()).getCreatedFromResId());

        // Cleared so the checks below see only what the tap sent: an unlove for m1 and no love.
        Mtop.clearSent();
        RealTouch.tap(umbrella);
        // The wait needs both the request and the row's removal; the other row must remain.
        await(() -> sent(UNLOVE) != null && RealTouch.shown(root, "Umbrella song") == null);
        assertEquals("m1", sent(UNLOVE).params.get("id"));
        assertNull(sent(LOVE));
        assertTrue(RealTouch.shown(root, "Puddle song") != null);

        RealTouch.tap(rowOf(RealTouch.shown(root, "Puddle song")).findViewById(R.id.music_like));
        // Taking off the last row leaves the list empty, and the empty text appears.
        awaitText(page, "暂无音乐");
        assertNull(RealTouch.shown(root, "Puddle song"));
    }

    /** On a phone's height, where the first row's 使用 is in sight. */
    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void afterALikedTrackIsTakenOffTheNextIsChosenAndHandedBack() throws Exception {
        byte[] audio = "puddle song audio".getBytes(StandardCharsets.UTF_8);
        // A local HTTP server on a free port (port 0) serves the track's audio, so the download
        // has a real address to fetch.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/m2.mp3", exchange -> {
            exchange.sendResponseHeaders(200, audio.length);
            exchange.getResponseBody().write(audio);
            exchange.close();
        });
        server.start();
        try {
            answer(LOVE_LIST, "{\"currentPage\":1,\"totalPage\":1,\"result\":["
                    + "{\"id\":\"m1\",\"vendorType\":11,\"name\":\"Umbrella song\",\"duration\":30000},"
                    + "{\"id\":\"m2\",\"vendorType\":11,\"name\":\"Puddle song\",\"duration\":30000},"
                    + "{\"id\":\"m3\",\"vendorType\":11,\"name\":\"Drizzle song\",\"duration\":30000}]}");
            answer(UNLOVE, "{}");
            // The address answer points the listen url at that server's port.
            answer(ADDRESSES, "{\"id\":\"m2\",\"vendorType\":11,\"listenUrl\":\"http://127.0.0.1:"
                    + server.getAddress().getPort() + "/m2.mp3\"}");
            TPSelectMusicActivity page = Robolectric.buildActivity(TPSelectMusicActivity.class, openedByTheRouter()).setup().get();
            View root = page.getWindow().getDecorView();
            RealTouch.tap(awaitText(page, "收藏"));
            // Waiting for the third row makes sure the whole list has loaded before the first one
            // is taken off.
            awaitText(page, "Drizzle song");
            RealTouch.tap(rowOf(awaitText(page, "Umbrella song")).findViewById(R.id.music_like));
            await(() -> RealTouch.shown(root, "Umbrella song") == null);

            // the track now first in the list downloads and offers to use it (使用)
            RealTouch.tap(RealTouch.shown(root, "Puddle song"));
            // Rows are looked up afresh each round, since the list may rebind its rows after the
            // removal.
            await(() -> RealTouch.shown(rowOf(RealTouch.shown(root, "Puddle song")), "使用") != null);
            RealTouch.tap(RealTouch.shown(rowOf(RealTouch.shown(root, "Puddle song")), "使用"));

            assertTrue(page.isFinishing());
            // The result carries the chosen track under music_info, with filePath naming the
            // downloaded file; its bytes must equal what the server sent.
            MusicInfo chosen = (MusicInfo) shadowOf(page).getResultIntent().getSerializableExtra("music_info");
            assertEquals("m2", chosen.musicId);
            assertArrayEquals(audio, Files.readAllBytes(new File(chosen.filePath).toPath()));
        } finally {
            // Stopped in finally with no delay so the port is freed even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void theChosenTrackIsHandedBackWithItsFile() throws Exception {
        byte[] audio = "umbrella song audio".getBytes(StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/m1.mp3", exchange -> {
            exchange.sendResponseHeaders(200, audio.length);
            exchange.getResponseBody().write(audio);
            exchange.close();
        });
        server.start();
        try {
            answer(TYPES, A_TYPE);
            answer(LIST, A_TRACK);
            answer(ADDRESSES, "{\"id\":\"m1\",\"vendorType\":11,\"listenUrl\":\"http://127.0.0.1:"
                    + server.getAddress().getPort() + "/m1.mp3\"}");
            TPSelectMusicActivity page = Robolectric.buildActivity(TPSelectMusicActivity.class, openedByTheRouter()).setup().get();

            // a tap on the track fetches it; once it has landed the row offers to use it (使用)
            rowOf(awaitText(page, "Umbrella song")).performClick();
            await(() -> shownText(page.getWindow().getDecorView(), "Umbrella song") != null
                    && shownText(rowOf(shownText(page.getWindow().getDecorView(), "Umbrella song")), "使用") != null);
            TextView use = shownText(rowOf(shownText(page.getWindow().getDecorView(), "Umbrella song")), "使用");
            // The 使用 text must be the row's choose button, which is what the click has to land on.
            assertEquals(R.id.music_choose_btn, use.getId());
            use.performClick();

            assertTrue(page.isFinishing());
            // Finishing with RESULT_OK and the track hands it back to the page that opened this
            // one.
            assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
            MusicInfo chosen = (MusicInfo) shadowOf(page).getResultIntent().getSerializableExtra("music_info");
            assertEquals("m1", chosen.musicId);
            assertArrayEquals(audio, Files.readAllBytes(new File(chosen.filePath).toPath()));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void musicTakenOnASubPageIsHandedOn() {
        TPSelectMusicActivity page = Robolectric.buildActivity(TPSelectMusicActivity.class, openedByTheRouter()).setup().get();
        Intent chosen = new Intent().putExtra("like_change", true);

        // the sub page's answer to the page's request 5
        page.onActivityResult(5, Activity.RESULT_OK, chosen);

        // The page finishes at once and passes the very same intent on as its own result,
        // unchanged.
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertSame(chosen, shadowOf(page).getResultIntent());
    }
}
