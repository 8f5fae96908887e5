/*
 * Builds a SearchNativeFragment on an SDK core whose child page factory makes a proxy normal child
 * page that records every method name called on it, in order, and returns pageView from getView.
 * After commitNow adds the fragment, the test checks that the fragment's view is that page view,
 * that the datasource's page trace session is the fragment, and the order of calls:
 * setTabArguments first, bindWithData before bindHeaderPartner. A later setUserVisibleHint(true)
 * must not bind data again.
 */
package com.taobao.android.searchbaseframe.business.srp.viewpager.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.SearchFrameSDK;
import com.taobao.android.searchbaseframe.business.srp.ChildPageFactory;
import com.taobao.android.searchbaseframe.business.srp.childpage.normal.IBaseSrpNormalChildPageWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.PageModel;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.context.ISearchContext;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * A native search tab: its child page comes from the core's child page factory; once the fragment
 * is shown it binds the page and shares the header with it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SearchNativeFragmentTest {

    @Test
    public void shownFragmentShowsTheFactoryPageAndBindsItOnce() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SCore core = SearchFrameSDK.startInit().setContext(activity).finish();
        final List<String> calls = new ArrayList<>();
        final FrameLayout pageView = new FrameLayout(activity);
        // One handler serves every page the creator makes, so calls from all of them go into the
        // same list.
        final InvocationHandler recorder = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                calls.add(method.getName());
                if ("getView".equals(method.getName())) {
                    return pageView;
                }
                // A proxy returning null for a primitive boolean would throw NullPointerException,
                // so boolean methods get false.
                return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
            }
        };
        ChildPageFactory factory = new ChildPageFactory();
        factory.normalChildPageWidget = new Creator<BaseSrpParamPack, IBaseSrpNormalChildPageWidget>() {
            @Override
            public IBaseSrpNormalChildPageWidget create(BaseSrpParamPack pack) {
                return (IBaseSrpNormalChildPageWidget) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[]{IBaseSrpNormalChildPageWidget.class}, recorder);
            }
        };
        // Set on the core before the fragment is given the core and initialised.
        core.factory().setChildPage(factory);

        BaseSearchDatasource<BaseSearchResult, Void> datasource = new BaseSearchDatasource<>(core);
        PageModel<BaseSearchDatasource<BaseSearchResult, Void>> pageModel =
                new PageModel<>(datasource, new ISearchContext() {});
        WidgetModelAdapter<BaseSearchDatasource<BaseSearchResult, Void>> model = new WidgetModelAdapter<>(pageModel, datasource);

        SearchNativeFragment fragment = new SearchNativeFragment();
        fragment.setSCore(core);
        // Tab "all" at index 1; getTabIndex must later return that 1.
        fragment.setTabArguments("all", 1);
        fragment.init(new BaseSrpParamPack(activity, null, model));
        // commitNow runs the transaction at once, so the fragment's view exists when the asserts
        // below run.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        assertSame(pageView, fragment.getView());
        assertSame(fragment, datasource.getPageTraceSession());
        assertEquals(1, fragment.getTabIndex());
        assertEquals("setTabArguments", calls.get(0));
        // indexOf finds the first call of each name, so only the first bind and first header bind
        // are compared.
        assertTrue(calls.toString(), calls.indexOf("bindWithData") < calls.indexOf("bindHeaderPartner"));
        assertTrue(calls.contains("showHeaderWidgets"));
        assertTrue(calls.contains("updateSharedComponent"));
        assertTrue(calls.contains("postEvent"));

        // Counts the binds so far rather than assuming one, then checks that setUserVisibleHint
        // adds none.
        int binds = count(calls, "bindWithData");
        fragment.setUserVisibleHint(true);
        assertEquals("data is bound once", binds, count(calls, "bindWithData"));
    }

    /**
     * Counts exact name matches; an empty list gives 0.
     */
    private static int count(List<String> calls, String name) {
        int n = 0;
        for (String c : calls) {
            if (c.equals(name)) {
                n++;
            }
        }
        return n;
    }
}
