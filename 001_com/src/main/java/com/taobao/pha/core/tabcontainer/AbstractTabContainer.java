/*
 * Hosts a tab-based page layout for a PHA container and passes most lifecycle and bridge calls to
 * the wrapped IPHAContainer. onCreate first installs a TabFragment built from the page URI alone,
 * then schedules a five-second check that downgrades. App data that arrives later through either
 * registered listener rebuilds the model, updates that fragment and tells the page script
 * appDataReady. mPageDataStatus links these flows: SUCCESS stops the delayed check from
 * downgrading, and TIMEOUT makes later data and manifests be ignored. A one-shot monitor records
 * success, timeout or finish, whichever is reported first.
 */
package com.taobao.pha.core.tabcontainer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.IPHAMonitorHandler;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.phacontainer.IPHAAppDataListener;
import com.taobao.pha.core.phacontainer.IPHAContainer;
import com.taobao.pha.core.phacontainer.IPageFragment;
import com.taobao.pha.core.phacontainer.IWebView;
import com.taobao.pha.core.phacontainer.PHAContainerModel;
import com.taobao.pha.core.phacontainer.PHAWorker;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.LogUtils;
import com.taobao.quatavio.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public abstract class AbstractTabContainer implements ITabContainer {

    /**
     * Codes sent as render_result; only the first commitMonitor call reports, so any later code is
     * dropped.
     */
    private static final int MONITOR_RESULT_CODE_SUCCESS = 1;
    private static final int MONITOR_RESULT_CODE_TIMEOUT = 2;
    private static final int MONITOR_RESULT_CODE_FINISH = 3;

    /**
     * Target of nearly every interface method; onDestroy sets it to null, after which the null
     * checks make each delegated call a no-op.
     */
    private IPHAContainer mPHAContainer;

    /**
     * Model last handed to TabFragment; each build path replaces it whole rather than merging.
     */
    private PHAContainerModel mContainerModel;
    /**
     * Handler and task for the five-second fallback, kept so onDestroy can remove the pending
     * task.
     */
    private Handler mHandler;
    private Runnable mDowngradeTask;

    /**
     * Both listener registrations go through setAppDataListener, which forwards to the container
     * assigned just above, so that assignment must come first.
     */
    public AbstractTabContainer(IPHAContainer container) {
        mPHAContainer = container;

        // JSON variant: parse the raw app data into a model, install it, then signal appDataReady
        // to the page script.
        setAppDataListener(new PHAWorker.IPHAAppDataListener() {
            @Override
            public void onGetData(JSONObject jsonObject) {
                buildTabFragmentWithFrameData(jsonObject);

                notifySetAppDataReady();
            }
        });

        // Model variant: the container has already parsed the data, so only the tab bar sizes
        // still need scaling before install.
        setAppDataListener(new IPHAAppDataListener() {
            @Override
            public void onGetDataModel(PHAContainerModel model) {
                buildTabFragmentWithFrameData(model);

                notifySetAppDataReady();
            }
        });

        // Start time for fs_time, measured from construction rather than from onCreate.
        mStartTimestamp = System.currentTimeMillis();
    }

    // 适配宽度
    private void adapterTabBarStyle(PHAContainerModel.TabBar tabBar) {
        // Sizes are written against a 750-unit wide design. For a 1080-pixel screen the factor is
        // 1.44, so iconSize 50 becomes Math.round(72.0) = 72. Zero or negative values are left as
        // they are.
        float factor = (float)CommonUtils.getScreenWidth() / 750.0f;

        if (tabBar.iconSize > 0) {
            tabBar.iconSize = Math.round(tabBar.iconSize * factor);
        }

        if (tabBar.fontSize > 0) {
            tabBar.fontSize = Math.round(tabBar.fontSize * factor);
        }

        if (tabBar.height > 0) {
            tabBar.height = Math.round(tabBar.height * factor);
        }

        if (tabBar.spacing > 0) {
            tabBar.spacing = Math.round(tabBar.spacing * factor);
        }

        if (tabBar.lineHeight > 0) {
            tabBar.lineHeight = Math.round(tabBar.lineHeight * factor);
        }
    }

    private void buildTabFragmentWithFrameData(PHAContainerModel model) {
        // 如果超过5s，就不用再设置 app_data 了
        if (mPageDataStatus == PageDataStatus.TIMEOUT) {
            // Once downgrade has set TIMEOUT the activity is being finished, so late data must not
            // rebuild the tabs.
            return;
        }

        // 容错处理
        if (isActivityFinished() || model == null || getContext() == null) {
            return;
        }

        mContainerModel = model;

        // A page URI from the container overrides the pageUrl carried by the data.
        if (getPageUri() != null) {
            mContainerModel.pageUrl = getPageUri().toString();
        }

        // Mutates the tab bar in place, so from here on the model holds pixel sizes.
        adapterTabBarStyle(mContainerModel.tabBar);

        // false tells TabFragment this is full app data, not the URI-only placeholder.
        installTabFragment(false);

        // Set after install so the delayed check skips the downgrade.
        mPageDataStatus = PageDataStatus.SUCCESS;
    }

    /**
     * Builds a placeholder model holding one page whose single frame is the full page URL at
     * layout index 0, so something renders before app data arrives; no tab bar is set.
     */
    private void buildTabFragmentWithInitialPage(Uri uri) {
        String pha_code = uri.getQueryParameter("pha_code");

        String pagePath = uri.toString();

        if (TextUtils.isEmpty(pagePath) || getContext() == null) {
            return;
        }

        mContainerModel = new PHAContainerModel();

        PHAContainerModel.Page page = new PHAContainerModel.Page();
        page.pagePath = pagePath;

        PHAContainerModel.Page frame = new PHAContainerModel.Page();
        frame.pagePath = pagePath;
        frame.layoutIndex = 0;
        page.frames.add(frame);

        mContainerModel.pages.add(page);

        // true marks the fragment as built from the initial page only.
        installTabFragment(true);
    }

    /**
     * Maps the "app" JSON object onto a PHAContainerModel: window fields give defaults, tabBar
     * gives scaled sizes and items, and pages give per-page settings and frames. Returns null when
     * "app" is absent, which makes the caller drop the data.
     */
    private PHAContainerModel buildTabPageModel(JSONObject jsonObject) {
        JSONObject appObject = jsonObject.getJSONObject("app");

        if (appObject == null) {
            return null;
        }

        String pageUrl = appObject.getString("pageUrl");
        JSONObject windowObject = appObject.getJSONObject("window");
        JSONObject tabBarObject = appObject.getJSONObject("tabBar");
        JSONArray pagesArray = appObject.getJSONArray("pages");

        PHAContainerModel model = new PHAContainerModel();
        model.pageUrl = pageUrl;

        if (getPageUri() != null) {
            model.pageUrl = getPageUri().toString();
        }

        if (tabBarObject != null) {

            model.tabBar = new PHAContainerModel.TabBar();
            model.tabBar.backgroundColor = tabBarObject.getString("backgroundColor");
            // The JSON "position" key supplies the selected tab index; fastjson's getIntValue
            // yields 0 when the key is missing.
            model.tabBar.selectedIndex = tabBarObject.getIntValue("position");
            model.tabBar.selectedColor = tabBarObject.getString("selectedColor");
            model.tabBar.textColor = tabBarObject.getString("textColor");

            int iconSize = tabBarObject.getIntValue("iconSize");
            int fontSize = tabBarObject.getIntValue("fontSize");
            int height = tabBarObject.getIntValue("height");
            int spacing = tabBarObject.getIntValue("spacing");
            int lineHeight = tabBarObject.getIntValue("lineHeight");

            // Same 750-unit scaling as adapterTabBarStyle, applied while parsing.
            float factor = (float)CommonUtils.getScreenWidth() / 750.0f;

            if (iconSize > 0) {
                model.tabBar.iconSize = Math.round(iconSize * factor);
            }

            if (fontSize > 0) {
                model.tabBar.fontSize = Math.round(fontSize * factor);
            }

            if (height > 0) {
                model.tabBar.height = Math.round(height * factor);
            }

            if (spacing > 0) {
                model.tabBar.spacing = Math.round(spacing * factor);
            }

            if (lineHeight > 0) {
                model.tabBar.lineHeight = Math.round(lineHeight * factor);
            }

            JSONArray itemsArray = tabBarObject.getJSONArray("items");

            model.tabBar.items = new ArrayList<PHAContainerModel.TabBarItem>();
            // A missing items array leaves an empty list rather than null.
            for (int i = 0; itemsArray != null && i < itemsArray.size(); i++) {
                JSONObject itemObject = itemsArray.getJSONObject(i);

                PHAContainerModel.TabBarItem item = new PHAContainerModel.TabBarItem();
                item.pagePath = itemObject.getString("pagePath");
                item.icon = itemObject.getString("icon");
                item.activeIcon = itemObject.getString("activeIcon");
                item.name = itemObject.getString("name");
                model.tabBar.items.add(item);
            }
        }

        if (windowObject != null) {
            model.backgroundColor = windowObject.getString("backgroundColor");
            model.title = windowObject.getString("defaultTitle");
            model.titleBarColor = windowObject.getString("titleBarColor");
            model.titleImage = windowObject.getString("titleImage");
        }

        if (pagesArray != null) {
            for (int i = 0; i < pagesArray.size(); ++i) {
                JSONObject pageObject = pagesArray.getJSONObject(i);

                PHAContainerModel.Page page = new PHAContainerModel.Page();
                page.pagePath = pageObject.getString("pagePath");
                page.priority = pageObject.getString("priority");

                // In debug builds the instance_cfg list overrides priority by position. With
                // "a,b", page 0 gets "a", page 1 gets "b", and a third page keeps its JSON
                // priority.
                if (mInstanceCfgForDebug != null && mInstanceCfgForDebug.length > i) {
                    page.priority = mInstanceCfgForDebug[i];
                }

                // An empty or absent page background falls back to the window's backgroundColor.
                page.backgroundColor = TextUtils.isEmpty(pageObject.getString("backgroundColor")) ? model.backgroundColor : pageObject.getString("backgroundColor");

                page.titleImage = pageObject.getString("titleImage");
                page.titleBarColor = pageObject.getString("titleBarColor");
                page.title = pageObject.getString("defaultTitle");
                page.titleBarBtnColor = pageObject.getString("titleBarBtnColor");
                page.titleImageClickUrl = pageObject.getString("titleImageClickUrl");
                page.titleTextColor = pageObject.getString("titleTextColor");

                JSONArray framesArray = pageObject.getJSONArray("frames");

                // Listed frames carry only their pagePath. A page with no frames gets one frame
                // that reuses the page's own path and background, so every parsed page has at
                // least one frame.
                if (framesArray != null && framesArray.size() > 0) {
                    for (int j = 0; j < framesArray.size(); ++j) {
                        JSONObject frameObject = framesArray.getJSONObject(j);

                        PHAContainerModel.Page frame = new PHAContainerModel.Page();
                        frame.pagePath = frameObject.getString("pagePath");

                        page.frames.add(frame);
                    }
                } else {
                    PHAContainerModel.Page frame = new PHAContainerModel.Page();
                    frame.pagePath = page.pagePath;
                    frame.backgroundColor = page.backgroundColor;

                    page.frames.add(frame);
                }

                model.pages.add(page);
            }
        }

        return model;
    }

    private long mStartTimestamp;
    private boolean mCommitMonitor;
    /**
     * Reports at most once per container: the flag is set before any data is sent, even when there
     * is no page key and nothing is committed.
     */
    private void commitMonitor(int resultCode) {
        IPHAMonitorHandler monitor = PHAGlobal.instance().tabContainerMonitor();
        if (monitor == null || mCommitMonitor) {
            return;
        }

        mCommitMonitor = true;

        if (!TextUtils.isEmpty(getPageUrlkey())) {
            // fs_time is the time elapsed since construction only on success; timeout and finish
            // report 0. Example: a render finished 1200 ms after construction gives fs_time 1200
            // and render_result 1, and a later onDestroy adds nothing.
            monitor.setData(getPageUrlkey(), "fs_time", resultCode == MONITOR_RESULT_CODE_SUCCESS ? (System.currentTimeMillis() - mStartTimestamp) : 0);

            monitor.setData(getPageUrlkey(),"render_result", resultCode);
            monitor.commitData(getPageUrlkey());
        }
    }

    /**
     * Finds the TabFragment by its tag and returns its current page when that page implements
     * IPageFragment, otherwise null.
     */
    private IPageFragment getCurrentPage() {
        if (getContext() != null) {

            Fragment fragment = getContext().getSupportFragmentManager().findFragmentByTag("tag_tab_fragment");

            if (fragment instanceof TabFragment) {

                Fragment currentPage = ((TabFragment)fragment).getCurrentPage();

                if (currentPage instanceof IPageFragment) {
                    return (IPageFragment)currentPage;
                }
            }
        }

        return null;
    }

    /**
     * Adds a new TabFragment that carries the model and the initial flag in its arguments. If one
     * is already attached under the tag, it passes the new model to that fragment instead, so the
     * placeholder's fragment is reused.
     */
    private void installTabFragment(boolean initial) {
        Fragment existFragment = getContext().getSupportFragmentManager().findFragmentByTag("tag_tab_fragment");

        if (mContainerModel == null) {
            return;
        }

        if (existFragment == null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_pha_model", mContainerModel);
            bundle.putBoolean("key_build_page_initial", initial);

            Fragment fragment = Fragment.instantiate(getContext(), TabFragment.class.getName(), bundle);

            FragmentTransaction fragmentTransaction = getContext().getSupportFragmentManager().beginTransaction();

            fragmentTransaction.setCustomAnimations(R.anim.tab_fragment_fade_in, R.anim.tab_fragment_fade_out, R.anim.tab_fragment_push_right_in, R.anim.tab_fragment_push_right_out);

            fragmentTransaction.add(R.id.tab_page_container, fragment, "tag_tab_fragment");
            // commitAllowingStateLoss lets the install go ahead even when data arrives after the
            // activity has saved its state.
            fragmentTransaction.commitAllowingStateLoss();

        } else {
            if (existFragment instanceof TabFragment) {
                ((TabFragment)existFragment).updateTabPageData(mContainerModel);
            }
        }
    }

    /**
     * Sends a bridge message with msgType "call" and func "appDataReady" to the page script
     * through the container.
     */
    private void notifySetAppDataReady() {
        JSONObject nativeCallObject = new JSONObject();
        nativeCallObject.put("msgType", "call");
        nativeCallObject.put("func", "appDataReady");

        callJS(nativeCallObject.toJSONString());
    }

    @Override
    public void callJS(Object object) {
        if (mPHAContainer != null) {
            mPHAContainer.callJS(object);
        }
    }

    @Override
    public void downgrade(Context context, String url) {
        if (mPHAContainer != null) {
            mPHAContainer.downgrade(context, url);
        }
    }

    @Override
    public AppCompatActivity getContext() {
        return mPHAContainer != null ? mPHAContainer.getContext() : null;
    }

    @Override
    public IWebView getCurrentWebView() {
        IPageFragment fragment = getCurrentPage();

        return fragment != null ? fragment.getWebView() : null;
    }

    @Override
    public INavigationBarHandler getNavigationBarHandler() {
        return mPHAContainer != null ? mPHAContainer.getNavigationBarHandler() : null;
    }

    /**
     * Returns null, not an empty list, when there is no activity or no TabFragment yet.
     */
    @Override
    public List<IPageFragment> getPageFragments() {

        if (getContext() != null) {
            Fragment fragment = getContext().getSupportFragmentManager().findFragmentByTag("tag_tab_fragment");

            if (fragment instanceof TabFragment) {

                return ((TabFragment)fragment).getPages();
            }
        }

        return null;
    }

    @Override
    public Uri getPageUri() {
        return mPHAContainer != null ? mPHAContainer.getPageUri() : null;
    }

    @Override
    public String getPageUrlkey() {
        return mPHAContainer != null ? mPHAContainer.getPageUrlkey() : null;
    }

    @Override
    public View getRootView() {
        // The container view comes from the tab_container_main layout set in onCreate, so this is
        // null before then.
        return getContext() != null ? getContext().findViewById(R.id.tab_page_container) : null;
    }

    @Override
    public void hideSplashView() {
        if (mPHAContainer != null) {
            mPHAContainer.hideSplashView();
        }
    }

    /**
     * Set only by the downgrade path; once true, incoming data is ignored.
     */
    private boolean mActivityFinished = false;

    @Override
    public boolean isActivityFinished() {
        return mActivityFinished;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (getContext() != null) {
            Fragment fragment = getContext().getSupportFragmentManager().findFragmentByTag("tag_tab_fragment");

            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (mPHAContainer != null) {
            mPHAContainer.onBackPressed();
        }
    }

    @Override
    public void onBeforeCreate(@Nullable Bundle savedInstanceState) {
        if (mPHAContainer != null) {
            mPHAContainer.onBeforeCreate(savedInstanceState);
        }
    }

    /**
     * Debug-only priority overrides parsed from the comma-separated instance_cfg query parameter.
     */
    private String[] mInstanceCfgForDebug;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The layout must be set before the initial page is built, because installTabFragment adds
        // into its tab_page_container view.
        getContext().setContentView(R.layout.tab_container_main);

        if (mPHAContainer != null) {
            mPHAContainer.onCreate(savedInstanceState);
        }

        if (CommonUtils.isApkDebug() && getPageUri() != null) {
            // 用于调试期，手动指定实例
            String instance_cfg = getPageUri().getQueryParameter("instance_cfg");
            if (!TextUtils.isEmpty(instance_cfg)) {
                mInstanceCfgForDebug = instance_cfg.split(",");
            }
        }

        // 先用页面 url 初始化 tabContainer 容器
        if (getPageUri() != null) {
            buildTabFragmentWithInitialPage(getPageUri());
        }

        // The check runs on the thread that calls onCreate, 5000 ms later; unless a data path
        // reached SUCCESS by then, it downgrades.
        mHandler = new Handler();
        mDowngradeTask = new Runnable() {
            @Override
            public void run() {
                // 5s 内未成功拿到数据则降级
                if (mPageDataStatus != PageDataStatus.SUCCESS) {
                    downgrade(getPageUri());
                }
            }
        };

        mHandler.postDelayed(mDowngradeTask, 5 * 1000);
    }

    /**
     * FAIL is the starting value and means only "not yet succeeded"; SUCCESS is set by the data
     * builders and TIMEOUT by downgrade.
     */
    private enum PageDataStatus { TIMEOUT, FAIL, SUCCESS }

    private PageDataStatus mPageDataStatus = PageDataStatus.FAIL;

    @Override
    public void onCreateOptionsMenu(Menu menu) {
        if (mPHAContainer != null) {
            mPHAContainer.onCreateOptionsMenu(menu);
        }
    }

    @Override
    public void onDestroy() {

        LogUtils.logi("tab container destroy");

        // Removing the task keeps the fallback from finishing an activity that is already being
        // destroyed.
        if (mHandler != null) {
            mHandler.removeCallbacks(mDowngradeTask);
        }

        // Reports FINISH only if neither success nor timeout was committed earlier.
        commitMonitor(MONITOR_RESULT_CODE_FINISH);

        // The container is destroyed and dropped, so every later delegated call becomes a no-op.
        if (mPHAContainer != null) {
            mPHAContainer.onDestroy();
            mPHAContainer = null;
        }
    }

    @Override
    public void onPageRenderFinished() {
        if (mPHAContainer != null) {
            mPHAContainer.onPageRenderFinished();
        }

        // Reports success after delegating; ignored if a timeout or finish was already committed.
        commitMonitor(MONITOR_RESULT_CODE_SUCCESS);
    }

    @Override
    public void onPause() {
        if (mPHAContainer != null) {
            mPHAContainer.onPause();
        }
    }

    @Override
    public void onResume() {
        if (mPHAContainer != null) {
            mPHAContainer.onResume();
        }
    }

    @Override
    public void onStart() {
        if (mPHAContainer != null) {
            mPHAContainer.onStart();
        }
    }

    @Override
    public void onStop() {
        if (mPHAContainer != null) {
            mPHAContainer.onStop();
        }
    }

    @Override
    public void setAppDataListener(PHAWorker.IPHAAppDataListener listener) {
        if (mPHAContainer != null) {
            mPHAContainer.setAppDataListener(listener);
        }
    }

    @Override
    public void setAppManifest(String data) {

        // After a downgrade, manifests are no longer forwarded.
        if (mPageDataStatus == PageDataStatus.TIMEOUT) {
            return;
        }

        if (mPHAContainer != null) {
            mPHAContainer.setAppManifest(data);
        }
    }

    @Override
    public void showSplashView() {
        if (mPHAContainer != null) {
            mPHAContainer.showSplashView();
        }
    }

    /**
     * Falls back to opening the page outside the tab container and finishes this activity.
     */
    private void downgrade(Uri initialPageUri) {
        LogUtils.loge("tab container downgrade");

        // The timeout is reported even when the config forbids downgrading and the method returns
        // early.
        commitMonitor(MONITOR_RESULT_CODE_TIMEOUT);

        ITabContainerConfig config = PHAGlobal.instance().tabContainerConfig();
        // Without a config that allows it, the tabs stay and the status is unchanged, so late data
        // can still succeed.
        if (getContext() == null || config == null || !config.shouldDowngrade()) {
            return;
        }

        // From here on both data paths and setAppManifest ignore input.
        mPageDataStatus = PageDataStatus.TIMEOUT;

        if (initialPageUri != null) {

            Set<String> set = initialPageUri.getQueryParameterNames();

            // The fallback URL keeps the path and every query parameter except wh_hckj, with the
            // scheme forced to https. Each kept key is added back with its first value only,
            // because getQueryParameter returns one value.
            Uri.Builder uriBuilder = initialPageUri.buildUpon().scheme("https").clearQuery();
            for (String key : set) {
                if ("wh_hckj".equals(key)) {
                    continue;
                }
                uriBuilder.appendQueryParameter(key, initialPageUri.getQueryParameter(key));
            }

            downgrade(getContext(), uriBuilder.toString());
        }

        // The activity is finished even when there is no URI to downgrade to. The flag is set
        // before finish, so data delivered afterwards is rejected.
        mActivityFinished = true;

        getContext().finish();
        // Zero animations make the activity close without a transition.
        getContext().overridePendingTransition(0,0);
    }

    @Override
    public void setAppDataListener(IPHAAppDataListener listener) {
        if (mPHAContainer != null) {
            mPHAContainer.setAppDataListener(listener);
        }
    }

    /**
     * JSON counterpart of the model builder, with the same TIMEOUT and liveness checks.
     * buildTabPageModel already scales sizes and applies the page URI, so only install and the
     * status update remain.
     */
    private void buildTabFragmentWithFrameData(JSONObject jsonObject) {
        if (mPageDataStatus == PageDataStatus.TIMEOUT) {
            return;
        }

        if (isActivityFinished() || jsonObject == null || getContext() == null) {
            return;
        }

        PHAContainerModel model = buildTabPageModel(jsonObject);
        if (model == null) {
            return;
        }

        mContainerModel = model;

        installTabFragment(false);

        mPageDataStatus = PageDataStatus.SUCCESS;
    }
}
