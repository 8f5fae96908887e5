package com.quanoto.android.startup.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.android.common.compat.Constant;
import com.quanoto.android.common.compat.EnvValuePageUrl;
import com.quanoto.android.dynamictheme.DynamicTheme;
import com.quanoto.android.feeds_video_bundle.ui.fragment.FeedsVideoFragment;
import com.quanoto.android.loginapi.LoginAction;
import com.quanoto.android.megability_qt.QTLogLoader;
import com.quanoto.android.mtop.mtopsdk.mtop.common.MtopCallback;
import com.quanoto.android.mtop.mtopsdk.mtop.common.MtopFinishEvent;
import com.quanoto.android.mtop.mtopsdk.mtop.domain.MtopResponse;
import com.quanoto.android.mtop.mtopsdk.mtop.intf.Mtop;
import com.quanoto.android.runtime.environment.EnvironmentSwitcher;
import com.quanoto.android.runtime.environment.IntimeRuntime;
import com.quanoto.android.startup.R;
import com.quanoto.android.startup.controller.MJMainFragment;
import com.taobao.quatavio.business.ResourceRemindRequest;
import com.quanoto.android.startup.utils.HomeQtTrack;
import com.quanoto.android.startup.utils.KeyStoreHelper;
import com.quanoto.android.startup.widget.HomeTopBar;
import com.quanoto.android.startup.widget.color.HeadColorChangeEvent;
import com.quanoto.android.startup.widget.color.HeadColorHelper;
import com.taobao.quatavio.view.tablayout.TabBean;
import com.quick.qt.analytics.QtTrackAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomePageFragment extends MJMainFragment {

    /**
     * Only links whose scheme, host and path equal this string can pick the start page in
     * setIndexFromUri; the query string is read separately.
     */
    private static final String HOME_PAGE_URL = "miaojie://home/root";

    /**
     * Bundle keys used by onSaveInstanceState, one per page, in the same order as fragmentList.
     */
    public static final String[] TAB_CHANGED_EVENT_NAMES = {
            "Page_First", // 精选
            "Page_Second" // 推荐
    };

    /**
     * initView fixes the order: index 0 is the selected-content fragment and index 1 the video
     * feed, matching the two tabs from generateTabBean.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    private HomeTopBar homeTopbar;
    private ViewPager vpPager;
    /**
     * Page treated as the "from" page when blending header colours; set on drag start, by a
     * designated index and by tabIndex links.
     */
    private int mViewPagerCurrentIndex = 0; // 当前viewpager的index下标
    private Fragment selectedFragment;
    private Fragment recommendFragment;
    /**
     * True while the pager is dragging or settling and false once idle; onPageScrolled only
     * recolours while this is false.
     */
    private boolean scrollBefore = false;
    /**
     * Cached first-page colour, filled by the first scroll calculation or a HeadColorChangeEvent;
     * while null, setHeadColor leaves the tab colour as it is unless the festival flag is on.
     */
    private Integer firstTabColor = null;
    /**
     * Once true, onCreateView returns the existing rootContainer instead of inflating again;
     * realDestroy and logout reset it.
     */
    protected boolean viewCreated;
    protected FrameLayout rootContainer;
    /**
     * Timer and task are paired: onDestroyView cancels and nulls both, and startPollTimer builds
     * new ones, because a cancelled TimerTask cannot be scheduled again.
     */
    private Timer timer;
    private Task task = new Task();
    /**
     * Computed on the first setHeadColor call and then kept, so later changes to the theme config
     * are not picked up by this instance.
     */
    private Boolean isFestivalConfigEffective = null;
    /**
     * Time in milliseconds of the back press that last showed the exit toast; 0 until the first
     * press.
     */
    private long lastBackPressTime = 0L;

    /**
     * Static, so shared by every instance: "1" when the start page is the video feed, "2"
     * otherwise, and sent with each page-selection tracking event.
     */
    public static String enterType = "2";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard avoids a second registration for the same instance; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A reused view still needs polling restarted, because onDestroyView cancelled the timer.
        if (viewCreated) {
            startPollTimer();
            return rootContainer;
        }

        viewCreated = true;
        rootContainer = (FrameLayout) inflater.inflate(R.layout.fragment_home, container, false);
        initView(rootContainer);
        return rootContainer;
    }

    private void startPollTimer() {
        // Does nothing while a timer is running; otherwise Task first runs after 30 s and then
        // every 30 s (30 * 1000 ms).
        if (timer == null) {
            timer = new Timer();
            // task is null after onDestroyView, so a fresh one is needed here.
            if (task == null) {
                task = new Task();
            }
            timer.schedule(task, 30 * 1000, 30 * 1000);
        }
    }

    private void initView(View view) {
        homeTopbar = (HomeTopBar) view.findViewById(R.id.topbar);
        vpPager = (ViewPager) view.findViewById(R.id.vp_pager);
        selectedFragment = new HomeSelectedFragment();
        recommendFragment = FeedsVideoFragment.newInstance();


        // Clearing first keeps the list at exactly two entries when initView runs again after
        // realDestroy.
        fragmentList.clear();
        fragmentList.add(selectedFragment);
        fragmentList.add(recommendFragment);

        // The pager does not save or restore its own state, so the page shown on recreation comes
        // from initIndex and links rather than the pager's saved position.
        vpPager.setSaveEnabled(false);
        homeTopbar.setViewPager(getChildFragmentManager(), vpPager, generateTabBean(), fragmentList);
        // Runs after the pager and both fragments exist, because setIndexFromUri calls
        // vpPager.setCurrentItem and casts recommendFragment.
        initIndex();
        startPollTimer();
        vpPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the left page and positionOffset runs from 0 to 1, so 40% of the way
                // from page 0 to page 1 passes 0.4 to setLeftIconAlpha.
                if (!scrollBefore) {
                    if (position == 0) {
                        // The first-page colour is calculated once and reused, so later scrolls
                        // near page 0 keep the same colour.
                        if (firstTabColor == null) {
                            firstTabColor = HeadColorHelper.getInstance().calcHoriColor(fragmentList, mViewPagerCurrentIndex, position, positionOffset, false);
                        }
                        setHeadColor(firstTabColor);
                        setLeftIconAlpha(position + positionOffset);
                        if (getActivity() != null) {
                            DynamicTheme.getInstance().setStatusBarIconDark(getActivity(), false);
                        }
                    } else {
                        setHeadColor(HeadColorHelper.getInstance().calcHoriColor(fragmentList, mViewPagerCurrentIndex, position, positionOffset, false));
                        setLeftIconAlpha(position + positionOffset);
                        if (getActivity() != null) {
                            DynamicTheme.getInstance().setStatusBarIconDark(getActivity(), false);
                        }
                    }

                }
            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 reuses the cached colour; page 1 computes one from mViewPagerCurrentIndex
                // with offset 0 and the final flag set.
                if (position == 0) {
                    setHeadColor(firstTabColor);
                    setLeftIconAlpha(position);
                } else {
                    setHeadColor(HeadColorHelper.getInstance().calcHoriColor(fragmentList, mViewPagerCurrentIndex, position, 0, true));
                    setLeftIconAlpha(position);
                    if (getActivity() != null) {
                        DynamicTheme.getInstance().setStatusBarIconDark(getActivity(), false);
                    }
                }
                HashMap<String, Object> trackMap = new HashMap<>();
                trackMap.put("type", "click");
                trackMap.put("spm-url", "a320s.b61387897.0.0");
                trackMap.put("enterType", enterType);
                // Selecting the video page sends ImmerseEnter; selecting page 0 sends HomeEnter,
                // both carrying the current enterType.
                if (position == 1) {
                    QtTrackAgent.onEventObject(requireActivity(), "ImmerseEnter", trackMap, "Page_Home");
                } else {
                    QtTrackAgent.onEventObject(requireActivity(), "HomeEnter", trackMap, "Page_Immerse");
                }
                // Records the page just selected under the local-index key.
                KeyStoreHelper.put("MMKV_HOME_KEY_LOCAL_INDEX", String.valueOf(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Stores the page a drag starts from, which the colour calculations use as their
                // starting page.
                if (state == ViewPager.SCROLL_STATE_DRAGGING && vpPager != null) {
                    mViewPagerCurrentIndex = vpPager.getCurrentItem();
                    KeyStoreHelper.put("MMKV_HOME_KEY_LOCAL_INDEX", String.valueOf(mViewPagerCurrentIndex));
                }
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    scrollBefore = false;
                } else {
                    scrollBefore = true;
                }
            }
        });
    }

    // 设置头部导航左侧图标alpha值
    private void setLeftIconAlpha(float index) {
        if (homeTopbar != null) {
            homeTopbar.setLeftIconAlpha(index);
        }
    }

    /**
     * Tab order must stay in step with fragmentList, since the top bar pairs them by position.
     */
    private List<TabBean> generateTabBean() {
        List<TabBean> tabs = new ArrayList<>();
        tabs.add(new TabBean("精选"));
        tabs.add(new TabBean("推荐"));
        return tabs;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // retainViewAfterViewDestroy comes from the parent class; when it is set, the root view
        // survives so onCreateView can hand it back.
        if (!retainViewAfterViewDestroy) {
            realDestroy();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Nulling task makes startPollTimer create a new one next time.
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    /**
     * Page 1 is the video feed; while it shows, HeadColorChangeEvent posts are ignored.
     */
    public boolean isShowUgc() {
        if (vpPager != null && vpPager.getCurrentItem() == 1) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs again here so a root view kept by retainViewAfterViewDestroy is still released when
        // the fragment goes away.
        realDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void realDestroy() {
        if (rootContainer != null) {
            rootContainer.removeAllViews();
            rootContainer = null;
        }
        viewCreated = false;
    }

    /**
     * EventBus calls this method on the main thread; the event's colour is applied and becomes the
     * cached first-page colour.
     */
    public void onEventMainThread(HeadColorChangeEvent ev) {
        if (ev == null || isShowUgc()) {
            return;
        }
        setHeadColor(ev.color);
        firstTabColor = ev.color;
    }

    private void setHeadColor(Integer color) {
        // When the festival flag is true, the tabs are white whatever colour is passed in;
        // otherwise a null colour changes nothing.
        if(isFestivalConfigEffective == null) {
            isFestivalConfigEffective = isFestivalConfigEffective();
        }
        if(isFestivalConfigEffective) {
            homeTopbar.setTabColor(Color.WHITE);
        } else if(color != null && homeTopbar != null) {
            homeTopbar.setTabColor(color);
        }
    }

    public boolean isFestivalConfigEffective() {
        // The source is always the fixed name "HomeContainerFragment", so the result depends on
        // the white list and on the remote flag in the top bar config.
        return matchWhiteList("HomeContainerFragment") && DynamicTheme.getInstance().getTopBarConfig().remoteConfig;
    }

    /**
     * The white list is comma-separated and matched by substring: "Home,Mine" gives "Home" and
     * "Mine", and "HomeContainerFragment" contains "Home", so the result is true.
     */
    public boolean matchWhiteList(String source) {
        if(source.contains("useFestival=true")){
            return true;
        }
        if (TextUtils.isEmpty(source) || TextUtils.isEmpty(DynamicTheme.getInstance().getWhiteList())) {
            return false;
        }
        String[] whiteList = DynamicTheme.getInstance().getWhiteList().split(",");
        for (int i = 0; i < whiteList.length; i++) {
            if (source.contains(whiteList[i])) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getUrlPath() {
        return "/app/kapi/bara-shopping-guide/home";
    }

    @Override
    public void handleLoginAction(LoginAction action) {
        super.handleLoginBroadcast(action);
        // After logout, clearing viewCreated makes the next onCreateView inflate a fresh layout
        // instead of reusing the old one.
        if (action == LoginAction.NOTIFY_LOGOUT) {
            viewCreated = false;
        }
    }

    @Override
    public boolean onPanelKeyDown(int keyCode, KeyEvent event) {
        // A second back press within 1000 ms finishes the activity: presses at 5000 and 5800 ms
        // differ by 800 and exit, while 5000 and 6200 ms show the toast again. Back is always
        // consumed, even without an activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long currentPressTime = System.currentTimeMillis();
            Activity activity = getActivity();
            if (activity == null) {
                return true;
            }
            if (currentPressTime - lastBackPressTime < 1000L) {
                activity.finish();
                return true;
            } else {
                Toast.makeText(activity, "再按一次退出", Toast.LENGTH_SHORT).show();
                lastBackPressTime = currentPressTime;
                return true;
            }
        }
        return super.onPanelKeyDown(keyCode, event);
    }

    private void initIndex() {
        // The designated index is one-shot: it is read, removed and copied to the local-index key;
        // a link in the arguments can then still override it.
        int designateIndex = KeyStoreHelper.getLocalCache("MMKV_HOME_KEY_DESIGNATE_INDEX", -1);
        if (designateIndex > -1) {
            mViewPagerCurrentIndex = designateIndex;
            KeyStoreHelper.remove("MMKV_HOME_KEY_DESIGNATE_INDEX");
            KeyStoreHelper.put("MMKV_HOME_KEY_LOCAL_INDEX", String.valueOf(mViewPagerCurrentIndex));
        }
        Uri originActivityUrl = getArguments().getParcelable("originActivityUrl");
        setIndexFromUri(originActivityUrl);
        // enterType follows the final start page, after both the designated index and any link are
        // applied.
        if (mViewPagerCurrentIndex == 1) {
            enterType = "1";
        } else {
            enterType = "2";
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tags are only refreshed while the first page is showing, the same rule Task uses.
        if (vpPager.getCurrentItem() == 0) {
            requestNewResource();
        }
        // onResume and onPause build the same URL, so the page start and end tracking calls are
        // paired.
        String path = EnvironmentSwitcher.getEnvValue(EnvValuePageUrl.ENV_APP_HOST.name()) + "/app/kapi/bara-shopping-guide/home?wh_weex=true&weex_mode=dom&wx_navbar_hidden=true";
        HomeQtTrack.onPageStart(path);
    }

    @Override
    public void onPause() {
        super.onPause();
        String path = EnvironmentSwitcher.getEnvValue(EnvValuePageUrl.ENV_APP_HOST.name()) + "/app/kapi/bara-shopping-guide/home?wh_weex=true&weex_mode=dom&wx_navbar_hidden=true";
        HomeQtTrack.onPageEnd(path);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // A new intent can switch pages using the same link rules as the launch arguments.
        setIndexFromUri(intent.getData());
    }

    public class Task extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer's background thread; requestNewResource is asynchronous and posts
            // its UI changes to the main thread.
            if (vpPager.getCurrentItem() == 0) {
                requestNewResource();
            }
        }
    }

    private void requestNewResource() {
        ResourceRemindRequest requestParams = new ResourceRemindRequest();
        Mtop.instance("INNER", IntimeRuntime.getApplication(), Constant.TTID).build(requestParams, Constant.TTID)
                .addListener(new MtopCallback.MtopFinishListener() {
                    @Override
                    public void onFinished(MtopFinishEvent event, Object object) {
                        MtopResponse mtopResponse = event.getMtopResponse();
                        // The flags sit under data.data. A missing node, or a missing boolean flag
                        // (unboxed from null), throws and is caught, so no tag is shown.
                        if (mtopResponse.isApiSuccess()) {
                            try {
                                // Decodes the body with the platform default charset.
                                String json = new String(mtopResponse.getBytedata());
                                JSONObject jsonObject = JSONObject.parseObject(json);
                                JSONObject job = jsonObject.getJSONObject("data").getJSONObject("data");
                                final boolean followUsersIsLive = job.getBoolean("followUsersIsLive");
                                final boolean hasNewContent = job.getBoolean("hasNewContent");
                                final String topCode = job.getString("topCode");
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!TextUtils.isEmpty(topCode)) {
                                                if (vpPager.getCurrentItem() == 0) {
                                                    homeTopbar.showDynamicTag(topCode);
                                                }
                                            } else {
                                                if (followUsersIsLive) {
                                                    if (vpPager.getCurrentItem() == 0) {
                                                        homeTopbar.showNewLiveTag();
                                                    }
                                                } else if (hasNewContent) {
                                                    if (vpPager.getCurrentItem() == 0) {
                                                        homeTopbar.showNewContentTag();
                                                    }
                                                }
                                            }
                                        }
                                    });
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).asyncRequest();
    }

    private void setIndexFromUri(Uri data) {
        if (data == null) {
            return;
        }
        String currentUri = data.getScheme() + "://" + data.getHost() + data.getPath();
        int index = -1;
        if (currentUri.equals(HOME_PAGE_URL)) {
            String tabIndex = data.getQueryParameter("tabIndex");
            try {
                index = Integer.parseInt(tabIndex);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (index == 0 || index == 1) {
                mViewPagerCurrentIndex = index;
                vpPager.setCurrentItem(index);
                if (index == 1) {
                    ((FeedsVideoFragment) recommendFragment).insertResource(data);
                    QTLogLoader.load("URLScheme", HomePageFragment.class.getSimpleName(), "open FeedsVideoFragment");
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the child returned by getCurrentFragment, so the child page
        // receives it.
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Errors are caught, so an empty fragmentList before initView does not break saving state.
        try {
            saveFragment(outState, TAB_CHANGED_EVENT_NAMES[0], fragmentList.get(0));
            saveFragment(outState, TAB_CHANGED_EVENT_NAMES[1], fragmentList.get(1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveFragment(Bundle outState, String tag, Fragment fragment) {
        // putFragment is only called for a fragment that is added and has a non-empty tag;
        // anything else is skipped.
        if (fragment == null || TextUtils.isEmpty(tag) || !fragment.isAdded()) {
            return;
        }
        getChildFragmentManager().putFragment(outState, tag, fragment);
    }
}
