/*
 * Presents the home page. It shows a cached header response at once when allowed, then always
 * requests fresh data and rebuilds the view only when needed. The view is held weakly, and each
 * callback works on the instance captured when buildPage ran. The cache is read through
 * SharePreferenceHelper and refreshed from successful responses, and a remote config switch
 * decides whether the cache is used. When $ipChange is set, each method forwards to ipc$dispatch,
 * and the lifecycle methods otherwise do nothing.
 */
package com.taobao.quatavio.presenter;

import android.app.Activity;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.quatavio.business.HomeHeaderGetResponseDataInfo;
import com.taobao.quatavio.business.HomePageService;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.taobao.quatavio.view.HomePageView;

import java.lang.ref.WeakReference;
import java.util.Objects;

public class HomePagePresenterImpl implements HomePagePresenter {
    public static transient volatile IpChange $ipChange;
    /**
     * Held weakly so the presenter does not keep the view alive. Every use must handle get()
     * returning null.
     */
    private WeakReference<HomePageView> view;

    /**
     * Registers itself with the view at construction, so the view must be non-null here.
     */
    public HomePagePresenterImpl(HomePageView homePageView) {
        this.view = new WeakReference<>(homePageView);
        this.view.get().setPresenter(this);
    }

    public void onResume() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("a5d6cd73", new Object[]{this});
        }
    }

    public void onPause() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("2f87fc5e", new Object[]{this});
        }
    }

    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("a6532022", new Object[]{this});
        }
    }

    /**
     * option forces skipping the cached first paint, and isNeedRequestHeader shows a spinner when
     * nothing is painted from cache. The network request runs in every case that passes the view
     * check.
     */
    public void buildPage(final boolean isNeedRequestHeader, boolean option) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("5c8dc5a4", new Object[]{this, new Boolean(isNeedRequestHeader), new Boolean(option)});
            return;
        }
        final HomePageView homePageView = this.view.get();
        // Work proceeds only when the view is still alive and its context is an Activity.
        if ((homePageView == null || homePageView.getContext() instanceof Activity) && homePageView != null) {
            final HomeHeaderGetResponseDataInfo cacheHomeData = SharePreferenceHelper.getInstance().getHomeDataCache();
            // The config defaults to "1", so the cache is used unless the config explicitly sets
            // another value.
            final boolean useCache = "1".equals(OrangeConfigUtil.getConfig("HOME_PAGE_USE_CACHE", "1"));
            final boolean cacheAvailable = cacheAvailable(cacheHomeData);
            // A cached paint passes true for rebuilding categories, because this is the first
            // build.
            if (!option && useCache && cacheAvailable) {
                homePageView.buildPageSuccess(cacheHomeData, true);
            } else if (isNeedRequestHeader) {
                homePageView.showProgress();
            }
            HomePageService.getHomePageData(homePageView.getContext(), new HomePageService.HomePageHeaderCallback() {
                public static transient volatile IpChange $ipChange;

                public void onSuccess(HomeHeaderGetResponseDataInfo data) {
                    boolean needParseCategory = true;
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        try {
                            homePageView.dismissProgress();
                            // With the cache disabled, nothing was painted from cache, so every
                            // response builds the full page.
                            if (!useCache) {
                                homePageView.buildPageSuccess(data, true);
                            } else if (!Objects.equals(cacheHomeData, data)) {
                                SharePreferenceHelper.getInstance().saveHomeDataCache(data);
                                try {
                                    // Categories unchanged since the cached page: no need to rebuild them
                                    if (cacheAvailable && Objects.equals(cacheHomeData.getCategory(), data.getCategory())) {
                                        needParseCategory = false;
                                    }
                                } catch (Exception e) {
                                }
                                homePageView.buildPageSuccess(data, needParseCategory);
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    } else {
                        ipChange.ipc$dispatch("f0a3ff88", new Object[]{this, data});
                    }
                }

                public void onFail() {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        homePageView.dismissProgress();
                        // An error page appears only when no usable cached page could have been
                        // shown. A failure with a usable cache leaves the current content in
                        // place.
                        if (!useCache || !cacheAvailable) {
                            homePageView.buildPageError();
                        }
                    } else {
                        ipChange.ipc$dispatch("cd42bfa4", new Object[]{this});
                    }
                }
            });
        }
    }

    /**
     * The cache counts as usable only when it exists and its category list passes
     * CommonUtil.isNotEmpty, because a page without categories has no tabs to build.
     */
    public boolean cacheAvailable(HomeHeaderGetResponseDataInfo cacheHomeData) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("5c53c9e9", new Object[]{this, cacheHomeData})).booleanValue();
        } else if (cacheHomeData == null) {
            return false;
        } else {
            if (!CommonUtil.isNotEmpty(cacheHomeData.category)) {
                return false;
            }
            return true;
        }
    }
}
