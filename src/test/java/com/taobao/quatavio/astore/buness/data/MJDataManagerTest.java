/*
 * Tests the order page's data manager against the Mtop stub. The stub records each request sent
 * and answers from JSON files in the folder named by a system property. A minimal HaloBaseSDK
 * subclass hosts the manager. setUp points the answers property at a fresh temporary folder and
 * clears the sent log, and tearDown undoes both, so no test sees another's requests or answers.
 * One test reads back the render request's data and headers. The other submits twice, first with
 * no answer file and then with a success file, and watches which listener method fires.
 */
package com.taobao.quatavio.astore.buness.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.alibaba.android.halo.base.HaloBaseSDK;
import com.alibaba.android.halo.base.SDKTrackingModel;
import com.alibaba.android.halo.base.config.SpmConfig;
import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.global.floorcontainer.widget.FloorContainerView;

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

import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

/**
 * The order page's data: the render request carries the page's params (the client os is "native"
 * unless given) and its project tag; a submit's answer reaches the order listener, ok or not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MJDataManagerTest {

    /**
     * The smallest concrete host: its UI callbacks do nothing and its spm values are fixed, so
     * only the data manager's behaviour is under test.
     */
    static class Page extends HaloBaseSDK {
        Page(Context context) {
            super(context, new FloorContainerView(context));
            // Replaces the default data manager with MJDataManager, which the casts in both tests
            // rely on.
            setDataManager(new MJDataManager(this));
        }

        @Override public void initSdkInfo(@NonNull SDKTrackingModel model) { }

        @NonNull @Override public SpmConfig getSpmConfig() {
            return new SpmConfig() {
                @NonNull @Override public String getSpma() { return "a"; }
                @NonNull @Override public String getSpmb() { return "b"; }
                @NonNull @Override public String getPageName() { return "order_page"; }
            };
        }

        @Override public void showErrorPage(@NonNull String errorCode, @NonNull String errorMessage) { }
        @Override public void showErrorPage() { }
        @Override public void showLoading() { }
        @Override public void hideLoading() { }
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        // Each test gets an empty folder, so the stub answers nothing with success until a test
        // writes a file there.
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        Mtop.clearSent();
    }

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
        Mtop.clearSent();
    }

    /**
     * Returns the first recorded request with this api name. If none was sent, it fails and prints
     * the whole sent log.
     */
    private Mtop.SentRequest sent(String api) {
        for (Mtop.SentRequest request : Mtop.sent()) {
            if (api.equals(request.apiName)) {
                return request;
            }
        }
        // Including the full log in the error shows which apis were sent when the expected one is
        // missing.
        throw new AssertionError(api + " not sent: " + Mtop.sent());
    }

    @Test
    public void renderCarriesThePageParams() {
        Page page = new Page(RuntimeEnvironment.getApplication());
        MJDataManager dataManager = (MJDataManager) page.getDataManager();
        // Each argument has a distinct value, so each assertion below can tell which one landed
        // under which key.
        dataManager.setBuildRequesterParams("mj.buy", "tag-7", "{\"itemId\":\"1\"}", "buyNow", "");
        dataManager.render();
        // Runs the work posted to the main looper, so the request is in the sent log before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        Mtop.SentRequest render = sent("mtop.trade.order.render.astore");
        JSONObject data = JSON.parseObject(render.data);
        // Nothing passed in sets the client os, so it falls back to "native".
        assertEquals("native", data.getString("astoreOS"));
        assertEquals("tag-7", data.getString("projectTag"));
        assertEquals("mj.buy", data.getString("bizCode"));
        assertEquals("buyNow", data.getString("scenario"));
        assertEquals("2.5", data.getString("ultronVersion"));
        assertEquals("Shipping", data.getString("pageType"));
        // The project tag is also sent as an EagleEye-UserData header, in the form
        // scm_project=<tag>.
        assertEquals("scm_project=tag-7", render.headers.get("EagleEye-UserData"));
    }

    @Test
    public void submitAnswerReachesTheOrderListener() throws Exception {
        Page page = new Page(RuntimeEnvironment.getApplication());
        MJDataManager dataManager = (MJDataManager) page.getDataManager();
        // A one-element array lets the anonymous listener store a result that the test reads
        // afterwards.
        final String[] outcome = {null};
        dataManager.setCreateOrderResult(new MJDataManager.ICreateOrderResult() {
            @Override public void submitFailed(MtopResponse mtopResponse, BaseEvent baseEvent) {
                outcome[0] = "failed " + mtopResponse.getRetCode();
            }

            @Override public void submitSuccess(MtopResponse mtopResponse) {
                outcome[0] = "ok " + mtopResponse.getApi();
            }
        });
        // Renders a minimal page with only a root component, which gives the manager a context to
        // submit from without a render request.
        dataManager.render("{\"data\":{\"data\":{\"root\":{\"type\":\"root\",\"tag\":\"root\",\"fields\":{}}},"
                + "\"container\":{\"data\":[]},\"hierarchy\":{\"root\":\"root\",\"structure\":{}}}}");

        // No answer file exists yet, so the stub's answer is a failure and submitFailed must fire.
        dataManager.submit(page.getEventHandler().buildEvent());
        shadowOf(Looper.getMainLooper()).idle();
        // The outcome is used as the failure message, so a wrong result shows what actually
        // arrived.
        assertTrue(outcome[0], outcome[0].startsWith("failed "));

        // Answer files are named <api>_<version>.json. With this success answer in place, the
        // second submit reaches submitSuccess with the submit api's name.
        Files.write(new File(folder.getRoot(), "mtop.trade.order.submit.astore_1.0.json").toPath(),
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"orderId\":\"9\"}}".getBytes("UTF-8"));
        dataManager.submit(page.getEventHandler().buildEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ok mtop.trade.order.submit.astore", outcome[0]);
    }
}
