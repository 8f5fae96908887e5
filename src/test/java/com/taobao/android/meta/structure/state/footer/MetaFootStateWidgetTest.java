/*
 * Builds a real MetaFootStateWidget on a search SDK core, a MetaDataSource whose total result is a
 * MetaResult the tests fill with combos, and a MetaConfig whose foot view factory gives a FootView
 * that records its calls into shown. Tests set each combo's state and finished flag, call
 * updateFootState, and compare the recorded sequence: a visibility call, then at most one of
 * loading, noMore or error. The parent holder is a proxy that answers only method c, with the
 * core.
 */
package com.taobao.android.meta.structure.state.footer;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.taobao.android.meta.MetaConfig;
import com.taobao.android.meta.data.MetaCombo;
import com.taobao.android.meta.data.MetaDataSource;
import com.taobao.android.meta.data.MetaResult;
import com.taobao.android.meta.structure.MetaWidget;
import com.taobao.android.meta.structure.state.MetaState;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.SearchFrameSDK;
import com.taobao.android.searchbaseframe.business.srp.widget.PageModel;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.context.ISearchContext;
import com.taobao.android.searchbaseframe.widget.AbsView;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The meta list footer: hidden, loading, no more or error, from the states of the page's combos. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MetaFootStateWidgetTest {

    /**
     * Shared by FootView and the tests; it is cleared between steps so each assertion sees only
     * the calls from one updateFootState.
     */
    private final List<String> shown = new ArrayList<>();
    private MetaResult<MetaCombo> result;
    private MetaFootStateWidget widget;

    /**
     * An inner class, not static, so it can reach shown; it records calls instead of drawing
     * anything.
     */
    private class FootView extends AbsView<FrameLayout, IMetaFootStatePresenter> implements IMetaFootStateView {
        @Override
        public FrameLayout createView(Context context, @Nullable ViewGroup parent) {
            return new FrameLayout(context);
        }

        @Override
        public FrameLayout getView() {
            // Returns null rather than the view createView made; the tests read only the recorded
            // calls.
            return null;
        }

        @Override
        public void setVisible(boolean visible) {
            shown.add(visible ? "visible" : "hidden");
        }

        @Override
        public void showLoading() {
            shown.add("loading");
        }

        @Override
        public void showNoMore() {
            shown.add("noMore");
        }

        @Override
        public void showError() {
            shown.add("error");
        }
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        SCore core = SearchFrameSDK.startInit().setContext(app).finish();
        MetaDataSource<MetaCombo, MetaResult<MetaCombo>> datasource = new MetaDataSource<>(core);
        result = new MetaResult<>();
        // Tests add combos to this same result after setup, so each updateFootState sees the
        // combos added so far.
        datasource.setTotalSearchResult(result);
        MetaConfig config = new MetaConfig();
        // The factory ignores its argument and returns a new FootView on every call.
        config.setFootStateView(c -> new FootView());
        PageModel<MetaDataSource<MetaCombo, MetaResult<MetaCombo>>> pageModel = new PageModel<>(datasource, new ISearchContext() { });
        pageModel.setPageConfig(MetaWidget.CONFIG_KEY, config);
        IWidgetHolder parent = (IWidgetHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IWidgetHolder.class}, (proxy, method, args) -> "c".equals(method.getName()) ? core : null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        widget = new MetaFootStateWidget(activity, parent, new WidgetModelAdapter<>(pageModel, datasource), null, null);
    }

    /**
     * Adds the combo to the shared result in call order and returns it so a test can change its
     * state later.
     */
    private MetaCombo combo(MetaState state, boolean finished) {
        MetaCombo combo = new MetaCombo();
        combo.setState(state);
        combo.setFinished(finished);
        result.addCombo(combo);
        return combo;
    }

    @Test
    public void footerShowsLoadingWhileAComboLoadsMoreAndNoMoreWhenAllFinished() {
        combo(MetaState.DEFAULT, true);
        MetaCombo second = combo(MetaState.LOADING_MORE, false);
        widget.updateFootState();
        // One finished idle combo plus one loading more: the footer is shown and set to loading.
        assertEquals(List.of("visible", "loading"), shown);

        shown.clear();
        // With the second combo idle and finished too, every combo is finished, so noMore replaces
        // loading.
        second.setState(MetaState.DEFAULT);
        second.setFinished(true);
        widget.updateFootState();
        assertEquals(List.of("visible", "noMore"), shown);
    }

    @Test
    public void errorWinsOverFinishedCombosAndAnUnfinishedIdleListHidesTheFooter() {
        combo(MetaState.DEFAULT, true);
        MetaCombo failing = combo(MetaState.LOAD_MORE_ERROR, false);
        widget.updateFootState();
        // The LOAD_MORE_ERROR combo gives error although the other combo is finished.
        assertEquals(List.of("visible", "error"), shown);

        shown.clear();
        // failing stays unfinished but is now DEFAULT: nothing loads or fails and not all are
        // finished, so the footer is only hidden, with no state call after it.
        failing.setState(MetaState.DEFAULT);
        widget.updateFootState();
        assertEquals(List.of("hidden"), shown);
    }

    @Test
    public void loadMoreGoesToTheCallbackSetLast() {
        List<String> calls = new ArrayList<>();
        // doLoadMore before any callback is set must not throw; nothing is recorded for it.
        widget.getPresenter().doLoadMore();
        widget.getPresenter().setLoadMoreCallback(() -> calls.add("first"));
        // A second callback replaces the first instead of adding to it, so one doLoadMore calls
        // only "second".
        widget.getPresenter().setLoadMoreCallback(() -> calls.add("second"));
        widget.getPresenter().doLoadMore();
        assertEquals(List.of("second"), calls);
    }
}
