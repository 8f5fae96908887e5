/*
 * Hosts the cart list inside a nested scrolling layout with pull-to-refresh on top and a
 * recommendation feed that shares the scrolling. The constructors look up the pull-refresh view
 * and listen to it, so a pull reaches the cart through onRefresh and OnCartPullRefresh. setRoot
 * sets up the nested layout once, then wraps each root view it is given in a bottom delegate
 * layout and installs that as the bottom area. Scroll events from the nested layout are passed on
 * to an optional OnScrollListener. finishRefresh ends the pull animation and, once per reset,
 * builds the recommendation feed with this container as its root; resetGuessYouLikeFlag allows the
 * next finishRefresh to build it again.
 */
package com.taobao.shoppingstreets.astore.cart;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.fancy.ultron.widget.HaloUltronContainer;
import com.taobao.android.dxcontainer.DXContainerExposeManager;
import com.taobao.android.dxcontainer.DXContainerRecyclerViewOption;
import com.taobao.android.dxcontainer.IDXContainerRecyclerViewInterface;
import com.taobao.android.dxcontainer.IDXContainerWrapper;
import com.taobao.shoppingstreets.R;
import com.taobao.shoppingstreets.astore.cart.nested.MJContinuousNestedBottomAreaBehavior;
import com.taobao.shoppingstreets.astore.cart.nested.MJContinuousNestedBottomRecyclerView;
import com.taobao.shoppingstreets.astore.cart.nested.MJContinuousNestedScrollLayout;
import com.taobao.shoppingstreets.astore.cart.nested.MJNestedBottomDelegateLayoutConstract;
import com.taobao.shoppingstreets.astore.cart.nested.MJNestedPullRefreshLayout;
import com.taobao.quatavio.dinamicx.combination.DXCCombinationDecorator;
import com.taobao.quatavio.dinamicx.constants.DXConstants;
import com.taobao.quatavio.dinamicx.net.DXCRequest;
import com.taobao.quatavio.dinamicx.net.DXRequestConstants;
import com.taobao.quatavio.utils.SystemUtil;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public class MJCartHaloUltronContainer extends HaloUltronContainer implements IDXContainerWrapper, MJNestedPullRefreshLayout.OnPullListener {

    private MJNestedPullRefreshLayout mjNestedPullRefreshLayout;
    private OnCartPullRefresh onCartPullRefresh;
    private MJContinuousNestedScrollLayout mCoordinatorLayout;
    private OnScrollListener onScrollListener;
    /**
     * Kept so finishRefresh can hand it to initGuessYouLike, which builds the feed only when this
     * is an Activity.
     */
    private Context context;
    /**
     * True once the feed has been built. It blocks further builds until resetGuessYouLikeFlag
     * clears it.
     */
    private boolean guessyouLikeInit = false;

    public interface OnCartPullRefresh {
        void onPullRefresh();
    }

    public interface OnScrollListener {
        void onScrollStateChange(int newState);

        void onScroll(int scrolledY);
    }

    public MJCartHaloUltronContainer(@NonNull Context context) {
        super(context);
        this.context = context;
        // The lookup in initPullRefresh searches the view tree present after super(...) returns,
        // so it has to come after that call.
        initPullRefresh();
    }

    public MJCartHaloUltronContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPullRefresh();
    }


    /**
     * Does nothing. Content is placed only through setRoot.
     */
    @Override
    public void setCurrentChild(ViewGroup currentChild) {
    }

    @Override
    public void setRoot(ViewGroup root) {
        // The nested layout, its top area and its scroll listener are set up on the first call
        // only. Later calls reuse them and only replace the bottom area.
        if (null == mCoordinatorLayout) {
            mCoordinatorLayout = findViewById(R.id.nest_layout);
            mCoordinatorLayout.setTopAreaView();
            mCoordinatorLayout.addOnScrollListener(new MJContinuousNestedScrollLayout.OnScrollListener() {
                @Override
                public void onScroll(MJContinuousNestedScrollLayout layout, int oldl, int oldt, int l, int t, int dx, int dy, int scrolledY) {
                    if (null != onScrollListener) {
                        // Only the total scrolled offset is passed on. Old and new positions and
                        // deltas are dropped.
                        onScrollListener.onScroll(scrolledY);
                    }
                }

                @Override
                public void onScrollStateChange(MJContinuousNestedScrollLayout layout, int newState, boolean scrolledY) {
                    // The boolean here is named scrolledY. State changes are passed on only when
                    // it is false.
                    if (null != onScrollListener && !scrolledY) {
                        onScrollListener.onScrollStateChange(newState);
                    }
                }
            });
        }

        // Each root gets a new delegate wrapper with full-size params and the bottom-area
        // behavior. Calling setBottomAreaView again swaps the bottom content for the new root.
        MJNestedBottomDelegateLayoutConstract bottomDelegateLayout = new MJNestedBottomDelegateLayoutConstract(getContext());
        bottomDelegateLayout.setDelegateView(root);
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.MATCH_PARENT);
        params.setBehavior(new MJContinuousNestedBottomAreaBehavior());
        mCoordinatorLayout.setBottomAreaView(bottomDelegateLayout, params);
    }

    @Override
    public void scrollToTop() {
        if (mCoordinatorLayout != null) {
            // The bottom list is scrolled back first and then the outer layout, so both the inner
            // list and the outer offset end at the top.
            mCoordinatorLayout.scrollBottomViewToTop();
            mCoordinatorLayout.scrollToTop();
        }
    }

    @Override
    public void onMoveTarget(int offset) {

    }

    @Override
    public void onMoveRefreshView(int offset) {

    }

    @Override
    public void setTopHeight(int topHeight) {
    }

    @Override
    public void setDXContainerExposeManager(DXContainerExposeManager dxContainerExposeManager) {

    }

    @Override
    protected int getLayoutId() {
        // This layout must contain the views with ids nest_layout and mj_nested_pullrefresh, which
        // setRoot and initPullRefresh look up.
        return R.layout.astore_cart_halo_ultron_container;
    }

    private void initPullRefresh() {
        mjNestedPullRefreshLayout = findViewById(R.id.mj_nested_pullrefresh);
        mjNestedPullRefreshLayout.setOnPullListener(this);
    }

    // 初始化猜你喜欢
    private void initGuessYouLike(Context context) {
        // A non-Activity context never builds the feed, and the flag stays false, so every
        // finishRefresh checks again.
        if (context instanceof Activity && guessyouLikeInit == false) {
            // The flag is set before building, so a later finishRefresh skips the build even if
            // this one fails partway.
            guessyouLikeInit = true;
            // The feed uses the request from getDxcRequest and this container as its root. Its
            // list is a nested bottom RecyclerView, so it can scroll together with the outer
            // nested layout.
            DXCCombinationDecorator decorator = new DXCCombinationDecorator.Builder((Activity) context, DXConstants.BIZ_TYPE_HOME, DXConstants.SUB_BIZ_TYPE)
                    .withRenderRequest(getDxcRequest())
                    .withDxRootContainer(this) // 设置推荐流根容器
                    .withSupportLoadMore(true)
                    .withRecyclerViewBuilder(new IDXContainerRecyclerViewInterface(){
                        @Override
                        public RecyclerView newRecyclerView(Context context, DXContainerRecyclerViewOption option) {
                            return new MJContinuousNestedBottomRecyclerView(context);
                        }

                        @Override
                        public boolean setRecyclerViewAttr(RecyclerView recyclerView, DXContainerRecyclerViewOption dxContainerRecyclerViewOption) {
                            return false;
                        }
                    })
                    .build();
            decorator.buildPage(true);
        }
    }

    /**
     * Called after each cart render, successful or failed. It stops the pull animation first and
     * then makes sure the feed exists.
     */
    public void finishRefresh() {
        if (mjNestedPullRefreshLayout != null) {
            mjNestedPullRefreshLayout.finishRefresh();
        }
        initGuessYouLike(context);
    }

    // 重新刷新猜你喜欢时调用
    public void resetGuessYouLikeFlag(){
        // Call before a refresh that should rebuild the feed. The rebuild happens on the next
        // finishRefresh, not here.
        guessyouLikeInit = false;
    }

    @Override
    public void onRefresh() {
        // A pull with no listener set ends in nothing. The pull animation then stays until
        // finishRefresh is called.
        if (null != onCartPullRefresh) {
            onCartPullRefresh.onPullRefresh();
        }
    }

    public void setOnCartPullRefresh(OnCartPullRefresh onCartPullRefresh) {
        this.onCartPullRefresh = onCartPullRefresh;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @NotNull
    private DXCRequest getDxcRequest() {
        // 构建请求
        DXCRequest dxcRequest = new DXCRequest(DXRequestConstants.renderDXGuessYouLike);
        // A new map is built on each call, so requests share no parameters. The args ask for page
        // 1 with 20 items and mark the source as the shopping cart.
        dxcRequest.paramMap = new HashMap<>();
        dxcRequest.paramMap.put("class", "com.alibaba.mos.dinamicx.DxParams");
        dxcRequest.paramMap.put("args", "{\"pageNo\":1,\"source\":\"shoppingCart\",\"pageSize\":20}");  // 请求参数
        dxcRequest.paramMap.put("platform", "android");
        dxcRequest.paramMap.put("name", "homepage_guess_like_v2_page_miaojie_homepage");
        dxcRequest.paramMap.put("bizType", DXConstants.BIZ_TYPE_HOME);
        // The app version is read at request time from the running app.
        dxcRequest.paramMap.put("appVersion", SystemUtil.getVersionName());
        dxcRequest.paramMap.put("appId", DXConstants.SUB_BIZ_TYPE);
        return dxcRequest;
    }
}
