/*
 * Implements the DinamicX refresh header. A full-size FrameLayout holds the second-floor view as
 * its bottom layer, with an MJRefreshHeadView anchored bottom-center on top of it. changeToState
 * drives the Lottie progress view and the head view's visibility for each refresh state. On
 * entering NONE or PULL_TO_REFRESH it sends a pullToRefresh message with state end or begin
 * through the AbilityMsgCenter from EngineGet. While the user pulls, setProgress maps the pull
 * scale onto animation progress, and setSecondFloorView swaps the bottom layer for a caller's
 * view.
 */
package com.taobao.quatavio.dinamicx.base.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.alibaba.android.enhance.lottie.WXLottieView;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.abilitykit.ability.AbilityMsgCenter;
import com.taobao.android.dinamicx.widget.recycler.refresh.TBAbsRefreshHeader;
import com.taobao.quatavio.R;

/**
 * 下拉刷新view
 *
 */
public class MJRefreshHeader extends TBAbsRefreshHeader {

    private MJRefreshHeadView mRefreshHeadView;
    /**
     * Same instance as mRefreshHeadView.getProgressbar(), kept so state changes reach the
     * animation directly.
     */
    private WXLottieView mRefreshProgressView;
    private FrameLayout mRefreshHeaderView;//下拉刷新和二楼的总的容器
    /**
     * Always child index 0 of mRefreshHeaderView, so it draws beneath the head view;
     * setSecondFloorView keeps that position.
     */
    private View mSecondFloorView;
    /**
     * May be null; every use checks both it and its message center before sending.
     */
    private EngineGet engineGet;

    public MJRefreshHeader(Context context, EngineGet engineGet) {
        super(context);
        this.engineGet = engineGet;

        mRefreshHeaderView = new FrameLayout(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mRefreshHeaderView.setId(R.id.uik_refresh_header);
        addView(mRefreshHeaderView, params);


        mSecondFloorView = new FrameLayout(context);
        FrameLayout.LayoutParams secondParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mSecondFloorView.setId(R.id.uik_refresh_header_second_floor);
        mRefreshHeaderView.addView(mSecondFloorView, secondParams);

        FrameLayout.LayoutParams headerViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        headerViewParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        // A null headView means MJRefreshHeadView builds only its Lottie row.
        mRefreshHeadView = new MJRefreshHeadView(context, null,false);

        mRefreshHeaderView.addView(mRefreshHeadView, headerViewParams);
        mRefreshProgressView = mRefreshHeadView.getProgressbar();

        // Runs the NONE setup unless the inherited mState already equals NONE, in which case the
        // call returns early.
        changeToState(RefreshState.NONE);

    }

    @Override
    public void setRefreshAnimation(String[] sources, @Nullable String name) {
    }

    @Override
    public void setRefreshTips(String[] refreshTips) {
    }

    @Override
    public void setRefreshTipColor(@ColorInt int color) {
    }

    @Override
    public void changeToState(RefreshState tagState) {
        // Without a progress view no state is recorded, so mState stays as it was.
        if (mRefreshProgressView == null) {
            return;
        }
        // A repeated state returns early, so the listener and pullToRefresh messages fire once per
        // real transition.
        if (mState == tagState) {
            return;
        }
        // The listener gets the old state before mState is overwritten.
        if (null != mPullRefreshListener) {
            mPullRefreshListener.onRefreshStateChanged(mState, tagState);
        }
        mState = tagState;
        switch (mState) {
            case NONE:
                if (null != mRefreshProgressView) {

                    // Stops the loop and rewinds to the first frame, so the next pull starts from
                    // progress 0.
                    mRefreshProgressView.cancelAnimation();
                    mRefreshProgressView.setProgress(0f);
                }
                // Signals the end of a pull cycle with state end under the name pullToRefresh.
                if (engineGet != null && engineGet.getAbilityMsgCenter() != null) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("state", "end");
                    engineGet.getAbilityMsgCenter().sendMessage("pullToRefresh", jsonObject);
                }
                break;
            case PULL_TO_REFRESH:
                if (mRefreshHeadView != null) {
                    mRefreshHeadView.setVisibility(View.VISIBLE);
                }
                // The begin message goes out only on entering PULL_TO_REFRESH; RELEASE_TO_REFRESH
                // and REFRESHING send nothing.
                if (engineGet != null && engineGet.getAbilityMsgCenter() != null) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("state", "begin");
                    engineGet.getAbilityMsgCenter().sendMessage("pullToRefresh", jsonObject);
                }
                break;
            case RELEASE_TO_REFRESH:
                if (mRefreshHeadView != null) {
                    mRefreshHeadView.setVisibility(View.VISIBLE);
                }
                break;
            case REFRESHING:
                if (null != mRefreshProgressView) {
                    // Loops because MJRefreshHeadView set an infinite repeat count.
                    mRefreshProgressView.playAnimation();
                    mRefreshProgressView.setVisibility(View.VISIBLE);
                }

                if (mRefreshHeadView != null) {
                    mRefreshHeadView.setVisibility(View.VISIBLE);
                }
                break;
            case PREPARE_TO_SECOND_FLOOR:
                // Hides the head view so only the second-floor layer shows during this state.
                if (mRefreshHeadView != null) {
                    mRefreshHeadView.setVisibility(View.GONE);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public View getRefreshView() {
        return mRefreshHeadView;
    }

    @Override
    public View getSecondFloorView() {
        return mSecondFloorView;
    }


    @Override
    public void setProgress(float scale) {
        // Progress follows the pull only in PULL_TO_REFRESH; in REFRESHING the animation plays on
        // its own.
        if (mState != RefreshState.PULL_TO_REFRESH) {
            return;
        }
        // Skips updates before layout or while the progress view is detached.
        if (getMeasuredHeight() == 0 || !ViewCompat.isAttachedToWindow(mRefreshProgressView)) {
            return;
        }
        // The first 0.4 of scale shows no progress, then the value is clamped to 1: scale 0.3
        // gives 0, 0.9 gives 0.5, and 1.6 gives 1.
        float progress = scale - 0.4f;
        if (progress < 0) {
            progress = 0;
        }
        progress = progress > 1f ? 1f : progress;
        mRefreshProgressView.setProgress(progress);
    }


    @Override
    public void setSecondFloorView(View view) {
        // An existing second-floor view is removed before the new one goes in; with none, the new
        // view is only inserted.
        if (mSecondFloorView != null) {
            if (mRefreshHeaderView != null) {
                FrameLayout.LayoutParams params;

                // A view without layout params wraps its content, existing params are copied, and
                // either way gravity is forced to BOTTOM.
                if (view.getLayoutParams() == null) {
                    params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                } else {
                    params = new FrameLayout.LayoutParams(view.getLayoutParams());
                }

                params.gravity = Gravity.BOTTOM;

                mRefreshHeaderView.removeView(mSecondFloorView);
                // Index 0 keeps the second-floor view behind the head view.
                mRefreshHeaderView.addView(view, 0, params);
                mSecondFloorView = view;
                // The fixed id moves to the new view, so lookups by that id find it.
                mSecondFloorView.setId(R.id.uik_refresh_header_second_floor);
            }
        } else {
            if (mRefreshHeaderView != null) {
                FrameLayout.LayoutParams params;

                if (view.getLayoutParams() == null) {
                    params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                } else {
                    params = new FrameLayout.LayoutParams(view.getLayoutParams());
                }
                params.gravity = Gravity.BOTTOM;

                mRefreshHeaderView.addView(view, 0, params);
                mSecondFloorView = view;
                mSecondFloorView.setId(R.id.uik_refresh_header_second_floor);
            }
        }
    }

    /**
     * Called each time a message is sent, so the message center can change between states; a null
     * result skips sending.
     */
    public interface EngineGet {
        AbilityMsgCenter getAbilityMsgCenter();
    }
}
