/*
 * Drives OrderSubmitSubscriber on Robolectric with a small HaloBaseSDK page that renders one
 * submit component flagged ADDR_NOT_AUTH. A DMViewModel fires the order-submit event, the test
 * clicks button 1 of the notice dialog that appears, runs the main looper, and checks that the
 * address-authorisation request went out. Each test either writes the answer file for that request
 * or leaves it out before submitting, then reads the isAddrAuthed field or the latest toast. setUp
 * and tearDown point the Mtop answers property at the per-test folder and empty the sent log, so
 * each test's checks see only its own requests.
 */
package com.taobao.quatavio.astore.buness.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.halo.base.DMViewModel;
import com.alibaba.android.halo.base.HaloBaseSDK;
import com.alibaba.android.halo.base.SDKTrackingModel;
import com.alibaba.android.halo.base.config.SpmConfig;
import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.global.floorcontainer.widget.FloorContainerView;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.quatavio.astore.buness.constants.AstoreSubcriberConstants;
import com.taobao.quatavio.ui.view.NoticeDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import mtopsdk.mtop.intf.Mtop;

/**
 * Submitting an order whose address is not shared yet: the user agrees in the dialog, the address
 * authorisation is asked for, and the SafeHandler takes its answer (90111 authorised, 90112 not).
 */
@RunWith(RobolectricTestRunner.class)
public class OrderSubmitSubscriberTest {
    /**
     * API name of the address-authorisation request. It names the answer file (API plus
     * "_1.0.json") and is matched against the apiName of each entry in Mtop.sent().
     */
    private static final String API = "mtop.taobao.taojie.tbaddrauth";

    /**
     * A fresh folder for each test; its path becomes the answers property, so an answer written in
     * one test is gone in the next.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The smallest concrete HaloBaseSDK the subscriber can run in: a real FloorContainerView and
     * the MJ_DX business type, with tracking, error pages and loading reduced to no-ops.
     */
    static class Page extends HaloBaseSDK {
        Page(Context context) {
            super(context, new FloorContainerView(context), AstoreSubcriberConstants.MJ_DX_BIZ_TYPE);
        }

        @Override public void initSdkInfo(@NonNull SDKTrackingModel model) { }

        /**
         * Fixed spm values and page name, returned as a new object on each call.
         */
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

    @Before
    public void setUp() {
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        Mtop.clearSent();
    }

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
        Mtop.clearSent();
    }

    private IDMComponent submitAfterAgreeing(String answer) throws Exception {
        // A null answer writes no file, so the authorisation request goes unanswered; the failed
        // case in the refusal test relies on this.
        if (answer != null) {
            Files.write(new File(folder.getRoot(), API + "_1.0.json").toPath(), answer.getBytes("UTF-8"));
        }
        // setup() takes the activity through create, start and resume, so the dialog has a window
        // to show in.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Page page = new Page(activity);
        // The subscriber is registered under the same key that handleHaloEvent fires below;
        // without this step nothing would receive the event.
        page.registerEventSubscriber(AstoreSubcriberConstants.GLOBAL_ORDER_SUBMIT_KEY, OrderSubmitSubscriber.class);
        // Renders a tree of a root plus one submit component; its submitGuideMessage with
        // guideType ADDR_NOT_AUTH is the case that brings up the consent dialog.
        page.getDataManager().render("{\"data\":{\"data\":{\"root\":{\"type\":\"root\",\"tag\":\"root\",\"fields\":{}},"
                + "\"submit_1\":{\"type\":\"submit\",\"tag\":\"submit\",\"fields\":{\"submitGuideMessage\":{\"guideType\":\"ADDR_NOT_AUTH\"}}}},"
                + "\"container\":{\"data\":[]},\"hierarchy\":{\"root\":\"root\",\"structure\":{\"root\":[\"submit_1\"]}}}}");
        // The component looked up by its key in the rendered data is the object whose fields the
        // tests read afterwards.
        IDMComponent component = page.getDataManager().getDmContext().getComponentByName("submit_1");

        // The view model wraps the submit component and needs the page set on it before it can
        // route the event.
        DMViewModel viewModel = new DMViewModel(component);
        viewModel.setHaloSDK(page);
        viewModel.handleHaloEvent(page.getFloorContainer(), AstoreSubcriberConstants.GLOBAL_ORDER_SUBMIT_KEY);
        // The event shows the dialog before returning; the cast throws if the latest dialog is of
        // any other type.
        NoticeDialog dialog = (NoticeDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Button 1 is the agree choice in this flow, and clicking it starts the authorisation
        // request.
        dialog.getButton(1).performClick();
        // Idling the main looper delivers the posted request and its answer before the checks run.
        shadowOf(Looper.getMainLooper()).idle();
        // If the authorisation request is missing, the failure message prints the whole sent list.
        assertTrue(String.valueOf(Mtop.sent()), Mtop.sent().stream().anyMatch(r -> API.equals(r.apiName)));
        return component;
    }

    @Test
    public void authorisedAddressIsMarkedOnTheOrder() throws Exception {
        // With model true the subscriber writes the string "true" into isAddrAuthed.
        IDMComponent component = submitAfterAgreeing("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":true}}");
        assertEquals("true", component.getFields().getString("isAddrAuthed"));
    }

    @Test
    public void refusedOrFailedAuthorisationLeavesTheOrderUnmarked() throws Exception {
        // Two separate submits, each with its own activity and page: first model false, then no
        // answer at all. Neither one sets isAddrAuthed.
        assertEquals(null, submitAfterAgreeing("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":false}}").getFields().getString("isAddrAuthed"));
        assertEquals(null, submitAfterAgreeing(null).getFields().getString("isAddrAuthed"));
    }

    @Test
    public void refusalWithoutAReasonToastsTheFallbackText() throws Exception {
        submitAfterAgreeing("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":false}}");
        // Model false with no reason in the answer falls back to this fixed toast text.
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
    }
}
