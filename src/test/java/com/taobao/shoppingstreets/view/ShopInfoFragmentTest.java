/*
 * Runs IndoorMapAndShopActivity for one mall against canned Mtop answers and checks its first
 * ShopInfoFragment. Shops that load must appear by name. A failed list must show the no_net toast
 * and leave the page version at -1. A failed load-more must ask for the same page number again.
 * setUp swaps in an OrangeConfigImpl stub and the Robolectric application, writes the categories
 * answer, clears the record of sent requests and runs InitMtopTask, and tearDown ends the activity
 * and restores the swapped statics. openWithTheMapLoaded brings the screen to the point where the
 * page exists, and settle polls until a condition holds.
 */
package com.taobao.shoppingstreets.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.orange.OrangeConfigImpl;
import com.taobao.quatavio.activity.IndoorMapAndShopActivity;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.view.ShopSearchTopLayer;
import com.taobao.shoppingstreets.etc.inittask.InitMtopTask;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * With the indoor switch off, the indoor map screen asks for the mall's shop categories; once the
 * map's floors are known too, the first category's page (ShopInfoFragment) asks for its shops and
 * shows their names; a failed list says so and leaves the page a version behind, so that choosing
 * its tab again asks anew.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShopInfoFragmentTest {

    /**
     * One folder per test, and each file in it is an answer named after its api and version.
     */
    @Rule
    public TemporaryFolder answers = new TemporaryFolder();

    /**
     * Captured when the test instance is made, before setUp replaces it, so tearDown can put the
     * original back.
     */
    private final Object savedConfig = ReflectionHelpers.getStaticField(OrangeConfigImpl.class, "mInstance");
    /**
     * The static application context is captured the same way, for the same reason.
     */
    private final android.content.Context savedContext = CommonApplication.application;
    /**
     * Kept so tearDown can end whichever activity the test opened; it is null if the test opened
     * none.
     */
    private ActivityController<IndoorMapAndShopActivity> controller;

    @Before
    public void setUp() throws Exception {
        // Code that reads CommonApplication.application gets the Robolectric application.
        CommonApplication.application = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(OrangeConfigImpl.class, "mInstance", new OrangeConfigImpl() {
            @Override
            public String getConfig(String groupName, String key, String defaultValue) {
                // Only INDOOR_OFFLINE is answered, with "0", and any other key gets the caller's
                // default.
                return "INDOOR_OFFLINE".equals(key) ? "0" : defaultValue;
            }
        });
        // Every test gets the categories answer with one category, id 7, while shop answers are
        // written per test.
        answer("mtop.taobao.taojie.qryPoiCategories_3.0.json", "{\"api\":\"mtop.taobao.taojie.qryPoiCategories\",\"v\":\"3.0\","
                + "\"ret\":[\"SUCCESS::ok\"],\"data\":{\"category\":[{\"categoryId\":7,\"categoryName\":\"美食\"}],\"hotSearchStore\":[]}}");
        // Points Mtop at this test's answers folder.
        System.setProperty(Mtop.ANSWERS_PROPERTY, answers.getRoot().getPath());
        // Empties the record of sent requests, so pageNums sees only the requests from this test.
        Mtop.clearSent();
        // Runs the app's Mtop init task with an empty parameter map before any screen is built.
        new InitMtopTask(InitMtopTask.TAG).run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Takes the activity through pause, stop and destroy so it does not outlive the test.
            controller.pause().stop().destroy();
        }
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
        Mtop.clearSent();
        // Restores the swapped statics in the reverse order of setUp.
        ReflectionHelpers.setStaticField(OrangeConfigImpl.class, "mInstance", savedConfig);
        CommonApplication.application = savedContext;
    }

    private void answer(String name, String json) throws Exception {
        // TemporaryFolder.newFile fails if the name already exists, so a name can be written again
        // only after its file is deleted.
        File f = answers.newFile(name);
        Files.write(f.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Polls up to 300 times, running the main looper and then sleeping 10 ms so background request
     * threads can finish. On timeout it returns quietly and leaves the caller's assertions to
     * fail.
     */
    private void settle(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Opens the screen on a mall, lets the categories arrive, then hands on the map's floors as the screen does once the map has loaded. */
    private IndoorMapAndShopActivity openWithTheMapLoaded() throws Exception {
        // The two mall ids are the extras the screen is opened with.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IndoorMapAndShopActivity.class);
        intent.putExtra("INDOOR_ALI_MALL_ID", 1001L);
        intent.putExtra("INDOOR_GAODE_MALL_ID", "B0FFG0001");
        controller = Robolectric.buildActivity(IndoorMapAndShopActivity.class, intent).setup();
        IndoorMapAndShopActivity activity = controller.get();
        // The screen staying open shows it accepted those extras.
        assertFalse(activity.isFinishing());
        // Waits for the screen's private mQueryCategoryOk flag to become true.
        settle(() -> ReflectionHelpers.<Boolean>getField(activity, "mQueryCategoryOk"));

        // the map's floors, as the screen hands them on once the map has loaded
        ShopSearchTopLayer layer = ReflectionHelpers.getField(activity, "mShopSearchTopLayer");
        // Hands one floor named "1" with id 1 to the screen's ShopSearchTopLayer, and the call has
        // to return true.
        assertTrue(layer.initSearchInfos(Collections.singletonList("1"), Collections.singletonList(1)));
        return activity;
    }

    /**
     * Returns the first ShopInfoFragment attached to the screen, or null if there is none.
     */
    private static ShopInfoFragment page(IndoorMapAndShopActivity activity) {
        return (ShopInfoFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ShopInfoFragment).findFirst().orElse(null);
    }

    @Test
    public void theFirstCategoryPageShowsTheMallsShops() throws Exception {
        // Written before the screen opens, so the first shop query finds this answer.
        answer("mtop.taobao.taojie.searchShops_4.0.json", "{\"api\":\"mtop.taobao.taojie.searchShops\",\"v\":\"4.0\","
                + "\"ret\":[\"SUCCESS::ok\"],\"data\":{\"success\":true,\"data\":[{\"id\":1,\"name\":\"面馆\","
                + "\"attributes\":{\"quanBizTags\":[]}}]}}");
        IndoorMapAndShopActivity activity = openWithTheMapLoaded();
        List<String> texts = new ArrayList<>();
        // The list is refilled each round, so it holds only the text shown at that moment.
        settle(() -> {
            texts.clear();
            collectTexts(activity.getWindow().getDecorView(), texts);
            return texts.contains("面馆");
        });

        assertTrue(texts.toString(), texts.contains("面馆"));
        // Exactly one ShopInfoFragment must exist, so the category's page was not added twice.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ShopInfoFragment).count());
    }

    @Test
    public void aFailedShopListSaysSoAndLeavesThePageStaleForTheNextVisit() throws Exception {
        // No searchShops answer file exists in this test, and the test expects that query to fail.
        IndoorMapAndShopActivity activity = openWithTheMapLoaded();
        settle(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(activity.getString(com.taobao.quatavio.R.string.no_net), ShadowToast.getTextOfLatestToast());
        // The page's version has to stay at -1 after the failed list.
        assertEquals(-1, page(activity).getShopInfoVer());
    }

    @Test
    public void aFailedLoadMoreAsksForThatPageAgain() throws Exception {
        String shops = "{\"api\":\"mtop.taobao.taojie.searchShops\",\"v\":\"4.0\","
                + "\"ret\":[\"SUCCESS::ok\"],\"data\":{\"success\":true,\"data\":[{\"id\":1,\"name\":\"面馆\","
                + "\"attributes\":{\"quanBizTags\":[]}}]}}";
        answer("mtop.taobao.taojie.searchShops_4.0.json", shops);
        IndoorMapAndShopActivity activity = openWithTheMapLoaded();
        // Waits until the first page of shops is in the fragment's private mShopListInfoList.
        settle(() -> !ReflectionHelpers.<List<?>>getField(page(activity), "mShopListInfoList").isEmpty());

        // Deleting the answer makes the next load-more fail, and it also lets newFile write the
        // same name again later.
        new File(answers.getRoot(), "mtop.taobao.taojie.searchShops_4.0.json").delete();
        // Clears earlier toasts, so the wait below sees only the toast from this failure.
        ShadowToast.reset();
        page(activity).queryMoreShoplist();
        settle(() -> ShadowToast.getTextOfLatestToast() != null);
        answer("mtop.taobao.taojie.searchShops_4.0.json", shops);
        // With the answer back, load-more is tried again.
        page(activity).queryMoreShoplist();
        // Three searchShops requests are expected: the first page, the failed load-more and the
        // retry.
        settle(() -> pageNums().size() == 3);

        // The first page asks for pageNum "0" and the failed load-more asks for "1"; because that
        // failed, the retry asks for "1" again instead of "2".
        assertEquals(java.util.Arrays.asList("0", "1", "1"), pageNums());
    }

    /**
     * Reads the record Mtop has kept since clearSent, keeping only searchShops requests in the
     * order they were sent.
     */
    private static List<String> pageNums() {
        List<String> out = new ArrayList<>();
        for (Mtop.SentRequest r : Mtop.sent()) {
            if ("mtop.taobao.taojie.searchShops".equals(r.apiName)) {
                // The paging values travel inside the paramStr JSON, which fastjson parses so
                // pageNum can be read as a string.
                out.add(com.alibaba.fastjson.JSON.parseObject(r.params.get("paramStr")).getString("pageNum"));
            }
        }
        return out;
    }

    /**
     * Depth-first walk that collects the text of every shown TextView; hidden branches are still
     * walked, but their text views fail isShown.
     */
    private static void collectTexts(View v, List<String> out) {
        if (v instanceof TextView && v.isShown()) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectTexts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
