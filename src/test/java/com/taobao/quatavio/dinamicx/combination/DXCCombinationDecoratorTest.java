/*
 * Builds a DX page decorator with a render request and records, in order, each callback it makes
 * to the UI status listener and the render refresh listener. Mtop's answers property is cleared,
 * and the test expects the first render to fail. It checks that the render API was sent and that
 * the callbacks were progress, dismiss, error view and then the refresh failure, with no toast,
 * success or hideErrorView.
 */
package com.taobao.quatavio.dinamicx.combination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.taobao.quatavio.dinamicx.listener.IRenderRefreshListener;
import com.taobao.quatavio.dinamicx.listener.IUIStausListener;
import com.taobao.quatavio.dinamicx.net.DXCRequest;

import mtopsdk.mtop.intf.Mtop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * A DX page's first render that fails reaches the decorator's DXCSafeHandler, which shows the
 * error view (not a toast, as nothing has rendered yet) and tells the refresh listener.
 */
@RunWith(RobolectricTestRunner.class)
public class DXCCombinationDecoratorTest {

    @Before
    public void setUp() {
        // Clears any answers directory a previous test set, and empties the record of sent
        // requests, so get(0) below is this page's own request.
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
        Mtop.clearSent();
    }

    @Test
    public void aFailedFirstRenderShowsTheErrorView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each listener callback appends a tag here, so the list records both which callbacks ran
        // and their order.
        final List<String> seen = new ArrayList<>();
        DXCCombinationDecorator decorator = new DXCCombinationDecorator.Builder(activity, "shs", "home")
                .withRenderRequest(new DXCRequest(new DXCRequest.DXCApi("mtop.example.dx.render", "1.0", false)))
                .withIuiStausListener(new IUIStausListener() {
                    @Override
                    public void showProgressDialog() {
                        seen.add("progress");
                    }

                    @Override
                    public void dismissProgressDialog() {
                        seen.add("dismiss");
                    }

                    @Override
                    public void onErrorView(String error) {
                        seen.add("error");
                    }

                    @Override
                    public void hideErrorView() {
                        seen.add("hideError");
                    }

                    @Override
                    public void showToast(String content) {
                        seen.add("toast");
                    }
                })
                .withRenderRefreshListener(new IRenderRefreshListener() {
                    @Override
                    public void onRenderSuccess(String renderData) {
                        seen.add("success");
                    }

                    @Override
                    public void onRenderOnError(String errorMessage) {
                        seen.add("failed");
                    }
                })
                .build();

        decorator.buildPage(true);
        // Runs everything posted to the main looper, so callbacks queued during buildPage have
        // happened before the assertions read the list.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(!Mtop.sent().isEmpty());
        assertEquals("mtop.example.dx.render", Mtop.sent().get(0).apiName);
        // Comparing the whole list also proves that hideError, toast and success never ran.
        assertEquals(java.util.Arrays.asList("progress", "dismiss", "error", "failed"), seen);
        decorator.onDestroy();
    }
}
