/*
 * Hosts the pages of a tabbed container: a full-size FrameLayout holds one child fragment per tab,
 * and an optional bottom tab bar is laid over it. onCreate reads the container model and the
 * initial-build flag from the arguments, onCreateView builds the page container, and onViewCreated
 * may add the first page under the initial-page tag. updateTabPageData then builds the tab bar,
 * fills the title bar and adopts that initial fragment as the current tab. Each tab change
 * refreshes the title bar and calls selectPage, which notifies the page's JS, shows a matching
 * child or adds a new one, and hides or destroys the outgoing tab. mCurrentTab, mTabBarHeight and
 * the page container's bottom margin are shared by tab-bar building, selection and visibility
 * toggling.
 */
package com.taobao.pha.core.tabcontainer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.phacontainer.IPHAContainer;
import com.taobao.pha.core.phacontainer.IPageFragment;
import com.taobao.pha.core.phacontainer.IUserTrack;
import com.taobao.pha.core.phacontainer.PHAContainerAdapter;
import com.taobao.pha.core.phacontainer.PHAContainerModel;
import com.taobao.pha.core.phacontainer.PageFragment;
import com.taobao.pha.core.phacontainer.ViewPagerFragment;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.LogUtils;
import com.taobao.quatavio.R;

import java.util.List;

public class TabFragment extends Fragment {

    public static final String TAG_FRAGMENT = "tag_tab_fragment";
    /**
     * Tag of the page added by buildInitialPageFragment; getCurrentPage and updateTabPageData find
     * it by this tag.
     */
    public static final String TAG_FRAGMENT_INITIAL_PAGE = "tag_initial_page";

    private FrameLayout mPageContainer;
    /**
     * The child fragment shown now; null until updateTabPageData adopts the initial page or
     * selectPage runs, and cast to IPageFragment when a tab is switched away.
     */
    private Fragment mCurrentTab;
    private PHAContainerModel mContainerModel;
    /**
     * When true, onViewCreated adds the first page before any tab bar exists.
     */
    private boolean mBuildPageInitial;
    private IUserTrack mUserTrack = PHAGlobal.instance().phaContainerUserTrackHandler();
    /**
     * Stays 0 unless an opaque tab bar was built; setTabBarViewVisibility restores this bottom
     * margin when the bar is shown again.
     */
    private int mTabBarHeight = 0;

    /**
     * Always adds page 0, not the selected index, and sets no page index; updateTabPageData
     * assigns the index later. A page with frames whose path has the tab header enabled by the
     * config gets a ViewPagerFragment; every other page gets a PageFragment.
     */
    private void buildInitialPageFragment(PHAContainerModel phaContainerModel) {

        if (phaContainerModel != null && phaContainerModel.pages.size() > 0) {

            PHAContainerModel.Page page = phaContainerModel.pages.get(0);

            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();

            Bundle bundle = new Bundle();
            bundle.putSerializable("key_page_model", page);
            bundle.putBoolean("key_build_page_initial", true);

            Fragment fragment;

            ITabContainerConfig tabContainerConfig = PHAGlobal.instance().tabContainerConfig();
            if (page.frames.size() > 0 && tabContainerConfig != null && tabContainerConfig.enableTabHeader(page.pagePath)) {
                fragment = Fragment.instantiate(getActivity(), ViewPagerFragment.class.getName(), bundle);
            } else {
                fragment = Fragment.instantiate(getActivity(), PageFragment.class.getName(), bundle);
            }

            ft.add(R.id.fragment_tab_page_container, fragment, TAG_FRAGMENT_INITIAL_PAGE);
            ft.addToBackStack(null);
            ft.commitAllowingStateLoss();
        }
    }

    private void buildTabBar(ViewGroup parent, int selectedIndex) {

        // A bar is built only with two or more items; otherwise no bar is added and the page keeps
        // a zero bottom margin.
        if (mContainerModel != null && mContainerModel.tabBar.items.size() > 1) {

            TabView tabView = new TabView(getContext());
            // The title bar is updated before the page switch, so selectPage reads page.title
            // after updateActionBar has filled or cleared it.
            tabView.setOnTabChangeListener(new TabView.OnTabChangeListener() {
                @Override
                public void onChange(int index, PHAContainerModel.TabBarItem item, boolean selected) {
                    updateActionBar(index);
                    selectPage(index);
                }
            });
            tabView.init(mContainerModel);

            // The model height is used directly as pixels; zero or negative falls back to 49dp.
            int tabHeight = mContainerModel.tabBar.height;
            if (tabHeight <= 0) {
                tabHeight = CommonUtils.dp2px(49);
            }

            // The inner params place the TabView in its vertical LinearLayout, while the
            // FrameLayout params with BOTTOM gravity place the bar over the root view from
            // onCreateView.
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, tabHeight);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, tabHeight);
            layoutParams.gravity = Gravity.BOTTOM;

            LinearLayout tabBarView = new LinearLayout(getContext());
            tabBarView.setId(R.id.pha_tab_bar_view);
            tabBarView.setOrientation(LinearLayout.VERTICAL);
            tabBarView.addView(tabView, layoutParams2);

            // Only an opaque tab bar pushes the page container up
            int alpha = (CommonUtils.parseColor(mContainerModel.tabBar.backgroundColor) >> 24) & 0xff;
            // The top byte of the parsed ARGB color is alpha: 0xFFFFFFFF gives 255 and lifts the
            // page above the bar, while 0x80FFFFFF gives 128 and lets the page run underneath it.
            if (alpha == 255) {
                if (mPageContainer != null) {
                    // These are the layout params given to the page container in onCreateView,
                    // changed in place.
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mPageContainer.getLayoutParams();
                    mTabBarHeight = tabHeight;
                    marginLayoutParams.setMargins(0, 0, 0, tabHeight);
                }
            }

            tabView.setSelected(selectedIndex);

            parent.addView(tabBarView, layoutParams);

        }

    }

    /**
     * A child matches only if its page index is set (not -1), equals index, and both page paths
     * give the same non-empty URL key. For example, a fragment at index 2 whose path yields
     * another URL key is not reused, so selectPage adds a new fragment. Returns null when the
     * manager has no fragments.
     */
    private Fragment findFragmentByIndexAndPageModel(FragmentManager fragmentManager, int index, PHAContainerModel.Page pageModel) {

        if (fragmentManager == null || fragmentManager.getFragments() == null || fragmentManager.getFragments().isEmpty()) {
            return null;
        }

        for (Fragment fragment : fragmentManager.getFragments()) {

            if (fragment instanceof IPageFragment) {
                IPageFragment pageFragment = (IPageFragment) fragment;
                if (pageFragment.getPageIndex() != -1) {
                    if (pageFragment.getPageIndex() == index) {
                        if (pageModel != null && pageFragment.getPageModel() != null) {
                            String pagePath = pageModel.pagePath;
                            String pagePath2 = pageFragment.getPageModel().pagePath;

                            String urlKey = CommonUtils.getUrlKey(pagePath);
                            String urlKey2 = CommonUtils.getUrlKey(pagePath2);

                            if (!TextUtils.isEmpty(urlKey) && !TextUtils.isEmpty(urlKey2)) {
                                if (TextUtils.equals(urlKey, urlKey2)) {
                                    return fragment;
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Only an activity implementing ITabContainerProxy with a non-null tab container gets the
     * event, sent as the JSON string
     * {"msgType":"call","func":"tabBarItemClick","param":{"index":n}}.
     */
    private void fireTabItemClickEvent(int index) {

        if (getActivity() != null) {
            if (getActivity() instanceof ITabContainerProxy) {

                JSONObject wrappedData = new JSONObject();
                wrappedData.put("msgType", "call");
                wrappedData.put("func", "tabBarItemClick");

                JSONObject param = new JSONObject();
                param.put("index", index);
                wrappedData.put("param", param);

                ITabContainerProxy tabContainerProxy = (ITabContainerProxy) getActivity();
                IPHAContainer tabContainer = tabContainerProxy.getTabContainer();
                if (tabContainer != null) {
                    tabContainer.callJS(wrappedData.toJSONString());
                }
            }
        }
    }

    private void selectPage(int index) {

        // The JS event fires even for an out-of-range index or a tab that is already shown.
        fireTabItemClickEvent(index);

        // An index past the page list does nothing further.
        if (mContainerModel != null && mContainerModel.pages != null && mContainerModel.pages.size() > index) {

            PHAContainerModel.Page page = mContainerModel.pages.get(index);
            FragmentManager fragmentManager = getChildFragmentManager();
            Fragment showFragment = findFragmentByIndexAndPageModel(fragmentManager, index, page);
            if (mCurrentTab != null) {
                // Reselecting the current tab opens no transaction and leaves the title as it is.
                if (mCurrentTab == showFragment) {
                    return;
                }
            }

            FragmentTransaction ft = fragmentManager.beginTransaction();

            // An existing matching child is only shown, so its state is kept; otherwise a new
            // fragment is created the same way buildInitialPageFragment chooses one.
            if (showFragment != null) {
                LogUtils.logi("show fragment " + ((IPageFragment) showFragment).getPageIndex());
                ft.show(showFragment);
            } else {
                Bundle bundle = new Bundle();
                bundle.putSerializable("key_page_model", page);

                ITabContainerConfig tabContainerConfig = PHAGlobal.instance().tabContainerConfig();
                if (page.frames.size() > 0 && tabContainerConfig != null && tabContainerConfig.enableTabHeader(page.pagePath)) {
                    showFragment = Fragment.instantiate(getActivity(), ViewPagerFragment.class.getName(), bundle);
                } else {
                    showFragment = Fragment.instantiate(getActivity(), PageFragment.class.getName(), bundle);
                }

                // The index lets findFragmentByIndexAndPageModel match this fragment on later
                // selections.
                if (showFragment instanceof IPageFragment) {
                    ((IPageFragment) showFragment).setPageIndex(index);
                }
                LogUtils.logi("add fragment " + index);
                // Tag is the page path, or "tab_" plus the index when the path is empty.
                ft.add(R.id.fragment_tab_page_container, showFragment, !TextUtils.isEmpty(page.pagePath) ? page.pagePath : "tab_" + index);
                ft.addToBackStack(null);
            }

            if (mCurrentTab != null) {

                // The outgoing page's index selects the model page whose priority decides its
                // fate.
                int pageIndex = ((IPageFragment) mCurrentTab).getPageIndex();

                // Low-priority pages are destroyed instead of hidden
                boolean shouldDestroyFragment = false;
                // If the index is out of range or the page is null, the outgoing tab is hidden.
                // With priority "low" it is destroyed and removed, so selecting it again goes
                // through the add branch; with any other priority it is hidden and keeps its
                // state.
                if (mContainerModel.pages.size() > pageIndex) {
                    PHAContainerModel.Page target = mContainerModel.pages.get(pageIndex);
                    if (target != null) {
                        shouldDestroyFragment = "low".equals(target.priority);
                    }
                }

                if (shouldDestroyFragment) {
                    LogUtils.logi("destroy fragment " + pageIndex);
                    ((IPageFragment) mCurrentTab).destroy();
                    ft.remove(mCurrentTab);
                } else {
                    LogUtils.logi("hide fragment " + pageIndex);
                    ft.hide(mCurrentTab);
                }
            }

            // mCurrentTab is updated right after the commit call, without waiting for the
            // transaction to execute.
            ft.commitAllowingStateLoss();
            mCurrentTab = showFragment;

            // The activity title changes only for a non-empty title; updateActionBar blanks the
            // title when the page has a title image.
            if (!TextUtils.isEmpty(page.title) && getActivity() != null) {
                getActivity().setTitle(page.title);
            }
        }
    }

    /**
     * Writes container-level defaults into empty fields of the shared Page object, so the filled
     * values persist for later calls and for selectPage. A title image wins over text: if the page
     * has none and the container's titleImage is "x", the page gets "x" and its title becomes "".
     * The adapter's title bar then redraws from this page.
     */
    private void updateActionBar(int selectedIndex) {
        if (mContainerModel != null && mContainerModel.pages.size() > selectedIndex) {
            PHAContainerModel.Page page = mContainerModel.pages.get(selectedIndex);
            if (page != null) {
                if (TextUtils.isEmpty(page.title)) {
                    page.title = mContainerModel.title;
                }

                if (TextUtils.isEmpty(page.backgroundColor)) {
                    page.backgroundColor = mContainerModel.backgroundColor;
                }

                if (TextUtils.isEmpty(page.titleBarColor)) {
                    page.titleBarColor = mContainerModel.titleBarColor;
                }

                if (TextUtils.isEmpty(page.titleImage)) {
                    page.titleImage = mContainerModel.titleImage;
                }

                if (TextUtils.isEmpty(page.titleBarBtnColor)) {
                    page.titleBarBtnColor = mContainerModel.titleBarBtnColor;
                }

                if (TextUtils.isEmpty(page.titleImageClickUrl)) {
                    page.titleImageClickUrl = mContainerModel.titleImageClickUrl;
                }

                if (TextUtils.isEmpty(page.titleTextColor)) {
                    page.titleTextColor = mContainerModel.titleTextColor;
                }

                if (!TextUtils.isEmpty(page.titleImage)) {
                    page.title = "";
                }

                PHAContainerAdapter phaContainerAdapter = PHAGlobal.instance().phaContainerAdapter();
                if (phaContainerAdapter != null && phaContainerAdapter.getTitleBar() != null) {
                    phaContainerAdapter.getTitleBar().updateTitleBar(getActivity(), page);
                }
            }
        }
    }

    public Fragment getCurrentPage() {
        // Before any tab is adopted or selected, this falls back to the initial page by tag and
        // may return null.
        return mCurrentTab != null ? mCurrentTab : getChildFragmentManager().findFragmentByTag(TAG_FRAGMENT_INITIAL_PAGE);
    }

    public List getPages() {
        // Returns every child, hidden tabs included.
        return getChildFragmentManager().getFragments();
    }

    public boolean isVisibleWithParent() {
        boolean callerVisibility = false;
        // Visible only when not hidden, the view exists and is VISIBLE, and the user-visible hint
        // is set.
        if (!isHidden() && getView() != null && getView().getVisibility() == View.VISIBLE) {
            callerVisibility = getUserVisibleHint();
        }
        return callerVisibility;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forward the result to child pages, including those nested in view pagers
        FragmentManager fragmentManager = getChildFragmentManager();
        // Children of a ViewPagerFragment get the result before the ViewPagerFragment itself;
        // other children get it once.
        List<Fragment> fragmentList = fragmentManager.getFragments();
        if (fragmentList != null) {
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof ViewPagerFragment) {
                    FragmentManager fragmentManager1 = ((ViewPagerFragment) fragment).getChildFragmentManager();
                    List<Fragment> fragmentList2 = fragmentManager1.getFragments();
                    if (fragmentList2 != null) {
                        for (Fragment fragment2 : fragmentList2) {
                            fragment2.onActivityResult(requestCode, resultCode, data);
                        }
                    }
                }
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Tells the user-track handler to skip the host activity as a page.
        if (mUserTrack != null) {
            LogUtils.logd("PHA_UT", "TabFragment onAttach skipPate");
            mUserTrack.skipPage(getActivity());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The model is read only when its key is present; the tracker's page name is set from the
        // model's pageUrl.
        super.onCreate(savedInstanceState);

        LogUtils.loge("TAB", "TabFragment onCreate");
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("key_pha_model")) {
                mContainerModel = (PHAContainerModel) bundle.getSerializable("key_pha_model");
            }
            mBuildPageInitial = bundle.getBoolean("key_build_page_initial", false);
        }
        if (mUserTrack != null && mContainerModel != null) {
            LogUtils.logd("PHA_UT", "TabFragment onCreate updatePageName:" + mContainerModel.pageUrl);
            mUserTrack.updatePageName(getActivity(), mContainerModel.pageUrl);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mPageContainer = new FrameLayout(getContext());
        mPageContainer.setId(R.id.fragment_tab_page_container);

        if (mContainerModel != null) {
            if (!TextUtils.isEmpty(mContainerModel.backgroundColor)) {
                mPageContainer.setBackgroundColor(CommonUtils.parseColor(mContainerModel.backgroundColor));
            }
        }

        FrameLayout rootFrameLayout = new FrameLayout(getContext());
        rootFrameLayout.addView(mPageContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        return rootFrameLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the user-track handler and the adapter's title bar together with this fragment.
        LogUtils.logd("TabFragment onDestroy pageInstances clear");

        if (mUserTrack != null) {
            mUserTrack.destroy();
        }

        PHAContainerAdapter phaContainerAdapter = PHAGlobal.instance().phaContainerAdapter();
        if (phaContainerAdapter != null && phaContainerAdapter.getTitleBar() != null) {
            phaContainerAdapter.getTitleBar().destroy();
        }
    }

    @Override
    public void onPause() {
        // pageDisappear here pairs with pageAppear in onResume.
        super.onPause();
        if (mUserTrack != null) {
            LogUtils.logd("PHA_UT", "TabFragment onPause pageDisappear");
            mUserTrack.pageDisappear(getActivity());
        }
    }

    @Override
    public void onResume() {
        // Reports the container's pageUrl, not the current tab's path.
        super.onResume();

        if (mUserTrack != null && mContainerModel != null) {
            LogUtils.logd("PHA_UT", "TabFragment onResume pageAppear:" + mContainerModel.pageUrl);
            mUserTrack.pageAppear(getActivity(), mContainerModel.pageUrl);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The initial page is added only once the view exists, so the container id can be found.
        if (mBuildPageInitial) {
            buildInitialPageFragment(mContainerModel);
        }
    }

    /**
     * Shows or hides the tab bar and sets the page container's bottom margin to match. Nothing
     * happens with no view, no bar, or an unchanged visibility. GONE clears the margin, and any
     * other value, INVISIBLE included, restores mTabBarHeight, which is 0 for a translucent bar.
     */
    public void setTabBarViewVisibility(int visibility) {
        LogUtils.logi("setTabBarViewVisibility " + visibility);
        View view = getView();
        if (view == null) {
            return;
        }
        View tabBarContainer = view.findViewById(R.id.pha_tab_bar_view);
        if (tabBarContainer != null) {
            if (tabBarContainer.getVisibility() == visibility) {
                return;
            }
            if (visibility == View.GONE) {
                tabBarContainer.setVisibility(visibility);
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mPageContainer.getLayoutParams();
                marginLayoutParams.bottomMargin = 0;
            } else {
                tabBarContainer.setVisibility(visibility);
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mPageContainer.getLayoutParams();
                marginLayoutParams.bottomMargin = mTabBarHeight;
            }
        }
    }

    /**
     * Merges each update with a non-empty path into every tab page and frame whose URL key
     * matches, so one update can change several pages. Only the model changes here and no view is
     * redrawn. Any throwable is printed and stops the remaining updates.
     */
    public void updatePageProperties(JSONArray pages) {
        if (pages != null) {
            try {
                for (int i = 0; i < pages.size(); i++) {
                    PHAContainerModel.Page page = pages.getObject(i, PHAContainerModel.Page.class);
                    if (!TextUtils.isEmpty(page.pagePath)) {
                        String urlKey = CommonUtils.getUrlKey(page.pagePath);
                        if (mContainerModel != null) {
                            for (PHAContainerModel.Page p : mContainerModel.pages) {
                                for (PHAContainerModel.Page f : p.frames) {
                                    String fUrl = CommonUtils.getUrlKey(f.pagePath);
                                    if (!TextUtils.isEmpty(urlKey) && TextUtils.equals(urlKey, fUrl)) {
                                        updatePageModel(f, page);
                                    }
                                }
                                String pUrl = CommonUtils.getUrlKey(p.pagePath);
                                if (!TextUtils.isEmpty(urlKey) && TextUtils.equals(urlKey, pUrl)) {
                                    updatePageModel(p, page);
                                }
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies only the non-empty string fields, and title is never copied; pullRefresh is always
     * copied, even when the update leaves it at its default.
     */
    private void updatePageModel(PHAContainerModel.Page page, PHAContainerModel.Page update) {
        if (!TextUtils.isEmpty(update.pagePath)) {
            page.pagePath = update.pagePath;
        }

        if (!TextUtils.isEmpty(update.backgroundColor)) {
            page.backgroundColor = update.backgroundColor;
        }

        if (!TextUtils.isEmpty(update.titleBarBtnColor)) {
            page.titleBarBtnColor = update.titleBarBtnColor;
        }

        if (!TextUtils.isEmpty(update.titleBarColor)) {
            page.titleBarColor = update.titleBarColor;
        }

        if (!TextUtils.isEmpty(update.titleImage)) {
            page.titleImage = update.titleImage;
        }

        if (!TextUtils.isEmpty(update.titleImageClickUrl)) {
            page.titleImageClickUrl = update.titleImageClickUrl;
        }

        if (!TextUtils.isEmpty(update.titleTextColor)) {
            page.titleTextColor = update.titleTextColor;
        }

        page.pullRefresh = update.pullRefresh;
    }

    /**
     * Needs the fragment's view, which buildTabBar casts to ViewGroup as the bar's parent. The
     * initial fragment becomes the current tab only if the child manager already holds it under
     * its tag.
     */
    public void updateTabPageData(PHAContainerModel phaContainerModel) {

        mContainerModel = phaContainerModel;

        if (mContainerModel != null && mContainerModel.tabBar != null) {

            // selectedIndex chooses the highlighted tab, the page that fills the title bar, and
            // the index given to the initial fragment.
            int tabIndex = mContainerModel.tabBar.selectedIndex;

            // 1.build tabBar
            buildTabBar((ViewGroup) getView(), tabIndex);

            // 2.update action bar
            updateActionBar(tabIndex);

            // 3.update initial page
            FragmentManager fragmentManager = getChildFragmentManager();
            Fragment initialFragment = fragmentManager.findFragmentByTag(TAG_FRAGMENT_INITIAL_PAGE);
            if (initialFragment != null) {
                mCurrentTab = initialFragment;
                if (initialFragment instanceof IPageFragment) {
                    IPageFragment pageFragment = (IPageFragment) initialFragment;
                    pageFragment.setPageIndex(tabIndex);
                    // The page model is handed over only when selectedIndex is inside the page
                    // list.
                    if (mContainerModel.pages.size() > tabIndex) {
                        PHAContainerModel.Page page = mContainerModel.pages.get(tabIndex);
                        pageFragment.updatePageModel(page);
                    }
                }

            }
        }

    }
}
