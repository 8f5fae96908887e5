/*
 * Starts MainActivity on the stroll tab with a canned gateway answer folder. It checks the header
 * request the tab sends and how the tab handles a header whose only tag is hidden. setUp binds
 * FirstScreenDownloadService through the shadow application, points Mtop.ANSWERS_PROPERTY at a
 * temporary folder and clears the sent log. It also saves the old last-visited mall and stores 808
 * in its place. tearDown puts the mall id back and clears the property. Replies come
 * asynchronously, so both tests poll up to 300 rounds of idling plus a 10 ms sleep.
 */
package com.taobao.shoppingstreets.fragment;

// Needs the manifest entry for MainActivity and the layouts activity_main, fragment_miaobu_live and
// fragment_miaobu_live_header.

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.taobao.quatavio.activity.MainActivity;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.service.FirstScreenDownloadService;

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
 * The stroll tab of the main frame, with no mall chosen in the frame, asks the page header of the
 * mall last visited.
 */
@RunWith(RobolectricTestRunner.class)
public class MiaobuLiveFragmentTest {
    /**
     * This name builds the answer file name and also picks this request out of the sent log.
     */
    private static final String API = "mtop.taobao.taojie.qrymiaobuheader";

    @Rule
    public TemporaryFolder answers = new TemporaryFolder();

    /**
     * The last-visited mall lives in a singleton that outlasts the test, so its earlier value is
     * kept here and restored in tearDown.
     */
    private long savedMall;

    @Before
    public void setUp() {
        CommonApplication.mGlobal_time = System.currentTimeMillis();
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), FirstScreenDownloadService.class);
        IBinder binder = Robolectric.buildService(FirstScreenDownloadService.class, bind).create().get().onBind(bind);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName(RuntimeEnvironment.getApplication(), FirstScreenDownloadService.class), binder);
        System.setProperty(Mtop.ANSWERS_PROPERTY, answers.getRoot().getAbsolutePath());
        Mtop.clearSent();
        savedMall = PersonalModel.getInstance().getLastVisitMallId();
        // 808 is the id the first test expects to find as the mallId parameter.
        PersonalModel.getInstance().saveLastVisitMallId(808L);
    }

    @After
    public void tearDown() {
        PersonalModel.getInstance().saveLastVisitMallId(savedMall);
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    @Test
    public void theHeaderOfTheLastVisitedMallIsAsked() throws Exception {
        // PAGE_KEY set to MIAOBU_LIVE_PAGE_INDEX opens the frame directly on the stroll tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.PAGE_KEY, MainActivity.MIAOBU_LIVE_PAGE_INDEX);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Mtop.SentRequest sent = null;
        // No answer file is written in this test: only the outgoing request is checked, found by
        // api name in the sent log.
        for (int i = 0; i < 300 && sent == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            sent = Mtop.sent().stream().filter(r -> API.equals(r.apiName)).findFirst().orElse(null);
        }

        Fragment shown = activity.getCurrentTabFragment();
        assertTrue(String.valueOf(shown), shown instanceof MiaobuLiveFragment);
        assertNotNull(sent);
        // The mallId is compared in string form, so its stored type does not matter.
        assertEquals("808", String.valueOf(sent.params.get("mallId")));
    }

    /** A header whose only tag is marked hidden opens the tab with no tag bar. */
    @Test
    public void aHeaderWithOnlyHiddenTagsShowsNoTagBar() throws Exception {
        // The only tag has isShow false, so no tag is left to show.
        Files.write(new File(answers.getRoot(), API + "_1.0.json").toPath(),
                ("{\"api\":\"" + API + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":"
                        + "{\"poiInfo\":{\"name\":\"西湖银泰\"},\"feedTagList\":[{\"id\":1,\"tagName\":\"美食\",\"isShow\":false}]}}}")
                        .getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.PAGE_KEY, MainActivity.MIAOBU_LIVE_PAGE_INDEX);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        MiaobuLiveFragment live = (MiaobuLiveFragment) activity.getCurrentTabFragment();
        // mallInfo is filled once the header reply has been handled.
        for (int i = 0; i < 300 && live.mallInfo == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle runs any work posted while the reply was handled, before the tag bar is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("西湖银泰", live.mallInfo.name);
        assertEquals(View.GONE, live.topTagRecycle.getVisibility());
    }
}
