/*
 * Wires a real BaseSrpErrorWidget to an SDK core whose list factory makes a real
 * BaseSrpErrorPresenter and a proxy error view that records each call by name and first argument
 * into shown. Each test sets the answer the Source will return, runs doNewSearch and mostly checks
 * the last recorded call. The widget's parent holder is a proxy that answers false for boolean
 * methods and null for the rest. setUp is called by hand in each test, as it also registers the
 * factories with the core.
 */
package com.taobao.android.searchbaseframe.business.srp.error.childpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.SearchFrameSDK;
import com.taobao.android.searchbaseframe.business.srp.ListFactory;
import com.taobao.android.searchbaseframe.business.srp.widget.PageModel;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.context.ISearchContext;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.android.searchbaseframe.net.ResultError;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;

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
 * The child page's error widget after a search: no answer is a program error, a failed answer a
 * network (or program) error with its code, an answer without cells "no product", and a good one
 * hides the widget.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BaseSrpErrorPresenterTest {

    /** A datasource whose next answer the test sets. */
    static class Source extends BaseSearchDatasource<BaseSearchResult, Void> {
        /**
         * Null until a test sets it, then returned by every search until changed; null is the
         * no-answer case.
         */
        BaseSearchResult next;

        Source(SCore core) {
            super(core);
        }

        @Override
        protected BaseSearchResult onSearch(boolean isNew) {
            // Returns the same answer whether the search is new or not.
            return next;
        }
    }

    /**
     * Each entry is the method name, plus ":" and the first argument when the call had any, e.g.
     * "showErrorCode:7".
     */
    private final List<String> shown = new ArrayList<>();

    private Source setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SCore core = SearchFrameSDK.startInit().setContext(activity).finish();
        ListFactory list = new ListFactory();
        list.errorPresenter = new Creator<Void, IBaseSrpErrorPresenter>() {
            @Override
            public IBaseSrpErrorPresenter create(Void v) {
                return new BaseSrpErrorPresenter();
            }
        };
        final FrameLayout errorFrame = new FrameLayout(activity);
        list.errorView = new Creator<Void, IBaseSrpErrorView>() {
            @Override
            public IBaseSrpErrorView create(Void v) {
                return (IBaseSrpErrorView) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[]{IBaseSrpErrorView.class}, new InvocationHandler() {
                            @Override
                            public Object invoke(Object proxy, Method method, Object[] args) {
                                // createView and getView both return the same frame, so the widget
                                // gets a real view; these two calls are not recorded.
                                if ("createView".equals(method.getName()) || "getView".equals(method.getName())) {
                                    return errorFrame;
                                }
                                // Only args[0] is kept; later arguments of a call are lost.
                                shown.add(method.getName() + (args == null ? "" : ":" + args[0]));
                                return null;
                            }
                        });
            }
        };
        // Set before the widget is constructed below, so the presenter and view creators are in
        // place when it is made.
        core.factory().setList(list);
        Source source = new Source(core);
        PageModel<Source> page = new PageModel<>(source, new ISearchContext() {});
        WidgetModelAdapter<Source> model = new WidgetModelAdapter<>(page, source);
        IWidgetHolder root = (IWidgetHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IWidgetHolder.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        // A proxy returning null for a primitive boolean would throw
                        // NullPointerException, so boolean methods get false and all others null.
                        return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                    }
                });
        // The widget is not kept in a variable; the tests reach it only through the Source's
        // searches and the recorded view calls.
        new BaseSrpErrorWidget(activity, root, model, new FrameLayout(activity), null);
        return source;
    }

    @Test
    public void noAnswerShowsAProgramError() {
        Source source = setUp();
        source.doNewSearch();
        // The message is the recorded list, so a failure prints every call made.
        assertTrue(shown.toString(), shown.contains("setVisibility:false"));
        assertEquals("showProgramError:no result returned", shown.get(shown.size() - 1));
    }

    @Test
    public void failedAnswerShowsTheNetErrorAndItsCode() {
        Source source = setUp();
        BaseSearchResult failed = new BaseSearchResult();
        // Code 7 is the value the last recorded call is expected to report.
        failed.setResultError(new ResultError(7, "timeout", true));
        source.next = failed;
        source.doNewSearch();
        // getError() returns the error set above, and string concatenation records it by its
        // string form, the same way the proxy does.
        assertTrue(shown.toString(), shown.contains("showNetError:" + failed.getError()));
        assertEquals("showErrorCode:7", shown.get(shown.size() - 1));
    }

    @Test
    public void emptyAnswerShowsNoProductAndAGoodOneHides() {
        Source source = setUp();
        // A result with no cells counts as an answer with nothing in it and is shown as no
        // product.
        source.next = new BaseSearchResult();
        source.doNewSearch();
        assertEquals("showNoProduct", shown.get(shown.size() - 1));

        BaseSearchResult good = new BaseSearchResult();
        good.addCell(new BaseCellBean());
        source.next = good;
        source.doNewSearch();
        // One cell makes the result non-empty, so the same widget is hidden again on the next
        // search.
        assertEquals("setVisibility:false", shown.get(shown.size() - 1));
    }
}
