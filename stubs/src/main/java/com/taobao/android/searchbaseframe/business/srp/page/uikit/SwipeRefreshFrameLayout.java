/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*, page uikit part): a plain pull frame with a scene layer. See README. */
package com.taobao.android.searchbaseframe.business.srp.page.uikit;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The frame around a child page's list. It keeps the list it pulls, whether pulling is on, and the
 * state of the scene layer above the list (expanded, folded, hidden), telling its listener of each
 * change.
 */
public class SwipeRefreshFrameLayout extends FrameLayout {

    public static final int SCENE_LAYER_HIDDEN = 0;
    public static final int SCENE_LAYER_FOLD = 1;
    public static final int SCENE_LAYER_EXPAND = 2;

    /** Told when the list is pulled and when the scene layer changes. */
    public interface PullingListener {
        void offsetChanged(float y);

        void sceneLayerExpand(String reason);

        void sceneLayerFold(String reason);

        void sceneLayerHidden(String reason);
    }

    private RecyclerView mSwipeTarget;
    private PullingListener mPullingListener;
    private boolean mSwipeEnabled;
    private int mSceneLayerStatus = SCENE_LAYER_HIDDEN;

    public SwipeRefreshFrameLayout(Context context) {
        super(context);
    }

    public void bindSwipeTarget(RecyclerView target) {
        mSwipeTarget = target;
    }

    public void setPullingListener(PullingListener listener) {
        mPullingListener = listener;
    }

    public void enableSwipe(boolean enable) {
        mSwipeEnabled = enable;
    }

    public void expandSceneLayer(String reason) {
        mSceneLayerStatus = SCENE_LAYER_EXPAND;
        if (mPullingListener != null) {
            mPullingListener.sceneLayerExpand(reason);
        }
    }

    public void foldSceneLayer(String reason) {
        mSceneLayerStatus = SCENE_LAYER_FOLD;
        if (mPullingListener != null) {
            mPullingListener.sceneLayerFold(reason);
        }
    }

    public void hideSceneLayer(String reason) {
        mSceneLayerStatus = SCENE_LAYER_HIDDEN;
        if (mPullingListener != null) {
            mPullingListener.sceneLayerHidden(reason);
        }
    }

    /** Sets the scene layer's state without telling the listener. */
    public void updateSceneLayerStatus(int status) {
        mSceneLayerStatus = status;
    }
}
