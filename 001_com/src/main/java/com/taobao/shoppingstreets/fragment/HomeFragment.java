/*
 * Hosts two child tabs, a chosen feed at position 0 and a UGC feed at position 1, in a ViewPager
 * that the HomeTopbar drives. On view creation it reads a one-shot start index from MMKV, restores
 * or builds the child fragments, and starts a one-second Timer. The timer, onResume and
 * requestNewResource share the count field, and together they fetch resource-remind data only
 * while tab 0 is showing, then show a tag on the top bar. The page callbacks update the head color
 * and icon alpha, pause or resume children, log analytics and persist the index. EventBus handlers
 * switch tabs, update the mall name and forward refresh clicks.
 */
package com.taobao.shoppingstreets.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quatavio.dynamictheme.DynamicTheme;
import com.taobao.quatavio.FirstTabClickEvent;
import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.business.ResourceRemindRequest;
import com.taobao.quatavio.db.MMKVHelper;
import com.taobao.quatavio.etc.Constant;
import com.taobao.quatavio.event.HeadColorChangeEvent;
import com.taobao.quatavio.event.HomeOutJumpEvent;
import com.taobao.quatavio.event.NewContentPublishEvent;
import com.taobao.quatavio.event.PublishSuccess2HomeEvent;
import com.taobao.quatavio.eventbus.ChangeMallEvent;
import com.taobao.quatavio.eventbus.ChangeMallEvent2;
import com.taobao.quatavio.eventbus.HomeChangeTabEvent;
import com.taobao.quatavio.eventbus.HomeUgcTabResumeEvent;
import com.taobao.quatavio.model.PersonalModel;
import com.quanoto.android.startup.widget.color.HeadColorHelper;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.quatavio.view.tablayout.TabBean;
import com.taobao.quatavio.widget.ugc.HomeTopbar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import com.taobao.quatavio.fragment.BaseContainerFragment;
import com.taobao.quatavio.fragment.UgcFragment;

/*
* 首页：精选和推荐作为首页两个tab展示
* */
public class HomeFragment extends BaseContainerFragment implements ViewPager.OnPageChangeListener {
    private ViewGroup mRootView;
    private HomeTopbar topBar;
    private ViewPager mViewPager;
    /**
     * The page a swipe starts from, used by the head-color interpolation and by enterType.
     * initIndex sets it, and so does each drag start.
     */
    private int mViewPagerCurrentIndex = 0;
    private List<Fragment> mFragments = new ArrayList<>();
    private Timer timer;

    /**
     * 本次切换是否由滑动触发
     */
    private boolean scrollBefore = false;

    /**
     * A tri-state cache: null means not yet computed. After the first setHeadColor call it keeps
     * that value for the fragment's lifetime.
     */
    private Boolean isFestivalConfigEffective = null;

    private Task task = new Task();

    /**
     * Seconds counter shared by Task and onResume. Task runs on the Timer thread, and onResume
     * runs on the main thread.
     */
    private int count = 1;

    /**
     * These also serve as the Bundle keys for saving and restoring the children. Entry i belongs
     * to pager position i.
     */
    public static final String[] TAB_CHANGED_EVENT_NAMES = {
            "Page_First", "Page_Second"
    };

    private List<Fragment> generateFragments(Bundle savedInstanceState, HomeTopbar topbar) {
        List<Fragment> fragments = new ArrayList<>();
        List<Fragment> savedFragments = getChildFragmentManager().getFragments();
        BaseContainerFragment firstFragment = null, secondFragment = null;
        // Any failure while looking up saved fragments, including a missing state bundle, is
        // caught and leaves both references null, so fresh ones are built below.
        if (savedFragments != null) {
            try {
                firstFragment = (BaseContainerFragment) getChildFragmentManager().getFragment(savedInstanceState, TAB_CHANGED_EVENT_NAMES[0]);
                secondFragment = (BaseContainerFragment) getChildFragmentManager().getFragment(savedInstanceState, TAB_CHANGED_EVENT_NAMES[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (firstFragment == null) {
            firstFragment = new CarefullyChosenFragment().setOutSideTopbar(topbar);
        }
        if (secondFragment == null) {
            secondFragment = new UgcFragment();
            Bundle arguments = new Bundle();
            arguments.putBoolean("KEY_IS_HOME_PAGE", true);
            secondFragment.setArguments(arguments);
            ((UgcFragment) secondFragment).setOutSideTopbar(topbar).setUTParams("Page_Immerse");
        }
        // The order is fixed: later code casts mFragments.get(0) to CarefullyChosenFragment and
        // get(1) to UgcFragment.
        fragments.add(firstFragment);
        fragments.add(secondFragment);
        return fragments;
    }

    private List<TabBean> generateTabBean() {
        List<TabBean> tabBeanList = new ArrayList<>();
        tabBeanList.add(new TabBean("精选"));
        tabBeanList.add(new TabBean("推荐"));
        return tabBeanList;
    }

    private void initIndex() {
        // A designated index of -1 or below means none was set. For example, a value of 1 starts
        // on UGC and sets enterType to "1".
        int designateIndex = MMKVHelper.get("MMKV_HOME_BIZCODE", false, "MMKV_HOME_KEY_DESIGNATE_INDEX", -1);
        if (designateIndex > -1){
            mViewPagerCurrentIndex = designateIndex;
            // The key is removed so that the designated index applies only once, and it is copied
            // into the local-index key that page changes also write.
            MMKVHelper.remove("MMKV_HOME_BIZCODE", false, "MMKV_HOME_KEY_DESIGNATE_INDEX");
            MMKVHelper.put("MMKV_HOME_BIZCODE", false, "MMKV_HOME_KEY_LOCAL_INDEX", mViewPagerCurrentIndex);
        }

        //统计页面进入方式
        if (mViewPagerCurrentIndex == 1) {//1-社区进入  2-精选进入
            CommonApplication.enterType = "1";
        } else {
            CommonApplication.enterType = "2";
        }

    }

    private void initView(Bundle savedInstanceState) {
        initIndex();
        topBar = (HomeTopbar) mRootView.findViewById(R.id.topbar);
        mViewPager = (ViewPager) mRootView.findViewById(R.id.viewPager);
        // The root view is reused across view recreation, so initView can run more than once;
        // removing the listener first stops it from being registered twice.
        mViewPager.removeOnPageChangeListener(this);
        mViewPager.addOnPageChangeListener(this);
        mFragments = generateFragments(savedInstanceState, topBar);
        topBar.setViewPager(getChildFragmentManager(), mViewPager, generateTabBean(), mFragments);
        // onDestroyView nulls both timer and task, because a cancelled TimerTask cannot be
        // scheduled again. That makes each new view get a fresh task.
        if (timer == null) {
            timer = new Timer();
            if (task == null) {
                task = new Task();
            }
            // The task first runs after 1 s and then every 1 s. With count starting at 1, the
            // first fetch comes on the 29th tick.
            timer.schedule(task, 1000, 1000);
        }

    }

    private void requestNewResource() {
        ResourceRemindRequest r = new ResourceRemindRequest();
        Mtop mTop = Mtop.instance("INNER", CommonApplication.sApp, Constant.TTID);
        mTop.build(r, Constant.TTID).addListener(new MtopCallback.MtopFinishListener() {
            public void onFinished(MtopFinishEvent event, Object object) {
                MtopResponse response = event.getMtopResponse();
                if (response.isApiSuccess()) {
                    try {
                        // The payload is nested at data.data. A malformed body or a missing
                        // boolean throws, and the catch below drops the update.
                        JSONObject json = JSON.parseObject(new String(response.getBytedata())).getJSONObject("data").getJSONObject("data");
                        final boolean followUsersIsLive = json.getBoolean("followUsersIsLive");
                        final boolean hasNewContent = json.getBoolean("hasNewContent");
                        final String topCode = json.getString("topCode");
                        if (getActivity() != null) {
                            // The callback does not arrive on the main thread, so top-bar changes
                            // are posted there. If the fragment is detached, the result is
                            // discarded.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Only one tag is shown, in this priority: pinned topCode,
                                    // then followed-user live, then new content. Each one also
                                    // needs tab 0 to be current when the UI code runs.
                                    if (!TextUtils.isEmpty(topCode)) {
                                        if (mViewPager.getCurrentItem() == 0) {
                                            topBar.showDynamicTag(topCode);//展示置顶动态内容
                                        }
                                    } else if (followUsersIsLive) {
                                        if (mViewPager.getCurrentItem() == 0) {
                                            topBar.showNewLiveTag();
                                        }
                                    } else if (hasNewContent) {
                                        if (mViewPager.getCurrentItem() == 0) {
                                            topBar.showNewContentTag();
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

    //针对沉浸式布局颜色改变的修改
    private void setHeadColor(Integer c) {
        if (isFestivalConfigEffective == null) {
            isFestivalConfigEffective = isFestivalConfigEffective();
        }
        // When festival theming is on, the tabs stay white whatever color is passed. Otherwise a
        // null color or a missing top bar leaves the color unchanged.
        if (isFestivalConfigEffective) {
            topBar.setTabColor(Color.WHITE);
        } else if (null != c && null != topBar) {
            topBar.setTabColor(c);
        }
    }

    //设置左边icon alpha
    private void setLeftIconAlpha(float positionOffset) {
        if(topBar!=null){
            topBar.setLeftIconAlpha(positionOffset);
        }
    }

    public Fragment getCurrentFragment() {
        if (null != mViewPager) {
            if (mViewPager.getAdapter() instanceof FragmentPagerAdapter) {
                FragmentPagerAdapter adapter = (FragmentPagerAdapter)(mViewPager.getAdapter());
                // If the pager index is past the adapter count, or the adapter is not a
                // FragmentPagerAdapter, the method returns null.
                if(adapter.getCount() > mViewPager.getCurrentItem()){
                    return adapter.getItem(mViewPager.getCurrentItem());
                }
            }
        }
        return null;
    }

    public boolean isFestivalConfigEffective() {
        // Both conditions must hold: the literal "HomeContainerFragment" must match the
        // comma-separated whitelist, and the remote top-bar flag must be set.
        return matchWhiteList("HomeContainerFragment")&&DynamicTheme.getInstance().getTopBarConfig().remoteConfig;
    }

    public boolean isShowUgc(){
        return (mViewPager != null && mViewPager.getCurrentItem() == 1);
    }


    public boolean matchWhiteList(String javaClassName) {
        // A "useFestival=true" substring matches at once, without consulting the whitelist.
        if (javaClassName.contains("useFestival=true")) {
            return true;
        }
        boolean isTarget = false;
        if (!TextUtils.isEmpty(javaClassName) && !TextUtils.isEmpty(DynamicTheme.getInstance().getWhiteList())) {
            // Entries are matched as substrings. For example, the whitelist "Home,Mine" matches
            // "HomeContainerFragment" through "Home". An empty whitelist never matches.
            String[] listName = DynamicTheme.getInstance().getWhiteList().split(",");
            for (int i = 0;i < listName.length;i++) {
                if (javaClassName.contains(listName[i])) {
                    isTarget = true;
                    break;
                }
            }
        }
        return isTarget;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the visible tab receives the result.
        Fragment fragment = getCurrentFragment();
        if (null != fragment) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, not for the view's lifetime. The
        // isRegistered check avoids a second registration with priority 10.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this,10);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is kept when the view is destroyed, so recreation reuses it rather
        // than inflating again.
        if (null == mRootView) {
            mRootView = (ViewGroup) inflater.inflate(R.layout.fragment_home_tabs, container, false);
        }
        initView(savedInstanceState);
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Both are nulled so that the next initView builds and schedules a fresh Timer and Task.
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    public void onEventMainThread(HeadColorChangeEvent event){
        // Color pushes are ignored while the UGC tab is showing.
        if(event!=null&&!isShowUgc()){
            setHeadColor(event.color);
        }
    }

    @Override
    public boolean onBackPressed() {
        // This fragment never consumes the back press.
        return false;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            if (mViewPager != null) {
                // At drag start the current page is recorded as the swipe origin for the color
                // interpolation and is persisted.
                mViewPagerCurrentIndex = mViewPager.getCurrentItem();
                MMKVHelper.put("MMKV_HOME_BIZCODE", false, "MMKV_HOME_KEY_LOCAL_INDEX", mViewPagerCurrentIndex);
            }
        }
        // The flag is cleared on idle so that a later programmatic page change is not logged as a
        // slide.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            scrollBefore = false;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // onPageSelected reads this flag to label the change as "slide".
        scrollBefore = true;
        setHeadColor(HeadColorHelper.getInstance().calcHoriColor(mFragments, mViewPagerCurrentIndex, position, positionOffset, false));
        // The offset runs continuously from 0 to 1. For example, halfway from tab 0 to tab 1 gives
        // 0.5.
        setLeftIconAlpha(position+positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        if (null != mViewPager) {
            if (mViewPager.getAdapter() instanceof FragmentPagerAdapter) {
                // This local count is separate from the timer's count field.
                int count = mViewPager.getAdapter().getCount();
                for (int i = 0; i < count; i++) {
                    Fragment fragment = ((FragmentPagerAdapter) mViewPager.getAdapter()).getItem(i);
                    if (fragment instanceof BaseContainerFragment) {
                        if (fragment.isAdded()) {
                            // Only children already added get callbacks. The selected one is
                            // resumed and every other one is paused.
                            if (position == i) {
                                ((BaseContainerFragment) fragment).tabOnResume();
                            } else {
                                ((BaseContainerFragment) fragment).tabOnPause();
                            }
                        }
                    }
                }
            }
        }

        // An offset of 0 with the final flag set gives the settled color for the selected page.
        setHeadColor(HeadColorHelper.getInstance().calcHoriColor(mFragments, mViewPagerCurrentIndex, position, 0, true));
        setLeftIconAlpha(position);
        EventBus.getDefault().post(new HomeChangeTabEvent(position));

        Properties properties = new Properties();
        properties.put("type", scrollBefore ? "slide" : "click");//type  slide/click
        properties.put("spm-url", "a320s.b61387897.0.0");
        properties.put("enterType", CommonApplication.enterType);//1-社区进入  2-精选进入
        // Position 1 means the user moved to the UGC tab, so the event is logged on Page_Home.
        // Otherwise it is logged on Page_Immerse.
        if (position == 1) {//用户从精选tab移动到社区tab，
            TBSUtil.ctrlClickedRN("Page_Home", "ImmerseEnter", properties);
        } else {//用户从社区tab移动到精选tab
            TBSUtil.ctrlClickedRN("Page_Immerse", "HomeEnter", properties);
        }

        scrollBefore = false;

        // The same key is written by initIndex and at drag start.
        MMKVHelper.put("MMKV_HOME_BIZCODE", false, "MMKV_HOME_KEY_LOCAL_INDEX", position);
        EventBus.getDefault().post(new HomeUgcTabResumeEvent(position == 1));
    }

    @Override
    public void onResume() {
        super.onResume();

        if (null != getActivity()) {
            DynamicTheme.getInstance().setStatusBarIconDark(getActivity(), false);
        }
        // mViewPager is set in onCreateView, which runs before onResume. Fetching now and
        // resetting count puts the next timed fetch about 29 s later.
        if(mViewPager.getCurrentItem()==0) {
            requestNewResource();
            count = 1;
        }

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            // Both children are saved under the keys that generateFragments reads back. Any
            // exception here is only logged.
            saveFragment(outState, TAB_CHANGED_EVENT_NAMES[0], mFragments.get(0));
            saveFragment(outState, TAB_CHANGED_EVENT_NAMES[1], mFragments.get(1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveFragment(Bundle outState, String savedName, Fragment fragment) {
        // putFragment is called only for fragments that are currently added; others are skipped.
        if (fragment != null && !TextUtils.isEmpty(savedName) && fragment.isAdded()) {
            getChildFragmentManager().putFragment(outState, savedName, fragment);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 精选tab内滚动到推荐位置
     */
    public void scrollToRecomd() {
        try {
            // The call applies only on the chosen tab. A failed cast or a missing child is caught.
            if (!isShowUgc() && mFragments.size() > 0) {
                ((CarefullyChosenFragment) mFragments.get(0)).scrolltoRecom();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void tabOnPause() {
        super.tabOnPause();
        // The pause is forwarded only to the visible child.
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment instanceof BaseContainerFragment) {
            ((BaseContainerFragment) currentFragment).tabOnPause();
        }
    }

    @Override
    public void tabOnResume() {
        super.tabOnResume();
        // The resume is forwarded only to the visible child.
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment instanceof BaseContainerFragment) {
            ((BaseContainerFragment) currentFragment).tabOnResume();
        }
    }

    public void onEventMainThread(HomeOutJumpEvent event) {
        if (event != null) {
            // tabIndex goes to the pager unchecked.
            mViewPager.setCurrentItem(event.tabIndex);
        }
    }

    //内容发布完成，切换到社区页
    public void onEventMainThread(PublishSuccess2HomeEvent event) {
        // The switch happens only from tab 0. If UGC is already showing, nothing changes.
        if (event != null && mViewPager.getCurrentItem() == 0) {
            mViewPager.setCurrentItem(1);//轻内容发布完成之后，默认切换到推荐页，进行滑屏查看
        }
    }

    //首页店铺变化处理
    public void onEventMainThread(ChangeMallEvent event) {
        // Empty mall names are ignored.
        if (event != null && !TextUtils.isEmpty(event.mallName)) {
            topBar.setMallName(event.mallName);
        }
    }

    public void onEventMainThread(ChangeMallEvent2 event) {
        if (event != null) {
            // This variant carries no name and reads the last visited mall name from
            // PersonalModel.
            topBar.setMallName(PersonalModel.getInstance().getLastVisitMallName());
        }
    }

    /**
     * 一级tab点击刷新
     */
    public void onEventMainThread(FirstTabClickEvent event){
        // The refresh goes to whichever tab is visible, using the casts that generateFragments'
        // order guarantees.
        if(isShowUgc()){
            ((UgcFragment)mFragments.get(1)).onFirstTabClick();
        }else{
            ((CarefullyChosenFragment)mFragments.get(0)).onFirstTabClick();
        }
    }

    /**
     * 监听轻内容新内容发布事件
     */
    public void onEventMainThread(NewContentPublishEvent event){
        if(topBar==null) return;
        if(event != null && topBar.getCurIndex() == 0){
            // Type 2 shows the new-content tag, type 1 shows the live tag, and any other type is
            // ignored. Both apply only while the top bar is on index 0.
            if(event.newContentType == 2) {
                topBar.showNewContentTag();
            } else if(event.newContentType == 1) {
                topBar.showNewLiveTag();
            }
        }
    }

    /**
     * Runs once per second on the Timer thread. requestNewResource is asynchronous and posts its
     * UI work to the main thread.
     */
    public class Task extends TimerTask {
        @Override
        public void run() {
            count++;
            // count reaches 30 on the 29th tick after a reset to 1, so a fetch happens about every
            // 29 s while tab 0 is current.
            if (count >= 30) {//30s刷新一次
                count = 1;
                if (mViewPager.getCurrentItem() == 0) {
                    requestNewResource();
                }
            }
        }
    }
}
