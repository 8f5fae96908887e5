/*
 * Renders a Halo page through a minimal HaloBaseSDK subclass that records its error pages, and
 * through an MtopNetworkAdapter subclass that sends query, async and submit requests to three test
 * apis. answer writes each api's reply as a JSON file into a temporary folder whose path is in
 * Mtop.ANSWERS_PROPERTY, and Mtop.sent() lists what was requested; both are reset around each
 * test. Tests either render through the gateway and idle the main looper, or render the PAGE
 * string directly. They then check the sections of the data source, the error list, the requests
 * sent by async, and the rollback after a failed submit.
 */
package com.alibaba.android.halo.base.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.alibaba.android.halo.base.DMViewModel;
import com.alibaba.android.halo.base.HaloBaseSDK;
import com.alibaba.android.halo.base.SDKTrackingModel;
import com.alibaba.android.halo.base.config.SpmConfig;
import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.android.halo.base.plugin.MtopNetworkAdapter;
import com.alibaba.android.halo.base.plugin.remote.Request;
import com.alibaba.global.floorcontainer.widget.FloorContainerView;
import com.taobao.android.ultron.common.model.IDMComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.intf.Mtop;

/**
 * The data of a Halo page: the page asked from the gateway is sorted into header, body and
 * footer (popup floors stay out), a failed answer shows the error page, a local rule met by a
 * change is answered without asking the gateway, and a failed submit rolls the event back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseDataManagerTest {

    static class Page extends HaloBaseSDK {
        /**
         * Error codes are kept in call order. The no-argument showErrorPage adds an empty string,
         * so a non-empty entry shows the coded overload ran.
         */
        final List<String> errors = new ArrayList<>();

        Page(Context context) {
            super(context, new FloorContainerView(context));
        }

        @Override public void initSdkInfo(@NonNull SDKTrackingModel model) { }

        @NonNull @Override public SpmConfig getSpmConfig() {
            return new SpmConfig() {
                @NonNull @Override public String getSpma() { return "a"; }
                @NonNull @Override public String getSpmb() { return "b"; }
                @NonNull @Override public String getPageName() { return "halo_page"; }
            };
        }

        @Override public void showErrorPage(@NonNull String errorCode, @NonNull String errorMessage) {
            errors.add(errorCode);
        }
        @Override public void showErrorPage() { errors.add(""); }
        @Override public void showLoading() { }
        @Override public void hideLoading() { }
    }

    /** The page's requests go to the test apis through the gateway. */
    static class Adapter extends MtopNetworkAdapter {
        Adapter(Context context) {
            super(context);
        }

        /**
         * Starts from the adapter's default request and changes only the api name. The version
         * stays whatever the default sets, and answer files are named with 1.0 to match.
         */
        private Request named(String api) {
            Request request = getDefaultRequest();
            request.setApiName(api);
            return request;
        }

        /**
         * Query, async and submit each go to their own api, so an answer file, or its absence, can
         * be set for each kind of call.
         */
        @NonNull @Override public Request getQueryRequest() { return named("mtop.halo.test.render"); }
        @NonNull @Override public Request getAsyncRequest() { return named("mtop.halo.test.async"); }
        @NonNull @Override public Request getSubmitRequest() { return named("mtop.halo.test.submit"); }
    }

    /**
     * PAGE holds five floors under root: title_1 in the header and submit_1 in the footer. item_a
     * has quantity "3", and tip_b has a rule that sets its text when item_a's quantity is above 2.
     * The fifth is a popupCoupon floor.
     */
    private static final String PAGE = "{\"data\":{\"data\":{"
            + "\"root\":{\"type\":\"root\",\"tag\":\"root\",\"fields\":{}},"
            + "\"title_1\":{\"type\":\"title\",\"tag\":\"title\",\"position\":\"header\",\"fields\":{}},"
            + "\"item_a\":{\"type\":\"item\",\"tag\":\"item\",\"fields\":{\"quantity\":\"3\"}},"
            + "\"tip_b\":{\"type\":\"tip\",\"tag\":\"tip\",\"fields\":{\"text\":\"\"},"
            + "\"rules\":[{\"condition\":\"${item_a.fields.quantity}>2\",\"target\":{\"fields\":{\"text\":\"at most 2\"}}}]},"
            + "\"popupCoupon\":{\"type\":\"popupCoupon\",\"tag\":\"popup\",\"fields\":{\"popupType\":\"coupon\"}},"
            + "\"submit_1\":{\"type\":\"submit\",\"tag\":\"submit\",\"position\":\"footer\",\"fields\":{}}},"
            + "\"container\":{\"data\":[]},"
            + "\"hierarchy\":{\"root\":\"root\",\"structure\":{\"root\":[\"title_1\",\"item_a\",\"tip_b\",\"popupCoupon\",\"submit_1\"]}}}}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Page page;

    @Before
    public void setUp() {
        // Each test gets its own answer folder and an empty sent list.
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        Mtop.clearSent();
        page = new Page(RuntimeEnvironment.getApplication());
        page.getDataManager().setNetworkAdapter(new Adapter(RuntimeEnvironment.getApplication()));
    }

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
        Mtop.clearSent();
    }

    private void answer(String api, String body) throws Exception {
        // Writes one api's reply as api_1.0.json in the folder the property points to.
        Files.write(new File(folder.getRoot(), api + "_1.0.json").toPath(), body.getBytes("UTF-8"));
    }

    private static List<String> names(List<DMViewModel> floors) {
        List<String> names = new ArrayList<>();
        for (DMViewModel floor : floors) {
            names.add(floor.getFloorName());
        }
        return names;
    }

    @Test
    public void askedPageIsSortedIntoSectionsWithoutPopups() throws Exception {
        // replaceFirst inserts "ret":["SUCCESS::ok"] at the top level, turning PAGE into a
        // successful answer of the form {"ret":[...],"data":{...}}.
        answer("mtop.halo.test.render", PAGE.replaceFirst("\\{", "{\"ret\":[\"SUCCESS::ok\"],"));
        page.getDataManager().render();
        // Runs the posted result handling before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        BaseDataSource source = page.getDataManager().getDataSource();
        assertEquals(List.of("title"), names(source.getHeader()));
        assertEquals(List.of("submit"), names(source.getFooter()));
        assertTrue(names(source.getBody()).containsAll(List.of("item", "tip")));
        // The popupCoupon floor is kept out of the body.
        assertFalse(names(source.getBody()).contains("popupCoupon"));
        assertTrue(page.errors.isEmpty());
    }

    @Test
    public void failedPageShowsTheErrorPage() {
        // With no answer file the query fails: there is no data source, and exactly one coded
        // error page is shown.
        page.getDataManager().render();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(page.getDataManager().getDataSource());
        assertEquals(1, page.errors.size());
        assertFalse(page.errors.get(0).isEmpty());
    }

    @Test
    public void answeredPageThatCannotBeBuiltShowsTheErrorPage() throws Exception {
        // The ret is successful but there is no data, so the answer arrives and no page can be
        // built from it.
        answer("mtop.halo.test.render", "{\"ret\":[\"SUCCESS::ok\"]}");
        page.getDataManager().render();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, page.errors.size());
    }

    @Test
    public void metRuleIsAnsweredLocallyAndAnUnmetOneAsksTheGateway() {
        // render(String) builds the page straight from the string; the first assert below shows
        // that no request was sent.
        page.getDataManager().render(PAGE);
        IDMComponent item = page.getDataManager().getDmContext().getComponentByName("item_a");
        // item_a has quantity 3, so 3 > 2 meets tip_b's rule, and the change is answered locally
        // with no request.
        page.getDataManager().async(item, page.getEventHandler().buildEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(String.valueOf(Mtop.sent()), Mtop.sent().isEmpty());

        // With quantity 1, 1 > 2 fails, so async sends a request on the async api whose data names
        // item_a.
        page.getDataManager().render(PAGE.replace("\"quantity\":\"3\"", "\"quantity\":\"1\""));
        item = page.getDataManager().getDmContext().getComponentByName("item_a");
        page.getDataManager().async(item, page.getEventHandler().buildEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(String.valueOf(Mtop.sent()), Mtop.sent().stream().anyMatch(r -> "mtop.halo.test.async".equals(r.apiName)
                && String.valueOf(r.data).contains("item_a")));
    }

    @Test
    public void failedSubmitRollsTheEventBack() {
        page.getDataManager().render(PAGE);
        final boolean[] rolledBack = {false};
        BaseEvent event = page.getEventHandler().buildEvent();
        // The rollback handler sets the flag. No answer file exists for the submit api, so the
        // submit fails.
        event.setRollbackHandler(() -> rolledBack[0] = true);
        page.getDataManager().submit(event);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(String.valueOf(Mtop.sent()), Mtop.sent().stream().anyMatch(r -> "mtop.halo.test.submit".equals(r.apiName)));
        // The submit request was sent, and its failure ran the rollback.
        assertTrue(rolledBack[0]);
    }
}
