/*
 * Hosts a vertically paged RecyclerView of video items and forwards page and player events to one
 * AUIVideoFunctionListController. The layout manager reports page changes to this view, and the
 * adapter reports player, play-toggle and seek events to it. Each event looks up the view holder
 * at that adapter position and passes it to the controller. Subclasses supply the adapter and can
 * override the duration and position hooks. Detaching clears the adapter and destroys the
 * controller, and only the constructors create them.
 */
package com.quanoto.android.miaojie_live_bundle.ui.view.videolist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.quanoto.android.miaojie_live_bundle.R;
import com.quanoto.android.miaojie_live_bundle.listener.OnViewPagerListener;
import com.quanoto.android.miaojie_live_bundle.listener.PlayerListener;
import com.quanoto.android.miaojie_live_bundle.model.BaseVideoInfoBean;
import com.quanoto.android.miaojie_live_bundle.ui.adapter.videolist.BaseVideoListAdapter;
import com.quanoto.android.miaojie_live_bundle.ui.adapter.videolist.BaseVideoListHolder;

import java.util.List;

public abstract class BaseVideoListView<T extends BaseVideoInfoBean, VH extends BaseVideoListHolder>
        extends FrameLayout implements OnViewPagerListener, PlayerListener, OnPlayChangeListener, OnSeekChangedListener {

    /**
     * Set only by onPageSelected, so it stays 0 until the layout manager reports a selection.
     */
    protected int mSelectedPosition;
    private RecyclerView mRecyclerView;
    private BaseVideoListAdapter<T,VH> mAdapter;

    private AUIVideoFunctionListController mController;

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

    /**
     * Every constructor runs this, so subclass field initializers have not run yet when
     * initVideoListAdapter is called from here. Inflating with attachToRoot true returns this
     * layout itself.
     */
    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.lv_video_list, this, true);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mController = new AUIVideoFunctionListController(context);
        initRecyclerView(context);
    }

    private void initRecyclerView(Context context) {
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setDrawingCacheEnabled(true);
        mRecyclerView.setDrawingCacheQuality(DRAWING_CACHE_QUALITY_HIGH);

        // The listeners are registered before the adapter is attached, so the first bound holders
        // already report to this view.
        mAdapter = initVideoListAdapter(context);
        mAdapter.setOnPlayerListener(this);
        mAdapter.setOnPlayerStateChangeListener(this);
        mAdapter.setOnSeekBarStateChangeListener(this);

        // The orientation is vertical and not reversed, so adapter position 0 is the top page.
        LiveVideoListLayoutManager layoutManager = new LiveVideoListLayoutManager(context, RecyclerView.VERTICAL, false);
        layoutManager.setOnViewPagerListener(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * This must not return null, because the next lines call setters on the result at once. It is
     * called during construction.
     */
    protected abstract BaseVideoListAdapter<T, VH> initVideoListAdapter(Context context);

    /**
     * This returns null when the position is not currently laid out. The cast assumes every holder
     * the adapter creates is a BaseVideoListHolder.
     */
    protected BaseVideoListHolder getViewHolderByPosition(int position) {
        return (BaseVideoListHolder) mRecyclerView.findViewHolderForAdapterPosition(position);
    }

    /**
     * The controller gets the list before the adapter does, so it already knows the sources when
     * new holders bind.
     */
    public void loadSources(List<T> data) {
        mController.loadSources(data);
        mAdapter.submitList(data);
    }


    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    @Override
    public void onPageSelected(int position) {
        mSelectedPosition = position;
        // Unlike release and prepare, a null holder is passed to the controller here unchanged.
        BaseVideoListHolder videoListHolder = getViewHolderByPosition(position);
        mController.onPageSelected(position, videoListHolder);
    }

    @Override
    public void onPageShow(int position) {

    }

    @Override
    public void onPageRelease(int position) {
        BaseVideoListHolder videoListHolder = getViewHolderByPosition(position);
        if (videoListHolder != null) {
            mController.onPageRelease(position, videoListHolder);
        }
    }

    @Override
    public void onInitComplete() {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching the adapter from the RecyclerView comes before the controller is destroyed.
        mRecyclerView.setAdapter(null);
        mController.destroy();
    }

    @Override
    public void onPrepared(int position) {
        BaseVideoListHolder videoListHolder = getViewHolderByPosition(position);
        if (videoListHolder != null) {
            mController.onPrepared(position, videoListHolder);
        }
    }

    @Override
    public void onRenderingStart(int position, long costTime) {
        // The cost time from the player goes straight to the hook, which does nothing unless a
        // subclass overrides it.
        changeVideoDuration(position, costTime);
    }

    @Override
    public void onCompletion(int position) {

    }

    @Override
    public void onError(int position, ErrorInfo errorInfo) {

    }

    @Override
    public void onInfo(int position, InfoBean infoBean) {
        // Only current-position updates are forwarded, with the extra value as the new position.
        // Any other info code is ignored.
        if (infoBean.getCode() == InfoCode.CurrentPosition) {
            changeVideoPosition(position, infoBean.getExtraValue());
        }
    }

    @Override
    public void onPlayStateChanged(int position, int oldState, boolean newState) {
    }

    @Override
    public void onLoadingStatus(int position, int status, int percent, float netSpeed) {

    }

    @Override
    public void onPlayChange(int position) {
        // The holder can be null if the page is off screen, and it is passed to the controller
        // without a check.
        BaseVideoListHolder videoListHolder = getViewHolderByPosition(position);
        mController.changePlayState(videoListHolder);
    }

    @Override
    public void onSeek(int position, long value) {
        // The seek value goes to the controller unchanged, and the holder may be null as in
        // onPlayChange.
        BaseVideoListHolder videoListHolder = getViewHolderByPosition(position);
        mController.seekTo(value, videoListHolder);
    }

    protected void changeVideoDuration(int position, long costTime) {

    }

    protected void changeVideoPosition(int position, long value) {

    }
}
