/*
 * Calls HomePageService.getHomePageData and records what reaches its HomePageHeaderCallback as
 * strings in got. With an answer file for qryShadeWord at version 1.0, the success callback
 * receives the parsed header. With no file, only onFail runs, and it runs once. setUp points the
 * mtop.answers property at the temporary folder and clears the sent log.
 */
package com.taobao.quatavio.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.intf.Mtop;

/** The home header request: the home page gets the whole answer. */
@RunWith(RobolectricTestRunner.class)
public class HomePageServiceTest {

    @Rule
    public TemporaryFolder answers = new TemporaryFolder();

    /**
     * Each callback call appends one entry, so the list shows both how many outcomes arrived and
     * of which kind.
     */
    private final List<String> got = new ArrayList<>();

    private final HomePageService.HomePageHeaderCallback callback = new HomePageService.HomePageHeaderCallback() {
        @Override
        public void onSuccess(HomeHeaderGetResponseDataInfo data) {
            // Formats the first category name, the default index and the first search title; the
            // JSON below yields "info 推荐 0 咖啡".
            got.add("info " + data.getCategory().get(0).getName() + " " + data.getDefaultCategoryIndex()
                    + " " + data.getSearch().get(0).getTitle());
        }

        @Override
        public void onFail() {
            got.add("fail");
        }
    };

    @Before
    public void setUp() {
        System.setProperty("mtop.answers", answers.getRoot().getAbsolutePath());
        Mtop.clearSent();
    }

    @After
    public void tearDown() {
        // The sent log is not cleared here; setUp clears it before the next test.
        System.clearProperty("mtop.answers");
    }

    @Test
    public void theAnswerReachesTheHomePage() throws Exception {
        File file = new File(answers.getRoot(), "mtop.taobao.xlife.mossearch.qryShadeWord_1.0.json");
        Files.write(file.toPath(), ("{\"api\":\"mtop.taobao.xlife.mossearch.qryShadeWord\",\"v\":\"1.0\","
                + "\"ret\":[\"SUCCESS::ok\"],\"data\":{\"search\":[{\"title\":\"咖啡\",\"bus\":\"miaojie://search?q=1\"}],"
                + "\"category\":[{\"cid\":\"1\",\"name\":\"推荐\"}],\"defaultCategoryIndex\":0}}")
                .getBytes(StandardCharsets.UTF_8));

        HomePageService.getHomePageData(RuntimeEnvironment.getApplication(), callback);
        // Idling runs the delivery of the answer to the callback on the main thread.
        shadowOf(Looper.getMainLooper()).idle();

        // get(0) is the home request because setUp emptied the log.
        assertEquals("mtop.taobao.xlife.mossearch.qryShadeWord", Mtop.sent().get(0).apiName);
        assertEquals("[info 推荐 0 咖啡]", got.toString());
    }

    @Test
    public void noAnswerFails() {
        HomePageService.getHomePageData(RuntimeEnvironment.getApplication(), callback);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(got.toString(), got.contains("fail"));
        // Exactly one entry: the failure is reported once, with no success beside it.
        assertEquals(1, got.size());
    }
}
