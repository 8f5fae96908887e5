/*
 * Builds the view tree of a search result child page that has a scene layer. A full-size root
 * FrameLayout stacks a scene layer container under a pull-to-refresh auction area. The auction
 * area in turn stacks a list holder under a vertical sticky container. createView fills every
 * field in one pass, so each getter and the listener helper give null or fail until it has run.
 * Presenters reach the containers through the getters and add their own content to them.
 */
package com.taobao.android.searchbaseframe.business.srp.childpage.scene;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.business.srp.childpage.normal.IBaseSrpNormalChildPagePresenter;
import com.taobao.android.searchbaseframe.business.srp.childpage.normal.IBaseSrpNormalChildPageView;
import com.taobao.android.searchbaseframe.business.srp.page.uikit.SwipeRefreshFrameLayout;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.AbsView;

public class BaseSrpSceneChildPageView extends AbsView<FrameLayout, IBaseSrpNormalChildPagePresenter> implements IBaseSrpNormalChildPageView {

    /**
     * Factory handed to the framework; its input is Void, so callers pass null and get a fresh
     * view whose tree is not yet built.
     */
    public static final Creator<Void, BaseSrpSceneChildPageView> CREATOR = new Creator<Void, BaseSrpSceneChildPageView>() {
        @NonNull
        @Override
        public BaseSrpSceneChildPageView create(Void aVoid) {
            return new BaseSrpSceneChildPageView();
        }
    };

    private FrameLayout mChildPageRootView;
    private FrameLayout mSceneLayerContainer;
    private SwipeRefreshFrameLayout mAuctionArea;
    private FrameLayout mListCropView;
    private FrameLayout mListContainer;
    private LinearLayout mStickyContainer;

    /**
     * Must run after createView, because the sticky container is only created there; a null
     * listener is ignored rather than registered.
     */
    public void addStickyContainerOnLayoutChangeListener(View.OnLayoutChangeListener listener){
        if (listener != null) {
            mStickyContainer.addOnLayoutChangeListener(listener);
        }
    }

    @NonNull
    public SwipeRefreshFrameLayout getAuctionArea() {
        return mAuctionArea;
    }

    @NonNull
    public FrameLayout getListContainer() {
        return mListContainer;
    }

    @NonNull
    public FrameLayout getListCropView() {
        return mListCropView;
    }

    public FrameLayout getSceneLayerContainer() {
        return mSceneLayerContainer;
    }

    @NonNull
    public LinearLayout getStickyContainer() {
        return mStickyContainer;
    }

    @Override
    public FrameLayout createView(Context context, ViewGroup parent) {
        // Every container except the sticky one is sized MATCH_PARENT in both directions, so the
        // layers fill the page and overlap.
        mChildPageRootView = new FrameLayout(context);
        mChildPageRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mSceneLayerContainer = new FrameLayout(context);
        mSceneLayerContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // FrameLayout draws later children above earlier ones, so adding the scene layer first
        // keeps it behind the auction area.
        mChildPageRootView.addView(mSceneLayerContainer);
        mAuctionArea = new SwipeRefreshFrameLayout(context);
        mAuctionArea.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mChildPageRootView.addView(mAuctionArea);
        mListCropView = new FrameLayout(context);
        mListCropView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mAuctionArea.addView(mListCropView);
        mListContainer = new FrameLayout(context);
        mListContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mListCropView.addView(mListContainer);
        // Added last to the auction area, the sticky container is drawn over the top of the list,
        // and its WRAP_CONTENT height keeps it only as tall as the vertical stack of its children.
        mStickyContainer = new LinearLayout(context);
        mStickyContainer.setOrientation(LinearLayout.VERTICAL);
        mStickyContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mAuctionArea.addView(mStickyContainer);
        return mChildPageRootView;
    }

    @Override
    public FrameLayout getView() {
        return mChildPageRootView;
    }
}
