/*
 * Exercises the stdPop ability and the alert shown through it, using the native wrappers MegaAlert
 * and MegaStdPop on a FragmentActivity that is built fresh for each test after the kit's start
 * task. Every callback writes into the shared heard list, so each test asserts on what came back
 * and in what order: the confirm text, the close info map or the error codes. Pops are looked up
 * by activity and id with AKBasePopPresenter.getPopPresenter, and findWebView searches a pop's
 * container for its web view.
 */
package com.quanoto.android.megability_stdpop_kit;

// Needs the layout activity_mega_alert (tv_title, btn_confirm, btn_cancel) and the id pop_mgr.

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.ability.result.ErrorResult;
import com.quanoto.android.abilityidl.ability.AlertConfirmInfo;
import com.quanoto.android.abilityidl.ability.AlertParams;
import com.quanoto.android.abilityidl.ability.StdPopCloseParams;
import com.quanoto.android.abilityidl.ability.StdPopURLPopParams;
import com.quanoto.android.abilityidl.abilitynative.IMegaAlertEvents;
import com.quanoto.android.abilityidl.abilitynative.IMegaStdPopEvents;
import com.quanoto.android.abilityidl.abilitynative.MegaAlert;
import com.quanoto.android.abilityidl.abilitynative.MegaStdPop;
import com.quanoto.android.megability_kit.MegaInitTask;
import com.quanoto.android.runtime.environment.IntimeRuntime;
import com.taobao.android.abilityidl.callback.IMegaAbilityCallback;
import com.taobao.android.abilitykit.ability.pop.presenter.AKBasePopPresenter;
import com.taobao.android.abilitykit.ability.pop.presenter.AKPopViewPresenter;
import com.taobao.quatavio.R;
import com.taobao.themis.external.embed.TMSEmbed;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The "stdPop" ability as the app reaches it through the hub: native pops, their close and their errors. */
@RunWith(RobolectricTestRunner.class)
public class StdPopAbilityTest {

    /**
     * The host for the pops; it is rebuilt in setUp, so no pop carries over from one test to the
     * next.
     */
    private FragmentActivity page;
    /**
     * Everything the callbacks report, in the order it arrives; several asserts compare its
     * toString.
     */
    private final List<Object> heard = new ArrayList<>();

    @Before
    public void setUp() {
        new MegaInitTask().run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        IntimeRuntime.setTopActivity(null);
    }

    /**
     * Pops and their callbacks are posted to the main looper, so each test idles after acting and
     * before checking.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anAlertShowsInAPopAndItsConfirmReachesTheCaller() {
        AlertParams params = AlertParams.createInstanceOrNull();
        params.title = "确认删除";
        params.confirmButtonText = "确认";
        params.cancelButtonText = "取消";
        MegaAlert.createInstance().show(page, params, new IMegaAlertEvents() {
            @Override
            public void onConfirm(AlertConfirmInfo result) {
                heard.add("confirm " + result.confirm);
            }

            @Override
            public void onCancel(AlertConfirmInfo result) {
                heard.add("cancel");
            }

            @Override
            public void onError(ErrorResult result) {
                heard.add(result);
            }
        });
        idle();

        TextView title = page.findViewById(R.id.tv_title);
        // The title is found in the page's own view tree, so the alert's layout has to sit inside
        // the activity.
        assertNotNull("the alert page is not shown", title);
        assertEquals("确认删除", title.getText().toString());

        page.findViewById(R.id.btn_confirm).performClick();
        idle();

        // A single entry with confirm true means neither cancel nor error fired.
        assertEquals("[confirm true]", heard.toString());
        // After the confirm, the alert's views are gone from the page.
        assertNull(page.findViewById(R.id.tv_title));
    }

    @Test
    public void aTapOnTheMaskClosesThePopWithoutAResult() {
        // The pop id "mask" is the key for the presenter lookup below and comes back as "id" in
        // the close info.
        StdPopURLPopParams params = StdPopURLPopParams.createInstanceOrNull("miaojie://mega/alert", "mask");
        Map<String, Object> content = new HashMap<>();
        content.put("alertParams", AlertParams.createInstanceOrNull());
        params.content = content;
        MegaStdPop.createInstance().showNative(page, params, new IMegaStdPopEvents() {
            @Override
            public void onClose(Map<String, ?> result) {
                heard.add(result);
            }
        });
        idle();

        AKPopViewPresenter<?, ?> pop = (AKPopViewPresenter<?, ?>) AKBasePopPresenter.getPopPresenter(page, "mask");
        // The container view is the mask around the pop's content, so clicking it is the tap
        // outside that content.
        View mask = pop.getMContainerView();
        mask.performClick();
        idle();

        // The single close report must carry id "mask", isTrusted false and no result, and the
        // container must be detached from its parent.
        assertEquals(1, heard.size());
        Map<?, ?> info = (Map<?, ?>) heard.get(0);
        assertEquals("mask", info.get("id"));
        assertEquals(false, info.get("isTrusted"));
        assertNull(info.get("result"));
        assertNull(mask.getParent());
    }

    @Test
    public void aWebPageLoadsInThePopAndAWeexPageWithoutEngineFails() {
        // Gives the web and weex pops a screen in front to use; tearDown resets it to null.
        IntimeRuntime.setTopActivity(page);
        MegaStdPop.createInstance().showH5(page, "https://m.example.com/coupon.html", "web", new IMegaStdPopEvents() {
            @Override
            public void onError(ErrorResult result) {
                heard.add("web " + result.getCode());
            }
        });
        MegaStdPop.createInstance().showWeex2("https://m.example.com/mall?wh_weex=true", "weex", new IMegaStdPopEvents() {
            @Override
            public void onError(ErrorResult result) {
                heard.add("weex " + result.getCode());
            }
        });
        idle();

        // The web pop stays up under its id, and its web view is searched for because it can sit
        // at any depth in the container.
        AKPopViewPresenter<?, ?> web = (AKPopViewPresenter<?, ?>) AKBasePopPresenter.getPopPresenter(page, "web");
        assertNotNull(web);
        WebView view = findWebView(web.getMContainerView());
        assertNotNull(view);
        // The shadow records the last address loaded, so this shows the address reached the web
        // view itself and not only the pop.
        assertEquals("https://m.example.com/coupon.html", shadowOf(view).getLastLoadedUrl());
        // showWeex2 names no screen: its pop lies over the one in front, and fails there for want of
        // a weex engine, leaving nothing behind.
        assertEquals("[weex " + TMSEmbed.ERROR_NO_ENGINE + "]", heard.toString());
        assertNull(AKBasePopPresenter.getPopPresenter(page, "weex"));
    }

    /**
     * Depth-first search that checks the view itself first, then its children in index order, and
     * returns the first WebView found; it returns null when the tree holds none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void anUnknownPageAndAnUnknownPopAnswerErrors() {
        // An address with no registered native page must fail with the container-page-not-found
        // error.
        MegaStdPop.createInstance().showNative(page, "miaojie://mega/no_such_page", "p1", new IMegaStdPopEvents() {
            @Override
            public void onError(ErrorResult result) {
                heard.add(result.getCode());
            }
        });
        // Closing an id that was never shown must fail with the not-found error.
        MegaStdPop.createInstance().close(StdPopCloseParams.createInstanceOrNull("never_shown"), new IMegaAbilityCallback() {
            @Override
            public void onError(ErrorResult result) {
                heard.add(result.getCode());
            }
        });
        idle();

        // Both errors arrive in call order, page-not-found first and then not-found.
        assertEquals("[" + ErrorResult.StandardError.CONTAINER_PAGE_NOT_FOUND + ", "
                + ErrorResult.StandardError.NOT_FOUND + "]", heard.toString());
        // The failed show leaves no pop registered under "p1".
        assertTrue(AKBasePopPresenter.getPopPresenter(page, "p1") == null);
    }
}
