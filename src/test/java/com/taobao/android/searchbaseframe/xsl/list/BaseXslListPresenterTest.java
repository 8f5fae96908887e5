/*
 * Assembles an xsl page widget and list widget whose views are dynamic proxies, then drives the
 * list presenter through init, scroll requests, posted events and data updates. Creators set on a
 * fresh XslFactory hand out the proxies. Any list-view call the proxy does not answer itself is
 * logged into viewCalls as a "name[args]" string, which most asserts search. The layout manager
 * logs scrollToPositionWithOffset as "position@offset" instead of scrolling. The presenter's init
 * is held back until the header widget exists, and every test reads the shared fields that setUp
 * fills.
 */
package com.taobao.android.searchbaseframe.xsl.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.SearchFrameSDK;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.business.srp.widget.PageModel;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.context.ISearchContext;
import com.taobao.android.searchbaseframe.datasource.CellExposeListener;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.android.searchbaseframe.event.CellHeightUpdateEvent;
import com.taobao.android.searchbaseframe.event.ListTopRadius;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.event.SectionStartEvent;
import com.taobao.android.searchbaseframe.event.StickyTransparentEvent;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.xsl.SFXslConfig;
import com.taobao.android.searchbaseframe.xsl.XslFactory;
import com.taobao.android.searchbaseframe.xsl.childpage.event.XslChildPageEvent;
import com.taobao.android.searchbaseframe.xsl.listheader.IBaseXslListHeaderWidget;
import com.taobao.android.searchbaseframe.xsl.module.XslDatasource;
import com.taobao.android.searchbaseframe.xsl.module.XslSearchResult;
import com.taobao.android.searchbaseframe.xsl.page.BaseXslPageWidget;
import com.taobao.android.searchbaseframe.xsl.page.IBaseXslPagePresenter;
import com.taobao.android.searchbaseframe.xsl.page.IBaseXslPageView;
import com.taobao.android.searchbaseframe.xsl.section.SectionStyle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The xsl list presenter inside its page: sticky mask and section settings from the page, scrolls
 * that land a cell or a list header just under the sticky mask, and the section clip redrawn when
 * cell heights change.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BaseXslListPresenterTest {

    /** The presenter inits once the test has given the list its header widget. */
    static class Presenter extends BaseXslListPresenter {
        /**
         * Guards init: while false, any init call is skipped, so the real init runs only after
         * setUp has created the header widget and flips this to true.
         */
        boolean ready;

        @Override
        public void init() {
            if (ready) {
                super.init();
            }
        }
    }

    /** Records the scrolls asked of it. */
    static class Manager extends LinearLayoutManager {
        /**
         * Each entry is "position@offset"; the override never calls super, so the recycler never
         * actually moves.
         */
        final List<String> scrolls = new ArrayList<>();

        Manager(Context context) {
            super(context);
        }

        @Override
        public void scrollToPositionWithOffset(int position, int offset) {
            scrolls.add(position + "@" + offset);
        }
    }

    static class Items extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Row count the recycler sees; zero until a test sets it.
         */
        int count;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new View(parent.getContext())) {};
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }

    /**
     * Filled by the list-view proxy's default branch only, so calls answered in its switch never
     * show up here.
     */
    private final List<String> viewCalls = new ArrayList<>();
    private Activity activity;
    private XslDatasource source;
    private PageModel<XslDatasource> page;
    private BaseXslPageWidget pageWidget;
    private BaseXslListWidget listWidget;
    private Presenter presenter;
    private PartnerRecyclerView recycler;
    private Manager manager;
    private final Items items = new Items();
    private View stickyMask;
    /**
     * The header proxy returns this list itself, so a test's later changes are seen on the next
     * call.
     */
    private List<Integer> headerHeights = new ArrayList<>();
    /**
     * Cell positions the list-view proxy reports as currently on screen.
     */
    private final List<Integer> displayed = new ArrayList<>();

    /**
     * Proxies of methods with primitive return types cannot return null, since unboxing it would
     * throw. So the zero of the four primitive types handled is returned, and null for anything
     * else.
     */
    private static Object defaultFor(Class<?> type) {
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        if (type == float.class) return 0f;
        if (type == long.class) return 0L;
        return null;
    }

    @SuppressWarnings("unchecked")
    private <T> T proxy(Class<T> type, java.lang.reflect.InvocationHandler handler) {
        // Proxy over one interface; the handler answers every call.
        return (T) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{type}, handler);
    }

    @SuppressWarnings("unchecked")
    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SCore core = SearchFrameSDK.startInit().setContext(activity).finish();
        // The xsl config is installed and the new factory set on the core before any widget
        // exists, so the creators assigned below are the ones the widgets pick up.
        SFXslConfig.install(core);
        XslFactory xsl = new XslFactory();
        core.factory().setXsl(xsl);

        recycler = new PartnerRecyclerView(activity);
        manager = new Manager(activity);
        recycler.setLayoutManager(manager);
        recycler.setAdapter(items);
        final RelativeLayout listRoot = new RelativeLayout(activity);
        final FrameLayout pageRoot = new FrameLayout(activity);
        stickyMask = new View(activity);
        // Laying the mask out at 0..100 makes it 100 high, the figure the scroll offsets in
        // gotoCell and gotoListHeader are measured from.
        stickyMask.layout(0, 0, 300, 100);

        xsl.page().pagePresenter = v -> proxy(IBaseXslPagePresenter.class, (p, m, a) -> defaultFor(m.getReturnType()));
        xsl.page().pageView = v -> proxy(IBaseXslPageView.class, (p, m, a) -> {
            if ("getView".equals(m.getName()) || "createView".equals(m.getName())) return pageRoot;
            // 2000 is what the presenter's visible-bottom getter is expected to return.
            if ("getViewPagerBottom".equals(m.getName())) return 2000;
            return defaultFor(m.getReturnType());
        });
        // The creator keeps the presenter it makes in the field, so tests reach the very one the
        // widget uses.
        xsl.list().listPresenter = v -> presenter = new Presenter();
        xsl.list().listView = v -> proxy(IBaseXslListView.class, (p, m, a) -> {
            switch (m.getName()) {
                case "getRecyclerView": return recycler;
                case "getDisplayedCell":
                    // Like the list's recycler: the output holds only the cells on screen now.
                    ((SparseArrayCompat<Boolean>) a[a.length - 1]).clear();
                    for (int key : displayed) {
                        ((SparseArrayCompat<Boolean>) a[a.length - 1]).put(key, true);
                    }
                    return null;
                case "getView": case "createView": return listRoot;
                case "getHeaderContainer": case "getFooterContainer": case "getStickyContainer":
                    return new FrameLayout(activity);
                default:
                    // Methods called with no arguments get a null array and are logged by bare
                    // name, as "invalidateDecoration" and "scrollToTop" are looked for.
                    viewCalls.add(m.getName() + (a == null ? "" : Arrays.toString(a)));
                    return defaultFor(m.getReturnType());
            }
        });
        xsl.list().listHeaderWidget = pack -> proxy(IBaseXslListHeaderWidget.class, (p, m, a) -> {
            if ("getStickyMaskView".equals(m.getName())) return stickyMask;
            if ("getHeaderHeights".equals(m.getName())) return headerHeights;
            return defaultFor(m.getReturnType());
        });

        source = new XslDatasource(core);
        // The page starts on this datasource; the scroll test swaps the page's current datasource
        // away from it and back.
        page = new PageModel<>(source, new ISearchContext() {});
        WidgetModelAdapter<XslDatasource> model = new WidgetModelAdapter<>(page, source);
        // The module proxy answers every call with the zero or null default.
        IWidgetHolder module = proxy(IWidgetHolder.class, (p, m, a) -> defaultFor(m.getReturnType()));
        pageWidget = new BaseXslPageWidget(activity, module, model, null, null);
        listWidget = new BaseXslListWidget(activity, pageWidget, model, null, null);
        // The header widget must exist before init runs, since init reads its sticky mask and
        // header heights.
        listWidget.createHeaderWidget();
        presenter.ready = true;
        // ready is now true, so this runs the real init.
        presenter.init();
    }

    @Test
    public void initHandsTheHeaderStickyMaskAndSectionSettingsToTheView() {
        // The list widget's root is the page widget it was built under.
        assertSame(pageWidget, listWidget.getRoot());
        assertTrue(viewCalls.toString(), viewCalls.contains("setUpSticky[" + stickyMask + "]"));
        // No page config: paddings 0 and margin/spacing -1, sections not observed.
        assertTrue(viewCalls.toString(), viewCalls.contains("setListPadding[0, 0, 0]"));
        assertTrue(viewCalls.toString(), viewCalls.contains("setItemSpacingAndMargin[-1, -1]"));
        assertTrue(viewCalls.toString(), viewCalls.contains("initSectionLayout[false, " + presenter + "]"));
        // The value comes from the page view's getViewPagerBottom, stubbed at 2000.
        assertEquals(2000, presenter.getRecyclerViewVisibleBottom());
    }

    @Test
    public void gotoCellLandsTheCellUnderTheStickyMaskAndClampsTheIndex() {
        items.count = 10;
        // Header rows and total rows are read before the calls, because the expected positions are
        // built from them.
        int headers = recycler.getHeaderViewsCount();
        int rows = recycler.getItemCount();
        presenter.gotoCell(3, false, 20);
        // This second call passes true and adds no entry to the recorded scrolls.
        presenter.gotoCell(-5, true, 0);
        // Cell 3 comes after the list's header rows; the mask is 100 high and the offset 20, so the
        // cell's top lands at 100 - 1 - 20. A negative index goes to the first cell.
        assertEquals(Arrays.asList((3 + headers) + "@79"), manager.scrolls);
        // 50 is past the last row, so rows - 1 is taken; with offset 0 the top lands at 100 - 1 -
        // 0 = 99.
        presenter.gotoCell(50, false, 0);
        // An index past the end is clamped to the last row before the header rows are added.
        assertEquals((rows - 1 + headers) + "@99", manager.scrolls.get(1));
    }

    @Test
    public void gotoListHeaderScrollsPastTheHeaderTopByThreePixels() {
        headerHeights.addAll(Arrays.asList(200, 500));
        // Index 1 reads 500 from the heights list, giving offset -(500 + 3) + 100 = -403 at
        // position 0.
        presenter.gotoListHeader(1, false);
        presenter.gotoListHeader(9, false);
        headerHeights.clear();
        presenter.gotoListHeader(0, false);
        // -(500 + 3) + 100; an index past the end takes the last header; no headers: -(0 + 3) + 100.
        assertEquals(Arrays.asList("0@-403", "0@-403", "0@97"), manager.scrolls);
    }

    @Test
    public void scrollToCellIsIgnoredWhileAnotherTabIsShown() {
        items.count = 10;
        // A different datasource on the same core becomes the page's current one, so the list's
        // own tab is no longer shown.
        page.setCurrentDatasource(new XslDatasource(source.c()));
        listWidget.postEvent(XslChildPageEvent.ScrollToCell.create(2, false, 0));
        assertTrue(manager.scrolls.isEmpty());
        page.setCurrentDatasource(source);
        listWidget.postEvent(XslChildPageEvent.ScrollToCell.create(2, false, 0));
        // With this list's datasource current again, cell 2 is reached after the header rows,
        // landing at 100 - 1 - 0 = 99.
        assertEquals(Arrays.asList((2 + recycler.getHeaderViewsCount()) + "@99"), manager.scrolls);
    }

    @Test
    public void stickyEventsReachTheListView() {
        // Each event posted on the list widget ends up as the matching view setter call, carrying
        // the same value.
        listWidget.postEvent(new SectionStartEvent(120));
        listWidget.postEvent(new StickyTransparentEvent(true));
        listWidget.postEvent(new ListTopRadius(16));
        assertTrue(viewCalls.toString(), viewCalls.contains("setSectionStart[120]"));
        assertTrue(viewCalls.toString(), viewCalls.contains("setStickyTransparent[true]"));
        assertTrue(viewCalls.toString(), viewCalls.contains("setListTopRadius[16]"));
    }

    @Test
    public void cellHeightChangeRedrawsTheClipOnlyWhenSectionsClip() {
        XslSearchResult result = new XslSearchResult();
        BaseCellBean section = new BaseCellBean();
        section.isSection = true;
        section.ownedSectionStyle = new SectionStyle(0, 0, true);
        BaseCellBean clipped = new BaseCellBean();
        // The section and the clipped cell share one style object; the outside cell has none.
        clipped.ownedSectionStyle = section.ownedSectionStyle;
        clipped.clipHeight = 30;
        BaseCellBean outside = new BaseCellBean();
        outside.clipHeight = 40;
        result.addCell(section);
        result.addCell(clipped);
        result.addCell(outside);
        // The presenter reads the datasource's total result when a height event arrives.
        source.setTotalSearchResult(result);

        listWidget.postEvent(new CellHeightUpdateEvent());
        // Idling the main looper runs any work the handler posted before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // Without the result's section-clip flag, a height change does not redraw the decoration.
        assertFalse(viewCalls.contains("invalidateDecoration"));

        result.setHasSectionClip(true);
        listWidget.postEvent(new CellHeightUpdateEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(viewCalls.toString(), viewCalls.contains("invalidateDecoration"));
    }

    @Test
    public void newSearchClearsTheClipOfCellsOutsideClippingSectionsAndGoesToTheTop() {
        XslSearchResult result = new XslSearchResult();
        result.setHasSectionClip(true);
        BaseCellBean section = new BaseCellBean();
        section.isSection = true;
        section.ownedSectionStyle = new SectionStyle(0, 0, true);
        BaseCellBean clipped = new BaseCellBean();
        clipped.ownedSectionStyle = section.ownedSectionStyle;
        clipped.clipHeight = 30;
        BaseCellBean outside = new BaseCellBean();
        outside.clipHeight = 40;
        result.addCell(section);
        result.addCell(clipped);
        result.addCell(outside);
        source.setTotalSearchResult(result);

        // The event is posted on the datasource itself, not on the widget.
        source.postEvent(SearchEvent.After.create(true));
        shadowOf(Looper.getMainLooper()).idle();

        // The cell inside the clipping section keeps its 30, while the cell with no section style
        // is reset to 0.
        assertEquals(30, clipped.clipHeight);
        assertEquals(0, outside.clipHeight);
        assertTrue(viewCalls.toString(), viewCalls.contains("scrollToTop"));
        assertTrue(viewCalls.toString(), viewCalls.contains("invalidateDecoration"));
    }

    @Test
    public void partialAnswerChangesThenInsertsOnlyTheCellsItTouched() {
        XslSearchResult result = new XslSearchResult();
        for (int i = 0; i < 14; i++) {
            result.addCell(new BaseCellBean());
        }
        source.setTotalSearchResult(result);
        XslDatasource.XslSearchConfig config = new XslDatasource.XslSearchConfig();
        // With 14 cells now, updating from 4 with an old count of 10 changes 10 - 4 = 6 cells and
        // inserts 14 - 10 = 4.
        config.setUpdateFrom(4);
        config.setOldCount(10);
        result.setSearchConfig(config);
        // Calls logged during setUp are dropped so the assert sees only this update's calls, in
        // order.
        viewCalls.clear();

        presenter.onNotifyListInAfterEvent(result);

        // Cells 4..9 changed, 4 new ones from 10, then the whole list once more.
        String adapter = String.valueOf(presenter.getAdapter());
        assertEquals(Arrays.asList("changeCellWithNotify[4, 6, " + adapter + "]",
                "insertCellWithNotify[10, 4, " + adapter + "]", "notifyDataSetChanged"), viewCalls);
    }

    @Test
    public void cellsReportAppearOnceAndDisappearWhenScrolledAwayOrPaused() {
        XslSearchResult result = new XslSearchResult();
        for (int i = 0; i < 5; i++) {
            result.addCell(new BaseCellBean());
        }
        source.setTotalSearchResult(result);
        final List<String> seen = new ArrayList<>();
        listWidget.addExposeListener(new CellExposeListener() {
            @Override
            public void onAppear(int position, BaseTypedBean data, BaseSearchResult r, BaseSearchDatasource ds) {
                seen.add("appear:" + position);
            }

            @Override
            public void onDisappear(int position, BaseTypedBean data, long showTime, BaseSearchResult r,
                                    BaseSearchDatasource ds) {
                seen.add("disappear:" + position);
            }
        });

        // First pass: 0 and 1 appear. Second pass: 1 is still shown and does not appear again, 2
        // appears and 0 disappears.
        displayed.addAll(Arrays.asList(0, 1));
        presenter.updateOnOffsetChanged();
        displayed.clear();
        displayed.addAll(Arrays.asList(1, 2));
        presenter.updateOnOffsetChanged();
        assertEquals(Arrays.asList("appear:0", "appear:1", "appear:2", "disappear:0"), seen);

        seen.clear();
        // After pause, the next offset update reports both still-displayed cells as gone, although
        // displayed still holds 1 and 2.
        presenter.onPause();
        presenter.updateOnOffsetChanged();
        assertEquals(Arrays.asList("disappear:1", "disappear:2"), seen);
    }
}
