/*
 * Shows a horizontally paged mix of pictures and videos inside one UGC item, with a line indicator
 * on picture pages and a video controller bar on video pages. setMixData fills the list and
 * refreshes the adapter. The page-change callback then swaps indicator and controller visibility,
 * pauses the video on the page left, resumes the one on the new page and reports exposure. A
 * TimingObserver subscription keyed by AUTO_SCROLL plus the item position advances pages through
 * doCycle; it is stopped while a video plays, and playback completion also moves to the next page.
 * onResume and onPause keep isResume, which gates video playback and exposure reports.
 */
package com.taobao.shoppingstreets.widget.ugc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.quatavio.activity.UgcSecondaryActivity;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.dinamicx.widget.dxfocus.RecyclerViewHolder;
import com.taobao.quatavio.event.UgcImageZoomEvent;
import com.taobao.quatavio.listener.OnImageTouchListener;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.shoppingguide.main.utils.IPeriodTask;
import com.taobao.quatavio.shoppingguide.main.utils.TimingObserver;
import com.taobao.shoppingstreets.ui.view.viewpager.LinePageIndicator2;
import com.taobao.shoppingstreets.ui.view.viewpagermj.widget.ViewPager2;
import com.taobao.quatavio.utils.ClipBitmapProcessor;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.shoppingstreets.widget.MJZoomImageView;
import com.quanoto.android.feeds_video_bundle.homerefresh.ItemCanScrollProcessor;
import com.taobao.quatavio.widget.videocontroller.UgcVideoController;
import com.taobao.uikit.extend.feature.features.PhenixOptions;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.taobao.quatavio.widget.ugc.BlurWrapperUgcItem;
import com.taobao.quatavio.widget.ugc.UgcBaseView;
import com.taobao.quatavio.widget.ugc.UgcDataModel;
import com.taobao.quatavio.widget.ugc.UgcVideoView;

public class UgcMixPicVideoView extends UgcBaseView implements ItemCanScrollProcessor, OnImageTouchListener, IPeriodTask, UgcVideoView.PlayCompleteListener {

    /**
     * View types for the adapter; getItemViewType maps a null list, a null entry or any non-video
     * entry to the picture type.
     */
    private static final int ITEM_TYPE_PIC = 0;
    private static final int ITEM_TYPE_VIDEO = 1;

    /**
     * Backing list of the adapter; setMixData clears and refills it in place, so the adapter
     * always reads this same instance.
     */
    private List<UgcDataModel.Mix> mixData = new ArrayList<>();
    /**
     * Set on each page selection; onSingleTouch falls back to the first entry while it is still
     * null.
     */
    private UgcDataModel.Mix currentItem = null;
    private ViewPager2 viewPager2;
    private LinePageIndicator2 mIndicator;
    private RecyclerView.Adapter mAdapter = null;
    /**
     * Controller view of the current video page, or of the first video holder created; on page
     * changes it is the only controller view shown or hidden.
     */
    private View videoSeekbar;

    /**
     * Position of this item in the outer list, taken from onSelected; it is part of the
     * auto-scroll key, so each item has its own timer tag.
     */
    private int position = 0;
    /**
     * True until the first onResume; while true, onSelected neither reports nor starts the timer,
     * and page selection does not report.
     */
    private boolean isDefaultSelecte = true;
    private boolean isResume = false;
    private UgcVideoView currentVideoView = null;
    private boolean autoPlay;

    public static String AUTO_SCROLL = "AUTO_SCROLL";
    private UgcDataModel mCurrentData;

    /**
     * initView runs before interactiveParams is assigned; onCreateViewHolder reads that field when
     * it builds video holders.
     */
    public UgcMixPicVideoView(@NonNull Context context, HashMap<String, String> params, String pageNamePrefix,long enterTime) {
        super(context,pageNamePrefix,params,enterTime);
        initView(context, params);
        this.interactiveParams = params;
    }

    private HashMap<String,String> interactiveParams;

    @Override
    protected UgcDataModel getCurrentData() {
        return mCurrentData;
    }

    /**
     * The pager must be built before the indicator, because addIndicator binds the indicator to
     * viewPager2.
     */
    private void initView(Context context, HashMap<String, String> params){
        addViewPager(context);
        addMask(context);
        addIndicator(context);
        addInteractive(context,params);
    }

    private void addIndicator(Context context){
        mIndicator = new LinePageIndicator2(context);
        mIndicator.setSelectedColor(Color.parseColor("#F0F0F0"));
        mIndicator.setUnselectedColor(Color.parseColor("#4DFFFFFF"));

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        // FrameLayout margins are in pixels, so this is a fixed 2px gap above the bottom edge.
        layoutParams.bottomMargin = 2;

        getTopContainerView().addView(mIndicator, layoutParams);
        mIndicator.setViewPager(viewPager2);
    }

    private void addViewPager(Context context) {
        viewPager2 = new ViewPager2(context);
        viewPager2.setOrientation(RecyclerView.HORIZONTAL);
        viewPager2.setOffscreenPageLimit(1);
        ensureAdapter();
        viewPager2.setAdapter(mAdapter);
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onPageSelected(int position) {
                // Picture pages show the page indicator and hide the video controller; video pages
                // do the reverse.
                if (mixData.size() > 0 && !mixData.get(position).isVideo()) {
                    if (mIndicator != null) {
                        mIndicator.setVisibility(View.VISIBLE);
                    }
                    if (videoSeekbar != null) {
                        videoSeekbar.setVisibility(View.GONE);
                    }
                } else {
                    if (mIndicator != null) {
                        mIndicator.setVisibility(View.GONE);
                    }
                    if (videoSeekbar != null) {
                        videoSeekbar.setVisibility(View.VISIBLE);
                    }
                }

                // Exposure is reported only after the first resume and while the host is resumed,
                // with the new page index as "rn".
                if (!isDefaultSelecte && isResume) {
                    uploadUt(mCurrentData, "PicViewShow", position);
                }

                currentItem = mixData.get(position);
                final View currentView = viewPager2.getCurrentItemView();
                // Leaving a video page pauses that video and resumes the auto-scroll timer, which
                // was stopped while the video was current.
                final View lastView = viewPager2.getLastItemView();
                if(lastView instanceof BlurWrapperUgcItem && ((BlurWrapperUgcItem) lastView).isUgcVideoView()){
                    ((BlurWrapperUgcItem) lastView).getUgcVideoView().onPause();
                    TimingObserver.getInstance().resumeByTag(getAutoScrollKey());
                }
                if(currentView instanceof BlurWrapperUgcItem && ((BlurWrapperUgcItem) currentView).isUgcVideoView()){
                    currentVideoView = ((BlurWrapperUgcItem) currentView).getUgcVideoView();
                    UgcVideoController controller = currentVideoView.getMediaController();
                    // Each video holder has its own controller view in the top container, so the
                    // previous one is hidden and this page's one becomes videoSeekbar and is
                    // shown.
                    if (controller != null && controller.getView() != null && controller.getView() != videoSeekbar) {
                        if (videoSeekbar != null) {
                            videoSeekbar.setVisibility(View.GONE);
                        }
                        videoSeekbar = controller.getView();
                        videoSeekbar.setVisibility(View.VISIBLE);
                    }
                    // Playback starts only while resumed, and the timer is stopped so the video is
                    // not scrolled away mid-play; onPlayComplete advances the page instead.
                    if(isResume){
                        currentVideoView.onResume();
                        TimingObserver.getInstance().stopByTag(getAutoScrollKey());
                    }
                }else{
                    // Cleared on picture pages so onPause does not pause a video that is no longer
                    // shown.
                    currentVideoView = null;
                }
            }
        });
        getTopContentContainerView().addView(viewPager2, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void ensureAdapter(){
        if(mAdapter == null){
            mAdapter = new RecyclerView.Adapter() {
                @Override
                public int getItemCount() {
                    return mixData.size();
                }

                @Override
                public int getItemViewType(int position) {
                    return mixData == null || mixData.get(position) == null || !mixData.get(position).isVideo() ? ITEM_TYPE_PIC : ITEM_TYPE_VIDEO;
                }

                @Override
                public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                    // Guards against binding a position beyond the current list.
                    if (mixData.size() > position) {
                        final View itemView = holder.itemView;
                        if (itemView instanceof BlurWrapperUgcItem) {
                            if (((BlurWrapperUgcItem) itemView).isUgcVideoView()) {
                                // This view becomes the completion listener, so a finished video
                                // calls goNextItem; the blurred background is built from the
                                // poster.
                                final UgcDataModel.Videos videos = mixData.get(position).video;
                                ((BlurWrapperUgcItem) itemView).getUgcVideoView().setPlayCompleteListener(UgcMixPicVideoView.this);
                                ((BlurWrapperUgcItem) itemView).getUgcVideoView().setPlayUrl(autoPlay, mCurrentData, videos);
                                ((BlurWrapperUgcItem) itemView).updateBlur(videos.poster);
                            } else if (((BlurWrapperUgcItem) itemView).isZoomImageView()) {
                                final UgcDataModel.Pics pic = mixData.get(position).pic;
                                if (pic != null) {
                                    final MJZoomImageView mjZoomImageView = ((BlurWrapperUgcItem) itemView).getZoomImageView();
                                    // With clip coordinates the image is cropped to the rectangle
                                    // x1,y1 to x2,y2 before display; otherwise the processor is
                                    // built without arguments.
                                    if (pic.clipCoord != null) {
                                        PhenixOptions phenixOptions = new PhenixOptions();
                                        ClipBitmapProcessor processor = new ClipBitmapProcessor(
                                                pic.clipCoord.x1,
                                                pic.clipCoord.y1,
                                                pic.clipCoord.x2,
                                                pic.clipCoord.y2);
                                        phenixOptions.bitmapProcessors(processor);
                                        mjZoomImageView.setImageUrl(pic.url, phenixOptions);
                                    } else {
                                        PhenixOptions phenixOptions = new PhenixOptions();
                                        ClipBitmapProcessor processor = new ClipBitmapProcessor();
                                        phenixOptions.bitmapProcessors(processor);
                                        mjZoomImageView.setImageUrl(pic.url, phenixOptions);
                                    }
                                    ((BlurWrapperUgcItem) itemView).updateBlur(pic.url);
                                }
                            }
                        }
                    }
                }

                @NonNull
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    // Picture pages are zoomable images that report taps, scaling and long presses
                    // back to this view, wrapped in a blur container.
                    if (viewType == ITEM_TYPE_PIC) {
                        MJZoomImageView mjZoomImageView = new MJZoomImageView(getContext());
                        mjZoomImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        mjZoomImageView.setOnImageTouchListener(UgcMixPicVideoView.this);
                        return new RecyclerViewHolder(new BlurWrapperUgcItem(getContext(), mjZoomImageView));

                    } else {
                        UgcVideoView ugcVideoView = new UgcVideoView(getContext(),interactiveParams,mPageName,false);
                        ugcVideoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        UgcVideoController mediaController = ugcVideoView.getMediaController();
                        // Controller views are added only when the video view provides one.
                        if (mediaController != null && mediaController.getView() != null) {
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            params.gravity = Gravity.BOTTOM;
                            // Each new video holder adds its controller view to the top container.
                            // Later ones start hidden; videoSeekbar holds the current page's one,
                            // the only one shown or hidden on page changes.
                            View seekbar = mediaController.getView();
                            if (videoSeekbar != null) {
                                seekbar.setVisibility(View.GONE);
                            } else {
                                videoSeekbar = seekbar;
                            }
                            getTopContainerView().addView(seekbar, params);
                        }
                        return new RecyclerViewHolder(new BlurWrapperUgcItem(getContext(), ugcVideoView));
                    }
                }
            };
        }
    }

    @Override
    public boolean canScrollDown() {
        // Checks a bare zoom image first, then one wrapped in BlurWrapperUgcItem, which is what
        // the adapter creates; video pages and a missing pager give false.
        if (viewPager2 != null && viewPager2.getCurrentItemView() instanceof MJZoomImageView) {
            return ((MJZoomImageView) viewPager2.getCurrentItemView()).canScrollDown();
        }
        View downView = viewPager2 == null ? null : viewPager2.getCurrentItemView();
        if (downView instanceof BlurWrapperUgcItem && ((BlurWrapperUgcItem) downView).isZoomImageView()) {
            return ((BlurWrapperUgcItem) downView).getZoomImageView().canScrollDown();
        }
        return false;
    }

    @Override
    public boolean canScrollUp() {
        // Same lookup as canScrollDown, asking the zoom image whether it can scroll up.
        if (viewPager2 != null && viewPager2.getCurrentItemView() instanceof MJZoomImageView) {
            return ((MJZoomImageView) viewPager2.getCurrentItemView()).canScrollUp();
        }
        View upView = viewPager2 == null ? null : viewPager2.getCurrentItemView();
        if (upView instanceof BlurWrapperUgcItem && ((BlurWrapperUgcItem) upView).isZoomImageView()) {
            return ((BlurWrapperUgcItem) upView).getZoomImageView().canScrollUp();
        }
        return false;
    }

    @Override
    public void onDoubleTap() {
        performDoubleClickEvent();
    }

    /**
     * Touch-down removes the subscription rather than stopping it; onSelected is where it is added
     * again.
     */
    @Override
    public void onDown() {
        //取消自动播放
        TimingObserver.getInstance().removeSubscriber(getAutoScrollKey());
    }

    @Override
    public void onLongTouch(View view) {
        performLongClickEvent();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared so page changes while paused neither start a video nor report exposure.
        isResume = false;
        //停止自动定时器
        TimingObserver.getInstance().stopByTag(getAutoScrollKey());
        if (currentVideoView != null) {
            currentVideoView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;

        // The first resume ends the default-selection phase, enabling reports in onSelected and
        // onPageSelected.
        if (isDefaultSelecte) {
           isDefaultSelecte = false;
        }

        //开启自动定时器
        TimingObserver.getInstance().resumeByTag(getAutoScrollKey());
        if (viewPager2 != null) {
            final View currentView = viewPager2.getCurrentItemView();
            if(currentView instanceof BlurWrapperUgcItem && ((BlurWrapperUgcItem) currentView).isUgcVideoView()){
                currentVideoView = ((BlurWrapperUgcItem) currentView).getUgcVideoView();
                currentVideoView.onResume();
                TimingObserver.getInstance().stopByTag(getAutoScrollKey());
            }else{
                currentVideoView = null;
            }
        }
    }

    @Override
    protected void onLeave(int direct) {
        super.onLeave(direct);
        if (viewPager2 != null) {
            // Jumps back to the first page without animation, so a return to this item starts at
            // page 0, which is the page onSelected reports.
            viewPager2.setCurrentItem(0, false);
        }
        TimingObserver.getInstance().removeSubscriber(getAutoScrollKey());
    }

    @Override
    protected void onSelected(int position) {
        super.onSelected(position);
        this.position = position;
        // Any earlier subscription for this key is dropped before a fresh one is added.
        TimingObserver.getInstance().removeSubscriber(getAutoScrollKey());
        if (!isDefaultSelecte) {
            uploadUt(mCurrentData, "PicViewShow", 0);
            //开启自动定时器，如果第一个不是video，开始计时
            TimingObserver.getInstance().addSubscriber(getAutoScrollKey(), 3, this);
            if(mixData!=null && mixData.size() > 0){
                if(mixData.get(0)!=null){
                    UgcDataModel.Mix mixSingle = mixData.get(0);
                    // If the first entry is a video, the timer is stopped at once, so that video
                    // plays and its completion advances the page.
                    if(mixSingle != null && mixSingle.isVideo() == true){
                        TimingObserver.getInstance().stopByTag(getAutoScrollKey());
                    }
                }
            }
        }
    }

    @Override
    public void onScale(float scaleRatio) {
        // Only zooming in past 1 hides the interactive overlay and indicator and posts a
        // zoom-started event; zooming out below 1 changes nothing here.
        if (scaleRatio > 1) {
            showInteractiveContainer(false);
            EventBus.getDefault().post(new UgcImageZoomEvent(true));
            if (mIndicator != null && mIndicator.getVisibility() != View.GONE) {
                mIndicator.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onScaleBegin() {

    }

    @Override
    public void onScaleEnd() {
        // Ending a scale restores the overlay, posts the zoom-ended event and shows the indicator
        // again, whatever page type is current.
        showInteractiveContainer(true);
        EventBus.getDefault().post(new UgcImageZoomEvent(false));

        if (mIndicator != null) {
            mIndicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSingleTouch() {
        try {
            //单击埋点上报
            if (currentItem == null) {
                // On an empty list this get throws IndexOutOfBoundsException, which the catch
                // below prints and swallows, so no navigation or report happens.
                currentItem = mixData.get(0);
            }
            if (currentItem != null) {
                // Only picture entries navigate, to the picture's bus URL; video taps just report.
                if (!currentItem.isVideo()) {
                    NavUtil.startWithUrl(getContext(), currentItem.pic.bus);
                }
            }
            // ItemEnter passes -1, so uploadUt leaves out the "rn" field.
            uploadUt(mCurrentData, "ItemEnter", -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @SuppressLint("SetTextI18n")
    public void setMixData(UgcDataModel ugcDataModel, boolean autoPlay, List<UgcDataModel.Mix> data) {
        mCurrentData = ugcDataModel;
        this.mixData.clear();
        this.autoPlay = autoPlay;
        if (data != null) {
            this.mixData.addAll(data);
        }
        if(mAdapter == null){
            ensureAdapter();
        }
        mAdapter.notifyDataSetChanged();

        if (mIndicator != null) {
            mIndicator.autoWidthSize();
        }
    }

    @Override
    public void onPlayComplete() {
        goNextItem();
    }

    private void goNextItem() {
        // Moves forward one page with animation only when a next page exists; for example with 3
        // items on index 2, 3 < 3 is false and nothing happens, so the last page stays.
        if (viewPager2 != null && viewPager2.getAdapter() != null && viewPager2.getCurrentItem() + 1 < viewPager2.getAdapter().getItemCount()) {
            viewPager2.setCurrentItem(viewPager2.getCurrentItem() + 1, true);
        }
    }

    private String getAutoScrollKey() {
        // For example position 4 gives the tag "AUTO_SCROLL4".
        return AUTO_SCROLL + position;
    }

    @Override
    public void doCycle() {
        goNextItem();
    }

    private void uploadUt(UgcDataModel ugcDataModel, String type, int pindex) {
        // Without a data model nothing is reported.
        if (ugcDataModel == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("spm-url", "a320s.b61387897.0.0");
        map.put("contentId", ugcDataModel.getResourceId());
        map.put("contentType", ugcDataModel.getModelTypeStr());
        map.put("itemIds", ugcDataModel.getItemIds());
        // A negative index omits "rn"; page exposures pass the page index and selection passes 0.
        if (pindex >= 0) {
            map.put("rn", pindex + "");
        }
        map.put("enterType", CommonApplication.enterType);
        map.put("mjTraceId", ugcDataModel.getTraceId());
        map.put("enterSource", getFrontPageName());

        TBSUtil.expose(mPageName, type, map);
    }

    private String getFrontPageName() {
        final Context context = getContext();
        // The entry source comes from the hosting secondary activity; any other host gives an
        // empty string.
        if (context instanceof UgcSecondaryActivity) {
            return ((UgcSecondaryActivity) context).getFrontPageName();
        }
        return "";
    }
}
