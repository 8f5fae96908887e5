/*
 * A vertical pull-to-refresh wrapper whose refreshable view is a DXRootContainer. The container it
 * creates reports through a scroll-refresh listener whether pulling should be allowed, and that
 * flag decides isReadyForPullStart, while a pull from the end is never ready. setLottieFestival
 * switches the header between two Lottie looks and background colors.
 */
package com.taobao.shoppingstreets.dinamicx.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.taobao.shoppingstreets.R;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshBase;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.internal.LottieLoadingLayout;
import com.quanoto.android.feeds_video_bundle.utils.Utils;
import com.taobao.quatavio.dinamicx.widget.DXRootContainer;

public class DXCPullToRefreshRecyclerView extends PullToRefreshBase<DXRootContainer> {

    private DXRootContainer dxRootContainer;
    /**
     * Written only by the container's scroll-refresh listener; read when deciding whether a pull
     * from the top may begin.
     */
    private boolean enablePullRefresh = true;//默认是允许下拉刷新的

    public DXCPullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public DXCPullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DXCPullToRefreshRecyclerView(Context context, Mode mode) {
        super(context, mode);
    }

    public DXCPullToRefreshRecyclerView(Context context, Mode mode, AnimationStyle animStyle) {
        super(context, mode, animStyle);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected boolean isReadyForPullStart() {

        // A container with no children can always be pulled, whatever the listener last reported.
        if (mRefreshableView.getChildCount() <= 0) {
            return true;
        }

        return enablePullRefresh;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        // Returning false means a pull from the bottom never starts.
        return false;
    }

    public DXRootContainer getDxRootContainer() {
        return dxRootContainer;
    }

    public void setLottieFestival(boolean lottieFestival) {
        // Only a Lottie header is restyled; with any other header type the call does nothing.
        if (getHeaderLayout() instanceof LottieLoadingLayout) {
            LottieLoadingLayout lottieLoadingLayout = (LottieLoadingLayout) getHeaderLayout();
            int color = R.color.gray_cancel_btn;
            if (lottieFestival) {
                color = R.color.black;
            }
            lottieLoadingLayout.setBackgroundResource(color);
            // The same flag picks both the black or gray background and the default Lottie
            // animation source.
            lottieLoadingLayout.setSourceURI(Utils.getDefaultLottieUrl(lottieFestival), lottieFestival);
        }
    }

    @Override
    protected DXRootContainer createRefreshableView(Context context, AttributeSet attrs) {
        // The new container is also kept in dxRootContainer so getDxRootContainer can hand it out.
        dxRootContainer = new DXRootContainer(context);
        dxRootContainer.setFocusable(true);
        dxRootContainer.setFocusableInTouchMode(true);
        // Gives the container the recycler_view id so lookups by that resource id find it.
        dxRootContainer.setId(R.id.recycler_view);

        dxRootContainer.setScrollRefreshListener(new DXRootContainer.OnScrollRefreshListener() {
            @Override
            public void disablePullRefresh() {
                enablePullRefresh = false;
            }

            @Override
            public void enablePullRefresh() {
                enablePullRefresh = true;
            }
        });

        return dxRootContainer;
    }

}
