/*
 * Shows the cart as a fragment, stacking a Halo ultron container, an optional Weex-rendered
 * UnicornView and a hidden error stub in one FrameLayout. Once the view exists, onViewCreated
 * builds the error controller and then the HaloEngine, which performs the first render. Later
 * re-renders are driven by reFreshFlag. Pull-to-refresh, an H5 reload event or a local broadcast
 * set it, and refreshCart renders and clears it on resume or pull.
 */
package com.taobao.quatavio.astore.cart.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.halo.base.HaloEngine;
import com.alibaba.android.halo.base.HaloEngineConfig;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.quatavio.R;
import com.taobao.quatavio.UnicornView;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.activity.MainActivity;
import com.taobao.quatavio.aliweex.bundle.WXErrorController;
import com.taobao.shoppingstreets.astore.cart.MJCartConfigFactory;
import com.taobao.shoppingstreets.astore.cart.MJCartHaloUltronContainer;
import com.taobao.shoppingstreets.astore.cart.MJHaloSubmitModule;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.fragment.BaseContainerFragment;
import com.taobao.quatavio.model.H5MsgEvent;
import com.taobao.quatavio.util.CartItemCountManager;

import org.json.JSONException;

public class MJCartFragment extends BaseContainerFragment implements MJCartHaloUltronContainer.OnCartPullRefresh {

    /**
     * Tag passed to the host activity's page-scroll callbacks.
     */
    private static final String Page_tag= "Page_ShoppingCart";
    /**
     * Stays null when no cart URL is stored; every use null-checks it.
     */
    private UnicornView unicornInteractiveView;

    /**
     * Adds the overlay only when a URL is stored and both context and layout exist. The same URL
     * is given as both page and bundle URL, and any exception during construction or render is
     * printed and swallowed.
     */
    private void addUniCornView(FrameLayout rootLayout) {
        Context pageContext = getContext();
        String url = SharePreferenceHelper.getInstance().getCartLuiWeexUrl();
        if (!TextUtils.isEmpty(url) && pageContext != null && rootLayout != null) {
            String bundleUrl = url;
            try {
                unicornInteractiveView = new UnicornView(pageContext, 0) {
                    @Override
                    public void onRenderSuccess(MUSInstance instance) {
                        super.onRenderSuccess(instance);
                    }

                };
                rootLayout.addView(unicornInteractiveView);
                unicornInteractiveView.startRender(pageContext,url, bundleUrl, null, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    public void fireEvent(String event, JSONObject data) {
        // Events are dropped when the name is empty, the data is null or no overlay exists.
        if(!TextUtils.isEmpty(event) && data != null && unicornInteractiveView != null) {
            unicornInteractiveView.fireEvent(event,data);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(unicornInteractiveView != null) {
            unicornInteractiveView.onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to a non-Activity
        // context. baseActivity stays null for other activity types, which turns the scroll
        // callbacks into no-ops.
        mContext = (Activity) context;
        if (context instanceof BaseActivity) {
            baseActivity = (BaseActivity) context;
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered here for each view creation and unregistered in onDestroyView, so the two
        // stay paired.
        registerReceiver();
        FrameLayout rootLayout = new FrameLayout(mContext);
        FrameLayout.LayoutParams rootFlp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(rootFlp);


        // Must exist before onViewCreated, since initCartSDK hands it to the engine config.
        haloUltronContainer = new MJCartHaloUltronContainer(mContext);
        haloUltronContainer.setOnCartPullRefresh(this::onPullRefresh);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.addView(haloUltronContainer,flp);

        haloUltronContainer.setOnScrollListener(new MJCartHaloUltronContainer.OnScrollListener() {
            @Override
            public void onScrollStateChange(int state) {
                if (baseActivity != null) {
                    // Dragging starts a scroll and idle ends it; the settling state is ignored.
                    if (state == RecyclerView.SCROLL_STATE_DRAGGING) {
                        baseActivity.beginPageContainerScroll(Page_tag);
                    } else if (state == RecyclerView.SCROLL_STATE_IDLE) {
                        baseActivity.endPageContainerScroll(Page_tag);
                    }
                }
            }

            @Override
            public void onScroll(int totalOffset) {
                if (baseActivity != null) {
                    baseActivity.onPageContainerScroll(Page_tag,totalOffset);
                }
            }
        });
        // Added after the container so that, in FrameLayout order, the overlay draws above the
        // cart.
        addUniCornView(rootLayout);

        // Added last and kept GONE, so it covers the whole page only once it is shown.
        ViewStub mErrorViewStub = new ViewStub(mContext);
        mErrorViewStub.setId(R.id.wx_fragment_error);
        mErrorViewStub.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        mErrorViewStub.setLayoutResource(R.layout.layout_common_error);
        mErrorViewStub.setVisibility(View.GONE);
        rootLayout.addView(mErrorViewStub);
        return rootLayout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
        // Throwables from the overlay's teardown are swallowed so view destruction completes.
        try {
            if (unicornInteractiveView != null) {
                unicornInteractiveView.onDestroy();
            }
        } catch (Throwable e) {

        }
    }

    /**
     * Parses event.data as JSON and reads "action". For example, {"action":"RELOAD_CART"} matches
     * case-insensitively and sets the flag. The render waits for the next onResume or pull, and
     * malformed JSON is printed and ignored.
     */
    public void onEventMainThread(H5MsgEvent event) {
        if (TextUtils.isEmpty(event.data)) {
            return;
        }
        try {
            String fxEventName = new org.json.JSONObject(event.data).optString("action");
            if("reload_cart".equalsIgnoreCase(fxEventName) || "create_goods_order_suc".equalsIgnoreCase(fxEventName)) {
                reFreshFlag = true;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (unicornInteractiveView != null) {
            unicornInteractiveView.onPause();
        }
    }

    @Override
    public void onPullRefresh() {
        // Sets the flag itself, so the refreshCart call below always re-renders when the engine
        // exists.
        reFreshFlag = true;
        if (haloUltronContainer != null) {
            haloUltronContainer.resetGuessYouLikeFlag();
        }
        refreshCart();
        refreshCartCount();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Renders only if a refresh was requested while away, but the cart count is fetched on
        // every resume.
        refreshCart();
        refreshCartCount();
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).updatePageSpm(PageSPM);
        }
        if (unicornInteractiveView != null) {
            unicornInteractiveView.onResume();
        }
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before initCartSDK, because the engine config receives this controller. Retry
        // re-renders and then hides the error view.
        mWXErrorController = new WXErrorController(getActivity(), view);
        mWXErrorController.hide();
        mWXErrorController.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mHaloEngine != null) {
                    mHaloEngine.render();
                }
                mWXErrorController.hide();
            }
        });

        initCartSDK();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * The first render here is unconditional, unlike refreshCart. It relies on haloUltronContainer
     * and mWXErrorController being set already.
     */
    private void initCartSDK(){
        mHaloEngine = new HaloEngine();
        HaloEngineConfig config = MJCartConfigFactory.createHaloEngineConfig(this.mContext, haloUltronContainer, this.mWXErrorController);
        config.setSubmitModule(new MJHaloSubmitModule());
        mHaloEngine.setup(config);
        mHaloEngine.render();
    }

    // Re-renders the cart only when a refresh has been requested
    private void refreshCart(){
        // Scrolls to the top, forces a render, hides the loading indicator and clears the flag, so
        // repeated resumes do not render again.
        if(mHaloEngine != null && reFreshFlag == true){
            if(null != haloUltronContainer) {
                haloUltronContainer.scrollToTop();
            }
            mHaloEngine.render(true);
            mHaloEngine.hideLoading();
            reFreshFlag = false;
        }
    }

    private void refreshCartCount(){
        CartItemCountManager cartItemCountManager = CartItemCountManager.getCartItemCountManager();
        // Passes a null argument; the count is requested on each call.
        cartItemCountManager.getItemCountInCart(null);
    }

    private BaseActivity baseActivity;
    protected Activity mContext;
    private HaloEngine mHaloEngine;
    private MJCartHaloUltronContainer haloUltronContainer;
    private WXErrorController mWXErrorController;
    private final String PageSPM = "a320s.9661765.0.0";
    /**
     * Starts false, so the onResume that follows the initial render in onViewCreated does not
     * render a second time.
     */
    private boolean reFreshFlag = false;
    /**
     * Public so other components can broadcast this action to request a cart refresh.
     */
    public final static String ACTION_CART_REFRESH_DATA = "cartRefreshData";

    private void registerReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_CART_REFRESH_DATA);
        filter.addCategory("android.intent.category.DEFAULT");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, filter);
    }

    /**
     * Only marks a refresh as pending; rendering happens at the next refreshCart.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if(ACTION_CART_REFRESH_DATA.equals(action)){
                reFreshFlag = true;
            }
        }
    };
}
