/*
 * Shows a Weex page inside a FrameLayout through a TMSEmbed card, with a FloatStripeView laid over
 * its bottom edge, and passes the fragment's lifecycle calls and activity results on to the card.
 * The view tree is built once and handed back on later onCreateView calls until realDestroy tears
 * it down. realDestroy runs in onDestroy, and also in onDestroyView when
 * retainViewAfterViewDestroy is false. A login success or logout rebuilds the card. If the
 * fragment is not attached at that moment, the rebuild waits until the next onResume. Render
 * failures are sent to WeexLoadErrorReporter with the page URL and the load start time.
 */
package com.quanoto.android.startup.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quanoto.android.common.compat.EnvValuePageUrl;
import com.quanoto.android.dynamictheme.DynamicTheme;
import com.quanoto.android.loginapi.LoginAction;
import com.quanoto.android.runtime.environment.Debuggable;
import com.quanoto.android.runtime.environment.EnvironmentSwitcher;
import com.quanoto.android.common.utils.ScreenUtil;
import com.quanoto.android.startup.controller.MJMainFragment;
import com.quanoto.android.startup.utils.HomeQtTrack;
import com.quanoto.android.startup.utils.WeexLoadErrorReporter;
import com.quanoto.android.startup.widget.floatstripe.FloatStripeView;
import com.taobao.monitor.procedure.ViewToken;
import com.taobao.themis.external.embed.StartParams;
import com.taobao.themis.external.embed.TMSEmbed;
import com.taobao.themis.external.embed.TMSEmbedSolutionType;

/**
 * 我的秒街 Fragment — TMS Weex 下发
 */
public class MyMiaojieFragment extends MJMainFragment {

    private static final String TAG = "MyMiaojieFragment";

    /**
     * Every method that forwards a call checks this for null first, because realDestroy and a
     * failed reload leave it null.
     */
    private TMSEmbed card;
    private FrameLayout rootContainer;
    private FloatStripeView mFloatStripeView;
    /**
     * Stays true until realDestroy, so repeat onCreateView calls return the existing container
     * instead of building a second card.
     */
    private boolean viewCreated = false;
    /**
     * While this is true, onDestroyView keeps the card and container alive for the next
     * onCreateView, and only onDestroy releases them.
     */
    private boolean retainViewAfterViewDestroy = true;
    /**
     * Set when a login change arrives while the fragment is detached, and cleared in onResume once
     * the deferred reload runs.
     */
    private boolean needReloadOnResume = false;
    /**
     * The failure listeners read this field when they fire, not when they are registered, so the
     * value reported is the start time of the most recent load.
     */
    private long mLoadStartMs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A retained container is returned as it is, with its card and stripe already inside.
        if (viewCreated) {
            return rootContainer;
        }
        viewCreated = true;

        rootContainer = new FrameLayout(requireContext());
        final String url = generateMyPageUrl();

        card = new TMSEmbed(requireActivity(), TMSEmbedSolutionType.WEEX);
        mLoadStartMs = System.currentTimeMillis();
        card.registerRenderListener(new TMSEmbed.IRenderListener() {
            @Override
            public void onLaunchFinish() {
                Log.d(TAG, "onCreateView onLaunchFinish");
            }

            @Override
            public void onRenderStart() {
                Log.d(TAG, "onCreateView onRenderStart");
            }

            @Override
            public void onRenderSuccess() {
                Log.d(TAG, "onCreateView onRenderSuccess");
            }

            @Override
            public void onRenderFailed(String errorCode, String errorMsg) {
                Log.e(TAG, "onCreateView onRenderFailed: code=" + errorCode + " msg=" + errorMsg);
                WeexLoadErrorReporter.report("mine", url, errorCode, errorMsg, mLoadStartMs);
            }
        });

        StartParams params = new StartParams();
        params.setUrl(url);
        card.init(params);
        card.render();

        // The card's view is added before the stripe, and FrameLayout draws later children on top,
        // so the stripe sits over the card.
        rootContainer.addView(card.getRootView());

        mFloatStripeView = new FloatStripeView(getContext(), 4);
        mFloatStripeView.setTag(ViewToken.APM_VIEW_TOKEN, "ignore_view");
        FrameLayout.LayoutParams stripeParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // Full width and content height with bottom gravity pin the stripe along the bottom of the
        // card.
        stripeParams.gravity = android.view.Gravity.BOTTOM;
        rootContainer.addView(mFloatStripeView, stripeParams);

        return rootContainer;
    }

    /**
     * Builds the host from the environment switcher plus a fixed path and query, then adds an
     * empty mallId, the status bar height if a context exists, and a debug flag. For example, a
     * status bar of 63 px in a release build gives host +
     * "/app/kapi/bara-member/mine?wh_weex=true&weex_mode=dom&wx_navbar_hidden=true&mallId=&statusBarHeight=63".
     */
    private String generateMyPageUrl() {
        String envValue = EnvironmentSwitcher.getEnvValue(EnvValuePageUrl.ENV_APP_HOST.name());
        StringBuilder url = new StringBuilder(envValue);
        url.append("/app/kapi/bara-member/mine");
        url.append("?wh_weex=true&weex_mode=dom&wx_navbar_hidden=true");
        url.append("&mallId=");

        // requireContext throws when the fragment is detached, so the height is left out in that
        // case.
        if (getContext() != null) {
            url.append("&statusBarHeight=").append(ScreenUtil.getStatusBarHeight(requireContext()));
        }

        if (Debuggable.isDebug()) {
            url.append("&debugMode=true");
        }
        return url.toString();
    }

    @Override
    public String getUrlPath() {
        return "/app/kapi/bara-member/mine";
    }

    @Override
    public void onStart() {
        super.onStart();
        if (card != null) {
            card.onActivityStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The deferred reload runs before onActivityResume, so the newly built card also receives
        // the resume call.
        if (needReloadOnResume && isAdded() && getActivity() != null) {
            needReloadOnResume = false;
            reloadCard();
        }
        if (card != null) {
            card.onActivityResume();
        }
        if (null != mFloatStripeView) {
            mFloatStripeView.onResume();
        }
        if (getActivity() != null) {
            DynamicTheme.getInstance().setStatusBarIconDark(getActivity(), true);
        }
        // onPause builds the URL the same way, so the start and end tracking calls normally use
        // the same URL.
        HomeQtTrack.onPageStart(generateMyPageUrl());
    }

    @Override
    public void onPause() {
        super.onPause();
        if (card != null) {
            card.onActivityPause();
        }
        HomeQtTrack.onPageEnd(generateMyPageUrl());
    }

    @Override
    public void onStop() {
        super.onStop();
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
     * Clearing viewCreated makes the next onCreateView build a fresh container and card.
     */
    private void realDestroy() {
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
        // Any other login action is ignored. A rebuild happens now if the fragment is attached;
        // otherwise it is flagged for onResume.
        if (action == LoginAction.NOTIFY_LOGOUT || action == LoginAction.NOTIFY_LOGIN_SUCCESS) {
            if (isAdded() && getActivity() != null) {
                reloadCard();
            } else {
                needReloadOnResume = true;
            }
        }
    }

    private void reloadCard() {
        // Without a container, onCreateView builds the card later with the current login state.
        if (rootContainer == null) {
            return;
        }
        // The old card's view is removed before the card is destroyed, so the container never
        // holds a view from a destroyed card.
        if (rootContainer != null && card != null) {
            rootContainer.removeView(card.getRootView());
            card.destroy();
            card = null;
        }
        // If construction throws, card stays null and the container shows only the stripe until
        // another reload or onCreateView.
        try {
            card = new TMSEmbed(requireActivity(), TMSEmbedSolutionType.WEEX);
        } catch (Exception e) {
            Log.e(TAG, "reloadCard failed: " + e.getMessage());
            return;
        }
        final String url = generateMyPageUrl();
        mLoadStartMs = System.currentTimeMillis();
        card.registerRenderListener(new TMSEmbed.IRenderListener() {
            @Override
            public void onRenderFailed(String errorCode, String errorMsg) {
                Log.e(TAG, "reloadCard onRenderFailed: code=" + errorCode + " msg=" + errorMsg);
                WeexLoadErrorReporter.report("mine", url, errorCode, errorMsg, mLoadStartMs);
            }
        });
        StartParams params = new StartParams();
        params.setUrl(url);
        card.init(params);
        card.render();
        // Index 0 places the new card beneath the float stripe, which is already in the container.
        rootContainer.addView(card.getRootView(), 0);
    }
}
