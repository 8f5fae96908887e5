/*
 * Adapter for the back-cover list of recommended videos, which mixes video items with one optional
 * trailing refresh item. The first video item runs a six-second outline animation, and when it
 * finishes uninterrupted that video's detail page opens automatically. Tapping any video opens its
 * detail page in the same way. Tapping the refresh item requests the next page; the response
 * replaces the list and re-derives the paging state. Opening a detail page also registers a
 * one-shot local broadcast receiver that leaves full screen when the detail page signals back.
 */
package com.taobao.avplayer.interactivelifecycle.backcover.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Path;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWEnvironment;
import com.taobao.avplayer.DWVideoScreenType;
import com.taobao.avplayer.IDWUserTrackAdapter;
import com.taobao.avplayer.common.IDWImageAdapter;
import com.taobao.avplayer.common.IDWNetworkListener;
import com.taobao.avplayer.core.model.DWRequest;
import com.taobao.avplayer.core.model.DWResponse;
import com.taobao.avplayer.interactivelifecycle.backcover.IRecommendVideoCallback;
import com.taobao.avplayer.interactivelifecycle.backcover.model.DWBackCoverBean;
import com.taobao.avplayer.interactivelifecycle.backcover.model.DWRecommendInfoBean;
import com.taobao.avplayer.utils.DWNumberUtils;
import com.taobao.avplayer.utils.DWStringUtils;
import com.taobao.avplayer.utils.DWSystemUtils;
import com.taobao.avplayer.utils.DWViewUtil;
import com.taobao.quatavio.R;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoDetailAdapter extends RecyclerView.Adapter<VideoDetailAdapter.VideoViewHolder> implements IDWNetworkListener{

    /**
     * Shown entries, read from the back-cover bean; when more pages remain, a placeholder bean
     * built from null is appended as the last entry.
     */
    private List<DWRecommendInfoBean> mLists;

    /**
     * View type returned for ordinary recommended-video rows.
     */
    private final int TYPE_VIDEO_ITME = 0;
    /**
     * View type returned for the trailing row that loads the next page.
     */
    private final int TYPE_REFRESH_ITEM = 1;

    /**
     * Source of the page size and paging numbers, and the target that each response is written
     * back into.
     */
    private DWBackCoverBean mBackCoverBean;
    //用来加载下页请求的
    private int mCurrentPage = 0;
    /**
     * Total page count; while mCurrentPage is at most this, a further page can still be requested.
     */
    private int mTotalPage = 0;
    /**
     * Set while a recommend request is in flight so repeated taps send only one request; both
     * network callbacks clear it.
     */
    private boolean mRecommendRequested;

    private DWContext mDWContext;

    /**
     * Notified after a successful refresh has replaced the list.
     */
    private IRecommendVideoCallback mRefreshCallback;

    /**
     * Animation view of the row last bound at position 0; shared by binding, start/end of the
     * animation and the listener that auto-opens the first video.
     */
    private DWPathAnimView mPathAnimView;

    /**
     * Set by onAnimationCancel and reset by onAnimationStart, so onAnimationEnd can tell a natural
     * finish from a cancel.
     */
    private boolean mAnimatorCanceled;

    /**
     * Pending one-shot receiver for the detail-page broadcast; non-null while registered, and it
     * blocks a second registration.
     */
    private BroadcastReceiver mBroadcastReceiver;

    /**
     * Derives the next page to request from the bean's current page, e.g. current page 1 of 3
     * gives mCurrentPage 2. A placeholder entry is appended only when the list is exactly one page
     * long and 2 <= 3, so a short last page gets no refresh row.
     */
    public VideoDetailAdapter(DWContext context, DWBackCoverBean backCoverBean, IRecommendVideoCallback callback) {
        mBackCoverBean = backCoverBean;
        mLists = backCoverBean.getRecommendInfos();
        mDWContext = context;
        mCurrentPage = mBackCoverBean.getCurrentPage();
        mCurrentPage += 1;
        mTotalPage = mBackCoverBean.getTotalPage();
        if (mLists != null && mLists.size() == mBackCoverBean.getPageSize() && mCurrentPage <= mTotalPage)
            mLists.add(new DWRecommendInfoBean(null));

        mRefreshCallback = callback;

    }

    /**
     * Opens the detail page and records a tracking event only while the screen is on, so an
     * animation ending with the screen off opens nothing; auto tells the tracker whether the
     * animation or a tap caused it.
     */
    private void openVideoDetailAuto(DWRecommendInfoBean bean, boolean auto) {
        PowerManager pm = (PowerManager) mDWContext.getActivity().getApplicationContext().getSystemService(Context.POWER_SERVICE);
        boolean screenOn = pm.isScreenOn();
        if (screenOn) {
            mDWContext.getDWEventAdapter().openUrl(DWStringUtils.getVideoDetailUrl(mDWContext.getActivity(), bean.getUserId(),
                    bean.getInteractiveVideoId(), bean.getVideoId(),bean.getVideoSource(),bean.getBizFrom(),
                    bean.getContendId(),mDWContext.screenType().getValue(),bean.getScm(),bean.getPvid(),
                    mDWContext.getRecommendVideoOnlyShowFullscreen()));
            if (mDWContext.mUTAdapter != null) {
                HashMap<String, String> args = new HashMap<>();
                args.put("countAuto", String.valueOf(auto));
                args.put("revelantvideo_id", bean.getVideoId());
                args.put("scm", bean.getScm());
                args.put("pvid", bean.getPvid());
                mDWContext.mUTAdapter.commit("DWVideo", "Button", "videoRelevantVideoView",
                        mDWContext.getUTParams(), args);
            }
        }
    }

    /**
     * Reports any failure of a recommend request as a short toast on the player's activity.
     */
    private void processError(final String errorMessage) {
        Toast.makeText(mDWContext.getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
    }

    /**
     * Asks the recommend API for page mCurrentPage with the bean's page size; the adapter itself
     * receives the result through onSuccess or onError. Nothing is sent without a network adapter
     * or while a request is pending.
     */
    private void requestRecommendVideoData() {
        if (mDWContext.mNetworkAdapter != null && !mRecommendRequested) {
            mRecommendRequested = true;
            DWRequest request = new DWRequest();
            request.responseClass = null;
            request.apiName = "mtop.shop.interactive.video.recommend";
            request.apiVersion = "1.0";
            request.paramMap = new HashMap<String, String>();
            request.paramMap.put("userId", Long.toString(mDWContext.mUserId));
            request.paramMap.put("sdkVersion", DWEnvironment.VERSION);
            request.paramMap.put("interactiveVideoId", Long.toString(mDWContext.mInteractiveId));
            request.paramMap.put("videoId", mDWContext.getVideoId());
            request.paramMap.put("videoSource", mDWContext.getVideoSource());
            request.paramMap.put("contentId", mDWContext.mContentId);
            request.paramMap.put("currentPage", String.valueOf(mCurrentPage));
            request.paramMap.put("pageSize", String.valueOf(mBackCoverBean.getPageSize()));
            if (!TextUtils.isEmpty(mDWContext.mFrom)) {
                request.paramMap.put("from", mDWContext.mFrom);
            }
            mDWContext.mNetworkAdapter.sendRequest(this, request);

            IDWUserTrackAdapter utAdapter = mDWContext.mUTAdapter;
            if (utAdapter != null) {
                utAdapter.commit("DWVideo", "Button", "videoRelevantVideoChange", mDWContext.getUTParams(), null);
            }
        }
    }

    /**
     * 收到详情页广播后退出全屏
     */
    private void toggleScreen() {
        if (mBroadcastReceiver == null) {
            mBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                    if (mDWContext.getVideo() != null && (mDWContext.screenType() == DWVideoScreenType.PORTRAIT_FULL_SCREEN ||
                            mDWContext.screenType() == DWVideoScreenType.LANDSCAPE_FULL_SCREEN)) {
                        mDWContext.getVideo().toggleScreen();
                    }
                    mBroadcastReceiver = null;
                }
            };
            if (mDWContext != null && !mDWContext.mInVideoDetail) {
                LocalBroadcastManager.getInstance(mDWContext.getActivity()).registerReceiver(mBroadcastReceiver, new IntentFilter("dw.video.detail.action"));
            }
        }
    }

    /**
     * Unregisters a still-pending receiver under the same mInVideoDetail condition used when it
     * was registered.
     */
    public void destory() {
        if (mBroadcastReceiver != null && mDWContext != null && !mDWContext.mInVideoDetail) {
            LocalBroadcastManager.getInstance(mDWContext.getActivity()).unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
    }

    /**
     * Clears the first-item animation only while it is running; the listener's cancel flag then
     * stops the auto-open.
     */
    public void endFirstItemAnimation() {
        if (mPathAnimView != null && mPathAnimView.isRunning()) {
            mPathAnimView.clearAnim();
        }
    }

    /**
     * Only the views of the holder's own type are looked up; the rest stay null, which
     * onViewRecycled relies on to skip refresh rows.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {
        TextView videoTitleView;
        TextView videoExtends;
        ImageView videoCoverPic;
        DWPathAnimView pathAnimView;
        View refreshView;

        View parent;

        VideoViewHolder(View itemView, int type) {
            super(itemView);
            parent = itemView;

            if (type == TYPE_REFRESH_ITEM) {
                refreshView = itemView.findViewById(R.id.dw_backcover_refresh_layout);
            } else if (type == TYPE_VIDEO_ITME) {
                videoCoverPic = (ImageView) itemView.findViewById(R.id.dw_backcover_video_item_videocover);
                videoTitleView = (TextView) itemView.findViewById(R.id.dw_backcover_video_item_videotitle);
                videoExtends = (TextView) itemView.findViewById(R.id.dw_backcover_video_item_videoextends);
                pathAnimView = (DWPathAnimView) itemView.findViewById(R.id.dw_backcover_video_item_pathview);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mLists == null ? 0 : mLists.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The refresh type needs the last position, a list of exactly seven entries and a
        // remaining page; with a page size of 6, six videos plus the placeholder give seven, so
        // position 6 becomes the refresh row.
        if (mLists != null && position == (mLists.size() - 1) && mLists.size() == 7
                && mBackCoverBean != null && mCurrentPage <= mTotalPage) {
            return TYPE_REFRESH_ITEM;
        } else {
            return TYPE_VIDEO_ITME;
        }
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        if (viewType == TYPE_REFRESH_ITEM) {
            itemView = LayoutInflater.from(mDWContext.getActivity()).inflate(R.layout.dw_backcover_refresh_item, parent, false);
        }else {
            itemView = LayoutInflater.from(mDWContext.getActivity()).inflate(R.layout.dw_backcover_video_item, parent, false);
        }
        return new VideoViewHolder(itemView, viewType);
    }

    /**
     * Auto-opens the first video when the path animation ends. Since cancelling an Animator also
     * calls onAnimationEnd, the cancel flag keeps a cleared animation from opening anything.
     */
    class AnimatorListener implements Animator.AnimatorListener{

        @Override
        public void onAnimationStart(Animator animation) {
            mAnimatorCanceled = false;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (animation instanceof ValueAnimator) {
                // Also requires a non-null first entry and an event adapter, since opening the
                // page goes through that adapter.
                if (!mAnimatorCanceled && mDWContext.getDWEventAdapter() != null && mLists.get(0) != null) {
                    mPathAnimView.clearAnim();

                    openVideoDetailAuto(mLists.get(0), true);
                    if (DWSystemUtils.isApkDebuggable()) {
                        Log.d("VideoDetailAdapter","VideoDetailAdapter: onBindViewHolder position = 0 and onAnimationEnd");
                    }
                    toggleScreen();
                }
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            mAnimatorCanceled = true;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }

    /**
     * Restarts the animation from the beginning with a 6000 ms duration; any running run is
     * cleared first, so its listener sees a cancel rather than a natural end.
     */
    public void startFirstItemAnimation() {
        if (mPathAnimView == null) {
            return;
        }
        endFirstItemAnimation();
        mPathAnimView.getPathAnimHelper().setAnimTime(6000L);
        mPathAnimView.addAnimatorListener(new AnimatorListener());
        mPathAnimView.startAnim();
    }

    @Override
    public void onViewRecycled(VideoViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder == null || holder.videoCoverPic == null || mDWContext == null || mDWContext.mDWImageAdapter == null)
            return;
        IDWImageAdapter adapter = mDWContext.mDWImageAdapter;
        adapter.setImage(null,holder.videoCoverPic);
    }

    @Override
    public void onBindViewHolder(final VideoViewHolder holder, final int position) {
        // Every entry, the placeholder included, is an object here; a null entry simply leaves the
        // row unbound.
        if (mLists.get(position) == null) {
            return;
        }

        if (getItemViewType(position) == TYPE_VIDEO_ITME) {
            if (mDWContext.mDWImageAdapter != null && !TextUtils.isEmpty(mLists.get(position).getCoverUrl()))
                mDWContext.mDWImageAdapter.setImage(mLists.get(position).getCoverUrl(), holder.videoCoverPic);
            if (!TextUtils.isEmpty(mLists.get(position).getVideoTitle()))
                holder.videoTitleView.setText(mLists.get(position).getVideoTitle());

            // Rows after the first show a formatted play count, and rows without plays hide the
            // text but keep its space; the first row instead shows a "coming up" label and drives
            // the animation.
            if (mLists.get(position).getVideoPlayTimes() > 0 && position != 0){
                StringBuilder sb = DWNumberUtils.getFormatPlayTimes(mLists.get(position).getVideoPlayTimes()).append("人已观看");
                holder.videoExtends.setVisibility(View.VISIBLE);
                holder.videoExtends.setText(sb);
            } else if (mLists.get(position).getVideoPlayTimes() <= 0 && position != 0) {
                holder.videoExtends.setVisibility(View.INVISIBLE);
            } else if (position == 0) {
                if (DWSystemUtils.isApkDebuggable()) {
                    Log.d("VideoDetailAdapter","VideoDetailAdapter: onBindViewHolder position = 0");
                }
                holder.videoExtends.setVisibility(View.VISIBLE);
                holder.videoExtends.setText("即将播放");
                // Rebinding position 0 takes over the shared animation view and clears any
                // animation still on it before a new one starts.
                mPathAnimView = holder.pathAnimView;
                mPathAnimView.clearAnim();
                // The outline is sized from 248 by 136 dp; at density 2 this gives the path "M 0 0
                // L496 0 L 496 272 L 4 272 L 4 0 Z", a rectangle traced clockwise from the
                // top-left with its left edge at x = 4.
                int width = DWViewUtil.dip2px(mDWContext.getActivity(),248);
                int height = DWViewUtil.dip2px(mDWContext.getActivity(), 136);
                String pathStr = "M 0 0 L" + width + " 0 L " + width + " " + height +  " L 4 " + height + " L 4 0 Z";
                SvgPathParser parser = new SvgPathParser();
                Path path;
                try {
                    path = parser.parsePath(pathStr);
                    mPathAnimView.setSourcePath(path);
                    startFirstItemAnimation();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }


            // The position is read again at click time through getAdapterPosition, since the list
            // can be replaced after this row is bound.
            holder.parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDWContext != null && mDWContext.getDWEventAdapter() != null && (mLists.get(holder.getAdapterPosition())) != null) {

                        // A tap cancels the first-item animation so the auto-open does not fire as
                        // well.
                        if (mPathAnimView != null) {
                            mPathAnimView.clearAnim();
                        }

                        DWRecommendInfoBean bean = mLists.get(holder.getAdapterPosition());

                        openVideoDetailAuto(bean, false);

                        toggleScreen();
                    }
                }
            });

        } else if (getItemViewType(position) == TYPE_REFRESH_ITEM) {
                // The refresh row only starts the request; the row list changes in onSuccess.
                holder.refreshView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestRecommendVideoData();
                    }
                });
        }
    }

    @Override
    public void onError(final DWResponse response) {
        mRecommendRequested = false;
        final String errorMessage = "抱歉,请稍后再试!!";
        processError(errorMessage);
    }

    @Override
    public void onSuccess(final DWResponse response) {
        mRecommendRequested = false;
        final String errorMessage = "抱歉,请稍后再试!!";
        if (response != null && response.data != null && response.data.length() != 0) {
            JSONObject jsonObject = response.data;
            JSONArray jsonArray = null;
            if (jsonObject.optJSONArray("resultList") == null) {
            } else {
                jsonArray = jsonObject.optJSONArray("resultList");
            }

            if (jsonArray == null || jsonArray.length() == 0 ) {
                processError(errorMessage);
            } else {
                JSONObject json = new JSONObject();
                try {
                    json.putOpt("recommendVideos", jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mBackCoverBean.setRecommendInfo(json);
                // The old list is cleared before the reference is replaced with the bean's rebuilt
                // list.
                mLists.clear();
                mLists = mBackCoverBean.getRecommendInfos();

                mCurrentPage = mBackCoverBean.getCurrentPage();
                mCurrentPage += 1;
                mTotalPage = mBackCoverBean.getTotalPage();
                if (mLists != null && mLists.size() == mBackCoverBean.getPageSize() && mCurrentPage <= mTotalPage)
                    mLists.add(new DWRecommendInfoBean(null));

                // A full reload is signalled because the row count and the presence of the refresh
                // row can both change.
                notifyDataSetChanged();

                if (mRefreshCallback != null)
                    mRefreshCallback.refreshData();
            }
        } else {
            processError(errorMessage);
        }

    }
}
