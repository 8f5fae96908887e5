/*
 * A FrameLayout that inflates a RecyclerView and wires three pieces to it: an adapter supplied by
 * the subclass, a paging VideoListLayoutManager and an AliVideoListController. The view itself is
 * the listener for all of them. It receives page events from the layout manager, player callbacks
 * relayed through holders, and play-toggle and seek requests. It turns each position into the
 * holder laid out there and forwards both to the controller. loadSources gives the same list to
 * the controller and the adapter. Subclasses supply the adapter and can override
 * changeVideoPosition and changeVideoDuration to show playback progress.
 */
package com.quanoto.android.feeds_video_bundle.ui.view.videolist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.quanoto.android.feeds_video_bundle.R;

import java.util.List;

public abstract class BaseVideoListView<T extends BaseVideoInfoBean, VH extends BaseVideoListHolder> extends FrameLayout
        implements AliPlayerListener, OnPlayChangeListener, OnSeekChangedListener, OnVideoPagerListener {
    private RecyclerView mRecyclerView;
    private BaseVideoListAdapter<T, VH> mAdapter;
    //当前显示的位置
    protected int mSelectedPosition;
    private AliVideoListController mController;

    public BaseVideoListView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public BaseVideoListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseVideoListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // 仅在 this 内部添加一个 RecyclerView
        View root = inflater.inflate(R.layout.fv_video_list, this, true);
        mRecyclerView = root.findViewById(R.id.recycler_view);

        // Created before the adapter and layout manager are set, so the controller already exists
        // by the time any callback that uses it arrives.
        mController = new AliVideoListController(context);

        initRecyclerView(context);
    }

    private void initRecyclerView(Context context) {
        // Fixed size lets RecyclerView skip a full relayout of itself when adapter contents
        // change.
        mRecyclerView.setHasFixedSize(true);
        // 取消Item之间的动画
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setDrawingCacheEnabled(true);
        mRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // This runs from the constructor chain, so the subclass's own field initializers have not
        // run yet when initVideoListAdapter is called.
        mAdapter = initVideoListAdapter(context);
        mAdapter.setOnPlayerListener(this);
        mAdapter.setOnPlayerStateChangeListener(this);
        mAdapter.setOnSeekBarStateChangeListener(this);

        // The layout manager reports shown, selected and released pages back to this view through
        // OnVideoPagerListener.
        VideoListLayoutManager myLinearScrollLayoutManager = new VideoListLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        myLinearScrollLayoutManager.setOnViewPagerListener(this);
        mRecyclerView.setLayoutManager(myLinearScrollLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    protected abstract BaseVideoListAdapter<T, VH> initVideoListAdapter(Context context);

    /**
     * Returns null when no holder is currently laid out at that adapter position; the adapter's
     * holder type extends BaseVideoListHolder, so the cast holds.
     */
    protected BaseVideoListHolder getViewHolderByPosition(int position) {
        return (BaseVideoListHolder) mRecyclerView.findViewHolderForAdapterPosition(position);
    }


    /**
     * The controller gets the list first; submitList then diffs it against the current list
     * through VideoListDiffCallback.
     */
    public void loadSources(List<T> data) {
        mController.loadSources(data);
        mAdapter.submitList(data);
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public void onPageSelected(int position) {
        // The holder may be null here if the page is not laid out, and it is passed to the
        // controller as it is, unlike onPageRelease and onPrepared, which return early on null.
        mSelectedPosition = position;
        BaseVideoListHolder viewHolderByPosition = getViewHolderByPosition(position);
        mController.onPageSelected(position, viewHolderByPosition);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onInitComplete() {

    }

    @Override
    public void onPageRelease(int position) {
        BaseVideoListHolder viewHolderByPosition = getViewHolderByPosition(position);
        if (viewHolderByPosition == null) {
            return;
        }
        mController.onPageRelease(position, viewHolderByPosition);

    }

    @Override
    public void onPageShow(int position) {

    }


    /**
     * 当视频准备完成
     */
    @Override
    public void onPrepared(int position) {
        BaseVideoListHolder viewHolderByPosition = getViewHolderByPosition(position);
        if (viewHolderByPosition == null) {
            return;
        }
        mController.onPrepared(position, viewHolderByPosition);
    }

    /**
     * 视频信息
     */
    @Override
    public void onInfo(int position, InfoBean infoBean) {
        // Only CurrentPosition info is used; its extra value is passed as the current playback
        // position.
        if (infoBean.getCode() == InfoCode.CurrentPosition) {
            changeVideoPosition(position, infoBean.getExtraValue());
        }
    }

    @Override
    public void onPlayStateChanged(int position, int newState, boolean isPlaying) {

    }

    @Override
    public void onRenderingStart(int position, long costMs) {
        // The rendering start cost in milliseconds is forwarded unchanged as the duration
        // argument.
        changeVideoDuration(position, costMs);
    }

    @Override
    public void onCompletion(int position) {

    }

    @Override
    public void onError(int position, ErrorInfo errorInfo) {

    }

    @Override
    public void onLoadingStatus(int position, int type, int progress, float netSpeed) {

    }


    /**
     * 播放状态变化
     */
    @Override
    public void onPlayChange(int selectedPosition) {
        // No null check: the holder found for the position, or null, goes straight to the
        // controller.
        BaseVideoListHolder viewHolderByPosition = getViewHolderByPosition(selectedPosition);
        mController.changePlayState(viewHolderByPosition);
    }

    @Override
    public void onSeek(int selectedPosition, long seekPosition) {
        BaseVideoListHolder viewHolderByPosition = getViewHolderByPosition(selectedPosition);
        // seekPosition is passed through untouched; this view does not convert its units.
        mController.seekTo(seekPosition, viewHolderByPosition);
    }

    /**
     * Empty hook, called for each CurrentPosition info event.
     */
    protected void changeVideoPosition(int position, long currentPosition) {
    }

    /**
     * Empty hook, called from onRenderingStart.
     */
    protected void changeVideoDuration(int position, long duration) {
    }


}
