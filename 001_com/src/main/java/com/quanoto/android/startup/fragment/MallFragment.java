/*
 * Shows one mall's page as an embedded Weex card in a FrameLayout built in code, with a float
 * stripe over its bottom edge. The mall id comes from the host's tab selection, the last visited
 * mall, or the fragment arguments, and generateMallPageUrl can overwrite it with the mall reported
 * by MegaMall every time it builds the URL. Login and logout replace the card with a fresh one.
 * Lifecycle calls and activity results are forwarded to the card. A mall dialog manager is started
 * on resume and again whenever the page's POI data finishes loading.
 */
package com.quanoto.android.startup.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.Result;
import com.quanoto.android.abilityidl.ability.MallSelectedMallParams;
import com.quanoto.android.abilityidl.abilitynative.MegaMall;
import com.quanoto.android.common.compat.EnvValuePageUrl;
import com.taobao.quatavio.model.H5MsgEvent;
import com.quanoto.android.dynamictheme.DynamicTheme;
import com.quanoto.android.loginapi.LoginAction;
import com.quanoto.android.runtime.environment.Debuggable;
import com.quanoto.android.runtime.environment.EnvironmentSwitcher;
import com.quanoto.android.common.utils.ScreenUtil;
import com.quanoto.android.startup.activity.MJMainActivity;
import com.quanoto.android.startup.controller.MJMainFragment;
import com.quanoto.android.startup.promotionpopup.MallDialogManager;
import com.quanoto.android.startup.promotionpopup.model.MallDetailResult2;
import com.quanoto.android.startup.promotionpopup.model.PersonalModel;
import com.quanoto.android.startup.promotionpopup.themis.WXBroadcastManager;
import com.quanoto.android.startup.utils.HomeQtTrack;
import com.quanoto.android.startup.utils.WeexLoadErrorReporter;
import com.quanoto.android.startup.widget.floatstripe.FloatStripeView;
import com.taobao.monitor.procedure.ViewToken;
import com.taobao.themis.external.embed.StartParams;
import com.taobao.themis.external.embed.TMSEmbed;
import com.taobao.themis.external.embed.TMSEmbedSolutionType;

public class MallFragment extends MJMainFragment {
    protected Activity mContext;
    /**
     * Fallback id, kept when neither the tab selection, the last visited mall, the arguments nor
     * MegaMall supply another value.
     */
    protected long mallId = 66177122;
    /**
     * Read from the FROM_TAB argument in onCreate; a missing key leaves it true, so the id is
     * taken from the host's selection.
     */
    protected boolean isFromTab = true;
    /**
     * Set in onCreateView when the chosen id differs from the one held before, e.g. 66177122
     * becoming 42 gives true.
     */
    protected boolean hasChanged = false;
    private MallDetailResult2 mallDetailResult;
    private MallDialogManager mallDialogManager;
    private FrameLayout rootContainer;
    private TMSEmbed card;
    private boolean viewCreated = false;
    /**
     * Stays true in this class, so the card survives onDestroyView and only onDestroy releases it.
     */
    private boolean retainViewAfterViewDestroy = true;
    private FloatStripeView mFloatStripeView;

    private long mLoadStartMs;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not an Activity; later type checks rely on this
        // reference.
        mContext = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            isFromTab = bundle.getBoolean("FROM_TAB", true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A retained root is handed back without building a new card or dialog manager.
        if (viewCreated) {
            return rootContainer;
        }
        viewCreated = true;
        long oldMallId = this.mallId;
        // Example: a selection of 7 sets the id to 7 and skips the next check; a selection of 0
        // with a last visit of 42 sets it to 42; both 0 keep the current id.
        if (isFromTab) {
            long selectedMallId = getCurrentSelectedMallId();
            if (selectedMallId != 0) {
                this.mallId = selectedMallId;
            }
            if (selectedMallId == 0 && PersonalModel.getInstance().getLastVisitMallId() != 0) {
                this.mallId = PersonalModel.getInstance().getLastVisitMallId();
            }
        } else {
            Bundle bundle = getArguments();
            if (bundle != null) {
                // A missing mall_id_key yields 0, while a null argument bundle leaves the current
                // id in place.
                this.mallId = bundle.getLong("mall_id_key", 0);
            }
        }
        this.hasChanged = oldMallId != mallId;

        //初始化融合弹窗
        if (getActivity() instanceof MJMainActivity) {
            // Built only when the host is MJMainActivity, using the id chosen above; otherwise
            // showMallDialog does nothing.
            this.mallDialogManager = new MallDialogManager((MJMainActivity) getActivity(), this, this.mallId);
        }

        //初始化根容器
        rootContainer = new FrameLayout(requireContext());
        // Building the URL may also replace mallId with MegaMall's selected mall, after hasChanged
        // and the dialog manager have already used the earlier value.
        String url = generateMallPageUrl();
        //初始化一个 TMSEmbed，同时指定 solution 为 WEEX
        card = new TMSEmbed(requireActivity(), TMSEmbedSolutionType.WEEX);
        mLoadStartMs = System.currentTimeMillis();
        // Registered before render() so render failures are reported with this URL and start time.
        card.registerRenderListener(new TMSEmbed.IRenderListener() {
            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFailed(String errorCode, String errorInfo) {
                WeexLoadErrorReporter.report("mall", url, errorCode, errorInfo, mLoadStartMs);
            }
        });
        //构造 StartParams 启动参数
        StartParams startParams = new StartParams();
        //设置加载的页面地址
        startParams.setUrl(url);
        //注入启动参数
        card.init(startParams);

        //TMSEmbed 初始化后，调用render接口进行渲染
        card.render();
        //获取 render 后根视图
        View cardRootView = card.getRootView();
        // The card is added first so the stripe, added after it, draws on top in the FrameLayout.
        rootContainer.addView(cardRootView);

        mFloatStripeView = new FloatStripeView(getContext(), 1);
        mFloatStripeView.setTag(ViewToken.APM_VIEW_TOKEN, "ignore_view");
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        rootContainer.addView(mFloatStripeView, layoutParams);

        return rootContainer;
    }

    private String generateMallPageUrl() {
        // Runs on every call, including those from onResume and onPause, so mallId can change
        // whenever the URL is rebuilt.
        Result<MallSelectedMallParams, ErrorResult> result = MegaMall.createInstance().getSelectedMall();
        if (result != null && result.getData() != null) {
            MallSelectedMallParams mallSelectedMallParams = result.getData();
            // Skips empty ids and the literal text "null"; anything else is parsed as a long.
            if (!TextUtils.isEmpty(mallSelectedMallParams.mallId) && !TextUtils.equals(mallSelectedMallParams.mallId, "null")) {
                mallId = Long.parseLong(mallSelectedMallParams.mallId);
            }
        }
        // Example: mallId 42 with a status bar of 63 px gives host + path +
        // "...&mallId=42&statusBarHeight=63", and "&debugMode=true" is added in debug builds.
        StringBuilder url = new StringBuilder(EnvironmentSwitcher.getEnvValue(EnvValuePageUrl.ENV_APP_HOST.name()));
        url.append("/app/kapi/bara-poi/mall?wh_weex=true&weex_mode=dom&wx_navbar_transparent=true&wx_statusbar_hidden=true&wx_navbar_hidden=true&wx_navbar_hiddenBack=true&mallId=")
                .append(mallId);
        // The status-bar height is added only while a context is attached.
        if (getContext() != null) {
            url.append("&statusBarHeight=")
                    .append(ScreenUtil.getStatusBarHeight(requireContext()));
        }
        if (Debuggable.isDebug()) {
            url.append("&debugMode=true");
        }

        return url.toString();
    }

    @Override
    public void onStart() {
        super.onStart();

        //透传生命周期
        if (card != null) {
            card.onActivityStart();
        }
    }

    @Override
    public void onResume() {
        // Starts the dialog before super.onResume, and only when the fragment is not hidden and
        // the host is MJMainActivity.
        if (!isHidden() && mContext instanceof MJMainActivity) {
            showMallDialog();
        }
        super.onResume();

        //透传生命周期
        if (card != null) {
            card.onActivityResume();
        }
        if (mFloatStripeView != null) {
            mFloatStripeView.onResume();
        }
        if (getActivity() != null) {
            DynamicTheme.getInstance().setStatusBarIconDark(getActivity(),
                    true);
        }

        // Tracks the page with a freshly built URL, which re-reads the selected mall.
        HomeQtTrack.onPageStart(generateMallPageUrl());
    }

    @Override
    public void onPause() {
        super.onPause();

        //透传生命周期
        if (card != null) {
            card.onActivityPause();
        }

        HomeQtTrack.onPageEnd(generateMallPageUrl());
    }

    @Override
    public void onStop() {
        super.onStop();
        //透传生命周期
        if (card != null) {
            card.onActivityStop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (!retainViewAfterViewDestroy) {
            realDestroy();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        realDestroy();
    }

    /**
     * Destroys the dialog manager and card and empties the root; clearing viewCreated makes the
     * next onCreateView rebuild everything.
     */
    private void realDestroy() {
        //销毁弹窗管理
        if (mallDialogManager != null) {
            mallDialogManager.destroy();
        }
        //通知 TMSEmbed 销毁内部实例
        if (card != null) {
            card.destroy();
            card = null;
        }
        if (rootContainer != null) {
            rootContainer.removeAllViews();
            rootContainer = null;
        }
        viewCreated = false;
    }

    //透传 onActivityResult
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (card != null) {
            card.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void handleLoginAction(LoginAction action) {
        super.handleLoginBroadcast(action);
        // Login success and logout rebuild the card so the page loads again for the new account
        // state; other actions stop at the super call.
        if (action == LoginAction.NOTIFY_LOGOUT || action == LoginAction.NOTIFY_LOGIN_SUCCESS) {
            reloadCard();
        }
    }

    private void reloadCard() {
        // Returns early when the fragment is detached or its view has been torn down, since there
        // is nowhere to put a new card.
        if (!isAdded()) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        if (rootContainer == null) {
            return;
        }

        // The old card's view is removed and the card destroyed before its replacement is created.
        if (rootContainer != null && card != null) {
            rootContainer.removeView(card.getRootView());
            card.destroy();
        }
        long currentSelectId = getCurrentSelectedMallId();
        // A selection of 0 keeps the current id, which generateMallPageUrl may still overwrite.
        if (currentSelectId != 0) {
            mallId = currentSelectId;
        }
        card = new TMSEmbed(requireActivity(), TMSEmbedSolutionType.WEEX);
        String url = generateMallPageUrl();
        mLoadStartMs = System.currentTimeMillis();
        card.registerRenderListener(new TMSEmbed.IRenderListener() {
            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFailed(String errorCode, String errorInfo) {
                WeexLoadErrorReporter.report("mall", url, errorCode, errorInfo, mLoadStartMs);
            }
        });
        StartParams startParams = new StartParams();
        startParams.setUrl(url);
        card.init(startParams);
        card.render();
        View view = card.getRootView();
        // Index 0 puts the new card beneath the float stripe, matching the order used in
        // onCreateView.
        rootContainer.addView(view, 0);
    }

    private void showMallDialog() {
        // Null when the host is not MJMainActivity or before onCreateView has run; start(true) is
        // skipped then.
        if (mallDialogManager != null) {
            mallDialogManager.start(true);
        }
    }

    protected long getCurrentSelectedMallId() {
        if (getActivity() instanceof MJMainActivity) {
            return ((MJMainActivity) getActivity()).getLastSelectMallId();
        }
        return 0;
    }

    protected boolean isManualChange() {
        // Returns false for any host that is not MJMainActivity.
        if (mContext instanceof MJMainActivity) {
            return ((MJMainActivity) mContext).isManualChange();
        }
        return false;
    }

    public void onEvent(H5MsgEvent msgEvent) {
        // Each message sets a load listener and then hands the message to WXBroadcastManager; a
        // successful POI load stores the result and starts the dialog.
        WXBroadcastManager.setPoiDataLoadListener(new WXBroadcastManager.PoiDataLoadListener() {
            @Override
            public void onPoiDataLoadSuccess(MallDetailResult2 resultV2) {
                mallDetailResult = resultV2;
                showMallDialog();
            }
        });
        WXBroadcastManager.handleEvent(msgEvent);
    }

    @Override
    public String getUrlPath() {
        // Same path as the one generateMallPageUrl builds into the page URL.
        return "/app/kapi/bara-poi/mall";
    }
}
