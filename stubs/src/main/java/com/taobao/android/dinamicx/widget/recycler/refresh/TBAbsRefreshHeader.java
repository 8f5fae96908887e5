/* Stand-in for the DinamicX engine (com.taobao.android.dinamicx.*): no template is rendered; a render reports failure through the app's callbacks. See README. */
package com.taobao.android.dinamicx.widget.recycler.refresh;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The header a refreshable list shows above its items: a state machine that subclasses draw.
 */
public abstract class TBAbsRefreshHeader extends FrameLayout {

    public enum RefreshState {
        NONE,
        PULL_TO_REFRESH,
        RELEASE_TO_REFRESH,
        REFRESHING,
        PREPARE_TO_SECOND_FLOOR,
        SECOND_FLOOR_START,
        SECOND_FLOOR_END
    }

    /** Hears the header change state. */
    public interface OnPullRefreshListener {
        void onRefreshStateChanged(RefreshState oldState, RefreshState newState);
    }

    protected RefreshState mState;
    protected OnPullRefreshListener mPullRefreshListener;

    public TBAbsRefreshHeader(Context context) {
        super(context);
    }

    public abstract void setRefreshAnimation(String[] sources, String name);

    public abstract void setRefreshTips(String[] refreshTips);

    public abstract void setRefreshTipColor(int color);

    public abstract void changeToState(RefreshState state);

    public abstract View getRefreshView();

    public abstract View getSecondFloorView();

    public abstract void setProgress(float scale);

    public abstract void setSecondFloorView(View view);
}
