/*
 * Checks the address-choice flow. The select-address event opens a NoticeDialog, and agreeing
 * sends the address authorisation request. Only a "model": true answer marks the address component
 * with isAddrAuthed and leads to an async order request. chooseAfterAgreeing builds a new
 * activity, page and render for each call and writes the stubbed answer if one is given. It then
 * fires the event through the engine's handler, clicks the dialog's button 1, and checks that the
 * authorisation was sent. The tests go on to read the component's fields and the Mtop stub's sent
 * log.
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
import com.alibaba.android.halo.base.dx.HaloDXUserContext;
import com.alibaba.global.floorcontainer.widget.FloorContainerView;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.quatavio.astore.buness.constants.AstoreSubcriberConstants;
import com.taobao.quatavio.astore.buness.data.MJRequestManager;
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

import java.io.File;
import java.nio.file.Files;

import mtopsdk.mtop.intf.Mtop;

/**
 * Choosing the delivery address before the address is shared: the user agrees in the dialog, the
 * authorisation is asked for, and on the SafeHandler's 90111 the order is marked and sent to the
 * order page's async api (90112 leaves it unmarked).
 */
@RunWith(RobolectricTestRunner.class)
public class MJSelectAddressSubscriberTest {
    /**
     * The authorisation api name, which also forms the stem of its answer file name.
     */
    private static final String API = "mtop.taobao.taojie.tbaddrauth";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The same minimal host as in the other tests, built with the order page's DX biz type.
     */
    static class Page extends HaloBaseSDK {
        Page(Context context) {
            super(context, new FloorContainerView(context), AstoreSubcriberConstants.MJ_DX_BIZ_TYPE);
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

    @Before
    public void setUp() {
        // Points the stub at this test's empty folder and starts an empty sent log.
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        Mtop.clearSent();
    }

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
        Mtop.clearSent();
    }

    /**
     * Returns the rendered address component, so callers can read what the flow wrote into its
     * fields.
     */
    private IDMComponent chooseAfterAgreeing(String answer) throws Exception {
        // A null answer writes no file for the authorisation api.
        if (answer != null) {
            // The file is named <api>_1.0.json, which is where the stub looks for this api's
            // answer.
            Files.write(new File(folder.getRoot(), API + "_1.0.json").toPath(), answer.getBytes("UTF-8"));
        }
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Page page = new Page(activity);
        page.registerEventSubscriber(AstoreSubcriberConstants.SELECT_ADDRESS_KEY, MJSelectAddressSubscriber.class);
        // Agreeing sends a real request through MJRequestManager, and this adapter routes it into
        // the Mtop stub.
        page.getDataManager().setNetworkAdapter(new MJRequestManager(activity));
        // The address floor's deliverId "7" matches the "7" passed with the event below.
        page.getDataManager().render("{\"data\":{\"data\":{\"root\":{\"type\":\"root\",\"tag\":\"root\",\"fields\":{}},"
                + "\"address_1\":{\"type\":\"address\",\"tag\":\"address\",\"fields\":{\"deliverId\":\"7\"}}},"
                + "\"container\":{\"data\":[]},\"hierarchy\":{\"root\":\"root\",\"structure\":{\"root\":[\"address_1\"]}}}}");
        IDMComponent component = page.getDataManager().getDmContext().getComponentByName("address_1");

        DMViewModel viewModel = new DMViewModel(component);
        HaloDXUserContext userContext = new HaloDXUserContext(viewModel);
        userContext.setHaloSDK(page);
        DXRuntimeContext runtimeContext = new DXRuntimeContext(null);
        runtimeContext.setDxUserContext(userContext);
        // The tap on the address floor's template: its halo event handler (id 2284520640688129281).
        page.getViewManager().getEngineRouter().getEngine().getEventHandler(2284520640688129281L)
                .handleEvent(new DXEvent(2284520640688129281L), new Object[]{AstoreSubcriberConstants.SELECT_ADDRESS_KEY, "7"}, runtimeContext);
        // Takes the last dialog Robolectric saw. The cast fails if the subscriber opened some
        // other kind of dialog.
        NoticeDialog dialog = (NoticeDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Clicking button 1 stands for the user agreeing, which starts the authorisation request.
        dialog.getButton(1).performClick();
        // Runs the stub's answer and the handler messages that follow it on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // Prints the sent log if the authorisation request is missing.
        assertTrue(String.valueOf(Mtop.sent()), Mtop.sent().stream().anyMatch(r -> API.equals(r.apiName)));
        return component;
    }

    @Test
    public void authorisedAddressIsMarkedAndSent() throws Exception {
        IDMComponent component = chooseAfterAgreeing("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":true}}");
        // The mark is stored as the string "true".
        assertEquals("true", component.getFields().getString("isAddrAuthed"));
        // The async order request's data must carry the new mark together with ultronVersion 2.5.
        assertTrue(String.valueOf(Mtop.sent()), Mtop.sent().stream().anyMatch(r -> "mtop.trade.order.async.astore".equals(r.apiName)
                && String.valueOf(r.data).contains("isAddrAuthed") && String.valueOf(r.data).contains("ultronVersion") && String.valueOf(r.data).contains("2.5")));
    }

    @Test
    public void refusedOrFailedAuthorisationLeavesTheOrderUnmarked() throws Exception {
        // A "model": false answer leaves the field absent, so getString returns null.
        assertEquals(null, chooseAfterAgreeing("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":false}}").getFields().getString("isAddrAuthed"));
        assertEquals(null, chooseAfterAgreeing(null).getFields().getString("isAddrAuthed"));
    }
}
