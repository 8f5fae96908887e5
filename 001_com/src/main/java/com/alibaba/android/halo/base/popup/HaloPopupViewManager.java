/*
 * Sets up and refreshes the floor list shown in a popup. The constructor turns off item change
 * animations, creates a DinamicX delegate and a native delegate, and registers both with the
 * container view. The native delegate gets its factories from the SDK view manager's native
 * delegate. A refresh rebinds header floors in place, then tells the whole adapter that its data
 * changed, then rebinds footer floors. Header and footer floors are chosen by the position string
 * of each floor's data, among the view holders in the container's map.
 */
package com.alibaba.android.halo.base.popup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;

import com.alibaba.android.halo.base.HaloBaseSDK;
import com.alibaba.android.halo.base.HaloUltronDXAdapterDelegate;
import com.alibaba.android.halo.base.NativeAdapterDelegate;
import com.alibaba.global.floorcontainer.support.ultron.UltronFloorViewModel;
import com.alibaba.global.floorcontainer.vm.FloorViewModel;
import com.alibaba.global.floorcontainer.widget.FloorAdapter;
import com.alibaba.global.floorcontainer.widget.FloorContainerView;
import com.taobao.android.dinamicx.DinamicXEngineRouter;

import java.util.Map;

/**
 * 配置浮层视图控制类，集中处理浮层内的视图逻辑。
 * 依赖于底层{@link FloorContainerView}。
 */
public class HaloPopupViewManager {

    public FloorContainerView floorContainerView;
    public HaloUltronDXAdapterDelegate ultronDinamicXAdapterDelegate;
    /**
     * 原生代理
     */
    public NativeAdapterDelegate nativeAdapterDelegate;

    public DinamicXEngineRouter dXEngineRouter;
    public HaloBaseSDK mHaloSDK;


    public HaloPopupViewManager(HaloBaseSDK mHaloBaseSDK, FloorContainerView containerView, DinamicXEngineRouter dxEngineRouter) {
        this.floorContainerView = containerView;
        this.mHaloSDK = mHaloBaseSDK;
        this.dXEngineRouter = dxEngineRouter;

        // Must run after floorContainerView is assigned, since it reads the recycler view from it.
        disableSupportsChangeAnimations();
        ultronDinamicXAdapterDelegate = new HaloUltronDXAdapterDelegate(dXEngineRouter, mHaloBaseSDK, containerView);
        nativeAdapterDelegate = new NativeAdapterDelegate(mHaloBaseSDK);
        // Registers the factories held by the SDK view manager's native delegate on this popup's
        // own native delegate.
        nativeAdapterDelegate.registerFactorys(mHaloBaseSDK.getViewManager().getNativeAdapterDelegate());
        containerView.registerAdapterDelegate(ultronDinamicXAdapterDelegate);
        containerView.registerAdapterDelegate(nativeAdapterDelegate);
    }

    /**
     * 去除itemAnimator的change animation
     */
    public void disableSupportsChangeAnimations() {
        RecyclerView recyclerView=floorContainerView.getRecyclerView();
        // The cast requires the recycler view's animator to be a DefaultItemAnimator. Any other
        // animator throws ClassCastException from the constructor, and a null one throws
        // NullPointerException. Turning change animations off stops rebound rows from
        // cross-fading.
        DefaultItemAnimator itemAnimator = (DefaultItemAnimator)recyclerView.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
    }
    public HaloUltronDXAdapterDelegate getUltronDinamicXAdapterDelegate() {
        return ultronDinamicXAdapterDelegate;
    }

    /**
     * 刷新列表
     */
    public void refresh() {
        refreshHeader();
        refreshBody();
        refreshFooter();
    }

    /**
     * 刷新内容部分
     */
    public void refreshBody() {
        // notifyDataSetChanged makes the recycler view rebind every visible row, not only body
        // rows.
        floorContainerView.getRecyclerView().getAdapter().notifyDataSetChanged();
    }

    /**
     * 刷新底部
     */
    public void refreshFooter() {

        Map<FloorViewModel, FloorAdapter.ViewHolder> viewHolderMap = floorContainerView.getViewHolders();
        for (Map.Entry<FloorViewModel, FloorAdapter.ViewHolder> entry : viewHolderMap.entrySet()) {
            // Each key is cast to UltronFloorViewModel, so a tracked floor of another type throws
            // ClassCastException. TextUtils.equals treats a null position as no match.
            if (TextUtils.equals("footer", ((UltronFloorViewModel) entry.getKey()).getData().getPosition())) {
                // Rebinds the matched holder directly with its view model instead of going through
                // a notify call.
                floorContainerView.getAdapter().bindViewHolder(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * 刷新头部
     */
    public void refreshHeader() {
        Map<FloorViewModel, FloorAdapter.ViewHolder> viewHolderMap = floorContainerView.getViewHolders();
        for (Map.Entry<FloorViewModel, FloorAdapter.ViewHolder> entry : viewHolderMap.entrySet()) {
            // Same scan as refreshFooter, but for the "header" position. Only holders present in
            // the map from getViewHolders are rebound.
            if (TextUtils.equals("header", ((UltronFloorViewModel) entry.getKey()).getData().getPosition())) {
                floorContainerView.getAdapter().bindViewHolder(entry.getKey(), entry.getValue());
            }
        }
    }
}
