/*
 * Builds a SearchWebFragment on an SDK core whose child page factory holds a web child page
 * creator returning a proxy. The proxy returns webView from getView, stores the argument of each
 * one-argument call under the method name, and answers false for boolean methods. The first test
 * sets the URL before init and the extra params after it, adds the fragment with commitNow, and
 * expects both on the page and the page's view as the fragment's. The second gives a factory with
 * no web creator and expects init to throw.
 */
package com.taobao.android.searchbaseframe.business.srp.viewpager.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.SearchFrameSDK;
import com.taobao.android.searchbaseframe.business.srp.ChildPageFactory;
import com.taobao.android.searchbaseframe.business.srp.childpage.web.IBaseSrpWebChildPageWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** A web search tab: the web child page gets the tab's URL and extra params and is its view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SearchWebFragmentTest {

    @Test
    public void webPageGetsUrlAndParamsAndIsTheView() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SCore core = SearchFrameSDK.startInit().setContext(activity).finish();
        // Keyed by method name, so a repeated call keeps only its latest argument.
        final Map<String, Object> got = new HashMap<>();
        final FrameLayout webView = new FrameLayout(activity);
        ChildPageFactory factory = new ChildPageFactory();
        factory.webChildPageWidget = new Creator<BaseSrpParamPack, IBaseSrpWebChildPageWidget>() {
            @Override
            public IBaseSrpWebChildPageWidget create(BaseSrpParamPack pack) {
                return (IBaseSrpWebChildPageWidget) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[]{IBaseSrpWebChildPageWidget.class}, new InvocationHandler() {
                            @Override
                            public Object invoke(Object proxy, Method method, Object[] args) {
                                if ("getView".equals(method.getName())) {
                                    return webView;
                                }
                                // Only one-argument calls are recorded; calls with none or several
                                // are not.
                                if (args != null && args.length == 1) {
                                    got.put(method.getName(), args[0]);
                                }
                                return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                            }
                        });
            }
        };
        core.factory().setChildPage(factory);

        SearchWebFragment fragment = new SearchWebFragment();
        fragment.setSCore(core);
        fragment.setUrl("https://example.com/search?q=shoes");
        fragment.init(new BaseSrpParamPack(activity, null, null));
        // Set after init, yet expected on the page once the fragment is shown.
        fragment.setExtraParams(Collections.singletonMap("from", "tab"));
        // commitNow runs the transaction at once, so the page has its calls and the fragment its
        // view before the asserts.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        assertEquals("https://example.com/search?q=shoes", got.get("setTargetUrl"));
        assertEquals(Collections.singletonMap("from", "tab"), got.get("setExtraParams"));
        assertSame(webView, fragment.getView());
    }

    @Test
    public void withoutAWebCreatorTheTabCannotBeMade() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SCore core = SearchFrameSDK.startInit().setContext(activity).finish();
        // An empty ChildPageFactory has no webChildPageWidget creator.
        core.factory().setChildPage(new ChildPageFactory());
        SearchWebFragment fragment = new SearchWebFragment();
        fragment.setSCore(core);
        try {
            // init itself throws, before the fragment is ever added.
            fragment.init(new BaseSrpParamPack(activity, null, null));
            fail("a web tab needs a web child page creator");
        } catch (RuntimeException expected) {
            // The exact message is checked, so changing its text breaks this test.
            assertEquals("web child page widget has no creator", expected.getMessage());
        }
    }
}
