/*
 * Hosts the mall home tab, choosing one of three child pages for the current mall (the old native
 * page, a newer native page or a Weex page) and showing it in one container. onCreateView first
 * restores child references from saved state, then inflates the root view once. It then switches
 * to the page that fits the current mall id and logs a push-setting event. The old page lives in
 * mallFragment, while the two newer variants share newMallHomeFragment. currentType records which
 * page was last shown so onResume can name it to the online monitor, and tab pause/resume and
 * activity results are forwarded to the children.
 */
package com.taobao.quatavio.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.onlinemonitor.ActivityLifecycleCallback;
import com.taobao.onlinemonitor.OnLineMonitor;
import com.taobao.quatavio.R;
import com.taobao.quatavio.activity.MainActivity;
import com.taobao.quatavio.aliweex.bundle.WXPageFragment;
import com.taobao.quatavio.business.datatype.MallListInfo;
import com.taobao.quatavio.manager.MallHomeManager;
import com.taobao.quatavio.menu.MenuFragment;
import com.taobao.quatavio.menu.PushMenuViewManager;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.Properties;
import com.taobao.shoppingstreets.fragment.MallHomeFragment;

/**
 * This fragment is used for contain old and new shopping mall homepage
 */
public class MallContainerFragment extends BaseContainerFragment implements MenuFragment {
    private static final String TAG = "MainNavigateTabFragmentAdapter";
    /**
     * Bundle keys under which the two child references are saved and later looked up again in
     * initFragment.
     */
    private static final String FRAGMENT = "mall";
    private static final String FRAGMENT_NEW = "mall_new";
    /**
     * The old native page; once created it is only ever shown or hidden, never removed.
     */
    private Fragment mallFragment;
    /**
     * Holds either the Weex page or the newer native page, whichever switchFragment chose last.
     */
    private Fragment newMallHomeFragment;

    private View mRootView;
    private ActivityLifecycleCallback lifecycleCallback;
    /**
     * Stays -1 until the first switchFragment, so a resume before then sets no fragment name;
     * afterwards it equals one of the three type values below.
     */
    private int currentType = -1;
    private int MALL_OLD_TYPE = 0;
    private int MALL_NEW_TYPE = 1;
    private int MALL_WEEX_TYPE = 2;

    public MallContainerFragment() {
        LogUtil.logD(TAG, "MallContainerFragment new");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.logD(TAG, "MallContainerFragment onCreate");
        // May be null, which is why onResume checks it before use.
        lifecycleCallback = OnLineMonitor.getOnLineMonitorLifecycle();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.logD(TAG, "MallContainerFragment onResume");
        if (lifecycleCallback != null) {
            if (currentType == MALL_OLD_TYPE) {
                lifecycleCallback.setFragmentName("WXPage:Mall-old");
            } else if (currentType == MALL_NEW_TYPE) {
                lifecycleCallback.setFragmentName("WXPage:Mall-new");
            }else if (currentType == MALL_WEEX_TYPE) {
                lifecycleCallback.setFragmentName("WXPage:Mall-weex");
            }
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs before switchFragment so that children already restored by the child manager are
        // picked up in the fields rather than created again.
        initFragment(savedInstanceState);
        // The inflated view is kept and returned again whenever the view is recreated.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_mall_container, container, false);
        }
        //根据当前mallId加载相应的fragment
        switchFragment(getCurrentMallId());
        utPush();
        LogUtil.logD(TAG,"MallContainerFragment onCreateView");
        return mRootView;
    }

    @Override
    public boolean onBackPressed() {
        // Never consumes the back press, leaving it to the host.
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both slots are offered; saveFragment skips any that is null or not added.
        saveFragment(outState, FRAGMENT, mallFragment);
        saveFragment(outState, FRAGMENT_NEW, newMallHomeFragment);
    }

    @Override
    public void tabOnResume() {
        // Forwards tab visibility only to a WXPageFragment that is currently shown; a native page
        // or a hidden page gets no call.
        if (newMallHomeFragment != null) {
            if (newMallHomeFragment instanceof WXPageFragment && !newMallHomeFragment.isHidden()) {
                ((WXPageFragment) newMallHomeFragment).onActivityResume();
            }
        }
    }

    @Override
    public void tabOnPause() {
        if (newMallHomeFragment != null) {
            if (newMallHomeFragment instanceof WXPageFragment && !newMallHomeFragment.isHidden()) {
                ((WXPageFragment) newMallHomeFragment).onActivityPause();
            }
        }
    }

    private void saveFragment(Bundle outState, String tag, Fragment fragment) {
        // putFragment requires the fragment to be attached to this child manager, hence the
        // isAdded check.
        if (fragment != null && !TextUtils.isEmpty(tag) && fragment.isAdded()) {
            getChildFragmentManager().putFragment(outState, tag, fragment);
            LogUtil.logD(TAG, "saveFragment :" + tag);
        }
    }

    private void initFragment(Bundle savedInstanceState) {
        // On a fresh start, or when the child manager holds no fragments, both fields are left
        // unchanged.
        if (savedInstanceState != null && getChildFragmentManager().getFragments() != null && getChildFragmentManager().getFragments().size() > 0) {
            mallFragment = getChildFragmentManager().getFragment(savedInstanceState, FRAGMENT);
            newMallHomeFragment = getChildFragmentManager().getFragment(savedInstanceState, FRAGMENT_NEW);
        }
    }

    /**
     * Exactly one page is added or shown, and the other is hidden. The Weex and native V3 pages
     * share the newMallHomeFragment field, so an existing instance is reused only when its class
     * matches the page needed, and is otherwise removed and replaced.
     */
    private void switchFragment(long mallId) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // Weex is checked first, so a mall that passes both checks gets the Weex page.
        if (MallHomeManager.getInstance().isSupportWeexMall(mallId)) {
            if (!(newMallHomeFragment instanceof MallWXPageFragment)) {
                if (newMallHomeFragment != null) {
                    ft.remove(newMallHomeFragment);
                }
                newMallHomeFragment = new MallWXPageFragment();
            }
            // Every page goes into R.id.lt_container, and switching relies on show and hide rather
            // than replace.
            if (!newMallHomeFragment.isAdded()) {
                ft.add(R.id.lt_container, newMallHomeFragment);
            } else {
                ft.show(newMallHomeFragment);
            }
            if (mallFragment != null) {
                ft.hide(mallFragment);
            }
            LogUtil.logI(TAG, "switchFragment: 新版的Mall Poi，且使用Weex化的Poi首页");

            currentType = MALL_WEEX_TYPE;
        } else if (MallHomeManager.getInstance().isSupportV3Mall(mallId)) {
            if (!(newMallHomeFragment instanceof NewMallHomeFragment)) {
                if (newMallHomeFragment != null) {
                    ft.remove(newMallHomeFragment);
                }
                newMallHomeFragment = new NewMallHomeFragment();
            }
            if (!newMallHomeFragment.isAdded()) {
                ft.add(R.id.lt_container, newMallHomeFragment);
            } else {
                ft.show(newMallHomeFragment);
            }
            if (mallFragment != null) {
                ft.hide(mallFragment);
            }
            LogUtil.logI(TAG, "switchFragment: 新版的Mall Poi，且使用Native的Poi首页");

            currentType = MALL_NEW_TYPE;
        } else {
            // Created lazily and then kept; unlike the shared newer slot, this page is never
            // removed.
            if (mallFragment == null) {
                mallFragment = new MallHomeFragment();
            }
            if (!mallFragment.isAdded()) {
                ft.add(R.id.lt_container, mallFragment);
            } else {
                ft.show(mallFragment);
            }
            if (newMallHomeFragment != null) {
                ft.hide(newMallHomeFragment);
            }
            LogUtil.logI(TAG, "switchFragment: 使用旧版首页");
            currentType = MALL_OLD_TYPE;
        }
        // commit schedules the transaction, so the children are attached after this method
        // returns, not during it.
        ft.commit();
    }

    private long getCurrentMallId() {
        // Example: a selected mall with id 0, no selected mall, or a host other than MainActivity
        // all fall back to the last visited mall id; any nonzero selected id is used as is.
        long mallId = 0;
        if (getCurrentSelectedMall() != null) {
            mallId = getCurrentSelectedMall().id;
        }
        if (mallId == 0) {
            mallId = PersonalModel.getInstance().getLastVisitMallId();
        }
        return mallId;
    }

    private MallListInfo.MallItemInfo getCurrentSelectedMall() {
        // Returns null when the fragment is not attached to a MainActivity or when no mall has
        // been selected.
        if (getActivity() instanceof MainActivity) {
            MallListInfo.MallItemInfo mallItemInfo = ((MainActivity) getActivity()).getLastSelectMall();
            if (mallItemInfo != null) {
                return mallItemInfo;
            }
        }
        return null;
    }

    private void utPush() {
        PushMenuViewManager pushMenuViewManager = new PushMenuViewManager();
        // Reports the current mall id and the notification setting, sent as "1" when enabled and
        // "0" otherwise.
        boolean isNotificationAble = pushMenuViewManager.isNotificationAble(getContext());
        Properties properties = new Properties();
        properties.put("mallId", getCurrentMallId() + "");
        if (isNotificationAble) {
            properties.put("isOpen", "1");
        } else {
            properties.put("isOpen", "0");
        }

        TBSUtil.ctrlClickedRN("Page_Mall", "AppMessageIsOpen", properties);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed to both children, regardless of which one is currently shown.
        if (newMallHomeFragment != null) {
            newMallHomeFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (mallFragment != null) {
            mallFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
