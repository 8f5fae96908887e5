/*
 * Shows the cart tab by embedding the cart page as a Weex card, with the float stripe laid over
 * its bottom edge. onCreateView builds the container, the card and the stripe once and then
 * returns the same container while viewCreated stays set. The lifecycle callbacks and activity
 * results are forwarded to the card, and resume and pause also report page start and end with a
 * freshly built URL. realDestroy tears the card and container down and clears viewCreated so the
 * next onCreateView rebuilds them; a login or logout swaps in a new card without touching the
 * stripe.
 */
package com.quanoto.android.startup.fragment;

import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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
 * Cart tab: the cart page (the same page as {@code MJCartActivity}, marked as the home tab) as an
 * embedded Weex card, with the float stripe over its bottom edge. The card is kept while another
 * tab is shown and built anew on sign-in and sign-out.
 */
public class CartFragment extends MJMainFragment {

    /**
     * Appended after the environment's host to form the page URL, and also returned as this tab's
     * URL path.
     */
    private static final String PAGE_PATH = "/app/o2o/mj-ice-trade/cart";
    /** The cart tab's index on the main screen, for the float stripe. */
    private static final int TAB_INDEX = 3;

    private FrameLayout rootContainer;
    private TMSEmbed card;
    private FloatStripeView mFloatStripeView;
    /**
     * Guards onCreateView against building a second card while the first one and its container are
     * still held.
     */
    private boolean viewCreated = false;
    /**
     * Reset by every newCard call and read by the render-failure listener, so the reported load
     * time counts from the latest card's creation.
     */
    private long mLoadStartMs;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // A view kept from an earlier onCreateView is handed back as is, so the card keeps its
        // rendered page instead of loading it again.
        if (viewCreated) {
            return rootContainer;
        }
        viewCreated = true;
        rootContainer = new FrameLayout(requireContext());
        card = newCard();
        rootContainer.addView(card.getRootView());

        // TAB_INDEX tells the stripe that it sits on the cart tab, index 3.
        mFloatStripeView = new FloatStripeView(getContext(), TAB_INDEX);
        // Tags the stripe with the monitor library's view-token key and the value "ignore_view".
        mFloatStripeView.setTag(ViewToken.APM_VIEW_TOKEN, "ignore_view");
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Added after the card with bottom gravity, the stripe draws on top of the card's lower
        // edge.
        lp.gravity = Gravity.BOTTOM;
        rootContainer.addView(mFloatStripeView, lp);
        return rootContainer;
    }

    /** A card that renders the cart page. */
    private TMSEmbed newCard() {
        // Built once and captured by the listener, so a failure report names the exact URL this
        // card loaded.
        final String url = generateCartPageUrl();
        TMSEmbed embed = new TMSEmbed(requireActivity(), TMSEmbedSolutionType.WEEX);
        mLoadStartMs = System.currentTimeMillis();
        embed.registerRenderListener(new TMSEmbed.IRenderListener() {
            @Override
            public void onRenderFailed(String errorCode, String errorMsg) {
                WeexLoadErrorReporter.report("cart", url, errorCode, errorMsg, mLoadStartMs);
            }
        });
        StartParams params = new StartParams();
        params.setUrl(url);
        // The parameters must be set with init before render starts loading the page.
        embed.init(params);
        embed.render();
        return embed;
    }

    /** Host, path and Weex flags, the status bar height while attached, debugMode in debug builds. */
    private String generateCartPageUrl() {
        // For example, the host followed by PAGE_PATH and the fixed Weex flags, then
        // "&statusBarHeight=<px>" and, in debug builds, "&debugMode=true".
        StringBuilder url = new StringBuilder(EnvironmentSwitcher.getEnvValue(EnvValuePageUrl.ENV_APP_HOST.name()));
        url.append(PAGE_PATH);
        url.append("?wh_weex=true&weex_mode=dom&wx_navbar_transparent=true&wx_statusbar_hidden=true"
                + "&wx_navbar_hidden=true&wx_navbar_hiddenBack=true&isHomeTab=true");
        // The status bar height is added only while the fragment has a context, because
        // requireContext would throw otherwise.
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
        return PAGE_PATH;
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
        if (card != null) {
            card.onActivityResume();
        }
        if (mFloatStripeView != null) {
            mFloatStripeView.onResume();
        }
        if (getActivity() != null) {
            DynamicTheme.getInstance().setStatusBarIconDark(getActivity(), true);
        }
        // The URL is rebuilt here and in onPause, so start and end carry the same string as long
        // as attachment and debug state are unchanged.
        HomeQtTrack.onPageStart(generateCartPageUrl());
    }

    @Override
    public void onPause() {
        super.onPause();
        if (card != null) {
            card.onActivityPause();
        }
        HomeQtTrack.onPageEnd(generateCartPageUrl());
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
        // When the base class's retainViewAfterViewDestroy flag is set, the card and container
        // survive so that onCreateView can return them again.
        if (!retainViewAfterViewDestroy) {
            realDestroy();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs even after onDestroyView has already torn down; realDestroy nulls its fields, so a
        // second call does nothing more than clear the flag.
        realDestroy();
    }

    private void realDestroy() {
        if (card != null) {
            card.destroy();
            card = null;
        }
        if (rootContainer != null) {
            rootContainer.removeAllViews();
            rootContainer = null;
        }
        // Clearing the flag makes the next onCreateView build a new container and card.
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
        // Only sign-in and sign-out rebuild the card, and only while the fragment is added and its
        // container exists.
        if ((action == LoginAction.NOTIFY_LOGOUT || action == LoginAction.NOTIFY_LOGIN_SUCCESS)
                && isAdded() && rootContainer != null) {
            if (card != null) {
                // The old card's view is taken out of the container before the card is destroyed,
                // so the container never holds a destroyed card's view.
                rootContainer.removeView(card.getRootView());
                card.destroy();
            }
            card = newCard();
            // below the float stripe
            rootContainer.addView(card.getRootView(), 0);
        }
    }
}
