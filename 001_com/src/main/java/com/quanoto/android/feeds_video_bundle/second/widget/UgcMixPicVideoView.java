/*
 * Shows a horizontally paged mix of zoomable pictures and videos inside the base UGC item view.
 * Picture pages show a line indicator, and video pages show the current video's controller view as
 * a seekbar instead. setMixData fills the list and refreshes the adapter. The page-change callback
 * swaps indicator and seekbar, pauses the video being left and resumes the one entered while the
 * host is resumed. It also stops or resumes a TimingObserver task keyed by AUTO_SCROLL plus the
 * feed position, whose doCycle callback, like video completion, advances one page. Over-dragging
 * the last page opens a goods detail URL.
 */
package com.quanoto.android.feeds_video_bundle.second.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quanoto.android.abilityidl.abilitynative.MegaNavigator;
import com.quanoto.android.common.compat.EnvValuePageUrl;
import com.quanoto.android.dynamictheme.utils.IPeriodTask;
import com.quanoto.android.dynamictheme.utils.TimingObserver;
import com.quanoto.android.feeds_video_bundle.event.UgcImageZoomEvent;
import com.quanoto.android.feeds_video_bundle.glide.ClipTransformation;
import com.quanoto.android.feeds_video_bundle.homerefresh.ItemCanScrollProcessor;
import com.taobao.quatavio.listener.OnImageTouchListener;
import com.quanoto.android.feeds_video_bundle.second.model.UgcDataModel;
import com.quanoto.android.feeds_video_bundle.second.ugc.UgcVideoView;
import com.taobao.shoppingstreets.ui.view.viewpagermj.widget.ViewPager2;
import com.quanoto.android.feeds_video_bundle.second.videocontroller.UgcVideoController;
import com.taobao.shoppingstreets.ui.view.viewpager.LinePageIndicator2;
import com.quanoto.android.feeds_video_bundle.ui.activity.SecondVideoActivity;
import com.quanoto.android.feeds_video_bundle.widget.BlurWrapperUgcItem;
import com.taobao.shoppingstreets.widget.MJZoomImageView;
import com.taobao.quatavio.dinamicx.widget.dxfocus.RecyclerViewHolder;
import com.taobao.quatavio.nav.NavUtil;
import com.quanoto.android.runtime.environment.EnvironmentSwitcher;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the periodic auto-scroll task, the scroll processor for the outer feed, the touch
 * listener of every zoom image and the completion listener of every bound video.
 */
public class UgcMixPicVideoView extends UgcBaseView implements IPeriodTask, ItemCanScrollProcessor, OnImageTouchListener, UgcVideoView.PlayCompleteListener {
    /**
     * View type values produced by getItemViewType and switched on in onCreateViewHolder; anything
     * not marked as video is treated as a picture.
     */
    private static final int ITEM_TYPE_PIC = 0;
    private static final int ITEM_TYPE_VIDEO = 1;

    private ViewPager2 viewPager2;
    private LinePageIndicator2 mIndicator;
    /**
     * Controller view shown for the current video page. The first video holder created fills it,
     * and onPageSelected replaces it when another video becomes current.
     */
    private View videoSeekbar;
    private List<UgcDataModel.Mix> mixData = new ArrayList<>();
    /**
     * Set on each page selection; onSingleTouch falls back to the first item while it is still
     * null.
     */
    private UgcDataModel.Mix currentItem = null;
    private RecyclerView.Adapter mAdapter = null;
    /**
     * Feed position from onSelected, used as the auto-scroll key suffix so each feed item has its
     * own timer tag, e.g. position 3 gives "AUTO_SCROLL3".
     */
    private int position = 0;
    /**
     * True until the first onResume; while true, onPageSelected and onSelected skip tracking.
     */
    private boolean isDefaultSelecte = true;
    /**
     * Set by onResume and cleared by onPause; a newly selected video page only starts playing
     * while this is true.
     */
    private boolean isResume = false;
    private UgcDataModel mCurrentData;

    private UgcVideoView currentVideoView = null;
    private boolean autoPlay;

    /**
     * Updated on each page selection and combined with isDragPage so that dragging past the last
     * page opens goods detail.
     */
    private boolean isLastPage = false;

    private boolean isDragPage = false;

    private HashMap<String, String> interactiveParams;

    /**
     * Prefix of the TimingObserver tag built by getAutoScrollKey.
     */
    public static String AUTO_SCROLL = "AUTO_SCROLL";

    public UgcMixPicVideoView(@NonNull Context context, HashMap<String, String> params, String v2PageName, long pageShowTime) {
        super(context, v2PageName, params, pageShowTime);

        initView(context, params);
        // Kept for the UgcVideoView instances created later in onCreateViewHolder; initView
        // receives params directly because this field is still null while it runs.
        this.interactiveParams = params;
    }

    private void initView(Context context, HashMap<String, String> params) {
        System.out.println("woshishen UgcMixPicVideoView");
        // The pager must exist before addIndicator, which binds the indicator to it.
        addViewPager(context);
        addMask(context);
        addIndicator(context);
        addInteractive(context,params);
    }

    private void addViewPager(Context context) {
        viewPager2 = new ViewPager2(context);
        // horizontal
        viewPager2.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        viewPager2.setOffscreenPageLimit(1);
        ensureAdapter();
        viewPager2.setAdapter(mAdapter);
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(final int position) {
                // Picture pages show the indicator and hide the seekbar; video pages do the
                // reverse.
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
                // Page views are tracked only after the first resume and only while resumed.
                if (!isDefaultSelecte && isResume) {
                    uploadUt(mCurrentData, "PicViewShow", position);
                }
                currentItem = mixData.get(position);
                View currentItemView = viewPager2.getCurrentItemView();
                View lastItemView = viewPager2.getLastItemView();
                // Leaving a video page pauses it and restarts the auto-scroll timer that a video
                // page stops.
                if (lastItemView instanceof BlurWrapperUgcItem) {
                    BlurWrapperUgcItem lastWrap = (BlurWrapperUgcItem) lastItemView;
                    if (lastWrap.isUgcVideoView()) {
                        lastWrap.getUgcVideoView().onPause();
                        TimingObserver.getInstance().resumeByTag(getAutoScrollKey());
                    }
                }
                // Entering a video page stops the timer, so paging waits for onPlayComplete
                // instead of cutting the video short.
                if (currentItemView instanceof BlurWrapperUgcItem) {
                    BlurWrapperUgcItem currentWrap = (BlurWrapperUgcItem) currentItemView;
                    if (currentWrap.isUgcVideoView()) {
                        currentVideoView = currentWrap.getUgcVideoView();
                        UgcVideoController controller = currentVideoView.getMediaController();
                        // Compared by identity: only a different controller view hides the old
                        // seekbar and becomes the visible one.
                        if (controller != null && controller.getView() != null && controller.getView() != videoSeekbar) {
                            if (videoSeekbar != null) {
                                videoSeekbar.setVisibility(View.GONE);
                            }
                            videoSeekbar = controller.getView();
                            videoSeekbar.setVisibility(View.VISIBLE);
                        }
                        if (isResume) {
                            currentVideoView.onResume();
                            TimingObserver.getInstance().stopByTag(getAutoScrollKey());

                        }
                    } else {
                        currentVideoView = null;
                    }
                } else {
                    currentVideoView = null;
                }
                // E.g. with 4 items, selecting position 3 marks the last page.
                isLastPage = (position == mixData.size() - 1);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // A zero pixel offset while dragging on the last page means the drag cannot move
                // to a further page, so it is read as pulling past the end.
                if (isLastPage && isDragPage && positionOffsetPixels == 0) {
                    openGoodsDetail(mCurrentData);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // True only while the user drags; settling and idle states clear it.
                isDragPage = state == ViewPager2.SCROLL_STATE_DRAGGING;
            }
        });
        FrameLayout.LayoutParams viewPagerLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getTopContentContainerView().addView(viewPager2, viewPagerLp);
    }

    /**
     * Builds the goods detail URL from the environment host plus a fixed path and query. itemId is
     * appended only when item ids are non-null, and nothing opens for null data.
     */
    private void openGoodsDetail(UgcDataModel data){
        if (null != data){
            StringBuilder itemIdBuilder = new StringBuilder();
            itemIdBuilder.append(EnvironmentSwitcher.getEnvValue(EnvValuePageUrl.ENV_APP_HOST.name()));
            itemIdBuilder.append("/app/kapi/bara-goods/goodsDetail?wh_weex=true&weex_mode=dom&wx_navbar_hidden=true&package=0");
            if (null != data.getItemIds()){
                itemIdBuilder.append("&itemId=");
                itemIdBuilder.append(data.getItemIds());
            }
            MegaNavigator.createInstance().openURL(itemIdBuilder.toString(), null);
        }
    }

    @Override
    protected View getBottomView() {
        return viewPager2;
    }

    private void addIndicator(Context context) {
        mIndicator = new LinePageIndicator2(context);
        // Selected segments are near white; unselected ones are white at alpha 0x4D, about 30%
        // opacity.
        mIndicator.setSelectedColor(Color.parseColor("#F0F0F0"));
        mIndicator.setUnselectedColor(Color.parseColor("#4DFFFFFF"));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM;
        lp.bottomMargin = 2;
        getTopContainerView().addView(mIndicator, lp);
        mIndicator.setViewPager(viewPager2);
    }

    /**
     * Creates the adapter once; both addViewPager and setMixData call it, so the adapter exists
     * whichever runs first.
     */
    private void ensureAdapter() {
        if (mAdapter == null) {
            mAdapter = new RecyclerView.Adapter() {
                @NonNull
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    // Picture pages wrap an MJZoomImageView in BlurWrapperUgcItem, with this view
                    // as touch listener, so taps, long presses, double taps and scaling are
                    // handled here.
                    if (viewType == ITEM_TYPE_PIC) {
                        MJZoomImageView zoomImageView = new MJZoomImageView(getContext());
                        zoomImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        zoomImageView.setOnImageTouchListener(UgcMixPicVideoView.this);

                        BlurWrapperUgcItem blurWrap = new BlurWrapperUgcItem(getContext(), zoomImageView);
                        return new RecyclerViewHolder(blurWrap);
                    } else {
                        // Each video holder moves its controller view into the top container as
                        // the seekbar. Later ones start hidden; videoSeekbar holds the current page's one.
                        UgcVideoView videoView = new UgcVideoView(getContext(), interactiveParams, mPageName, false);
                        videoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        UgcVideoController mediaController = videoView.getMediaController();
                        if (mediaController != null && mediaController.getView() != null) {
                            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            lp.gravity = Gravity.BOTTOM;
                            View seekbar = mediaController.getView();
                            if (videoSeekbar != null) {
                                seekbar.setVisibility(View.GONE);
                            } else {
                                videoSeekbar = seekbar;
                            }
                            getTopContainerView().addView(seekbar, lp);
                        }
                        BlurWrapperUgcItem blurWrap = new BlurWrapperUgcItem(getContext(), videoView);
                        return new RecyclerViewHolder(blurWrap);
                    }
                }

                @Override
                public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                    // Skips binding a position that is beyond the current list.
                    if (mixData.size() <= position) {
                        return;
                    }
                    if (holder.itemView instanceof BlurWrapperUgcItem) {
                        BlurWrapperUgcItem blurWrap = (BlurWrapperUgcItem) holder.itemView;
                        if (blurWrap.isUgcVideoView()) {
                            UgcDataModel.Videos video = mixData.get(position).video;
                            // The listener and URL are set on every bind because a recycled holder
                            // may have shown another video; autoPlay comes from setMixData.
                            blurWrap.getUgcVideoView().setPlayCompleteListener(UgcMixPicVideoView.this);
                            blurWrap.getUgcVideoView().setPlayUrl(autoPlay, mCurrentData, video);
                            blurWrap.updateBlur(video.poster);
                        } else if (blurWrap.isZoomImageView()) {
                            UgcDataModel.Pics pic = mixData.get(position).pic;
                            if (pic != null) {
                                // With clip coordinates the bitmap is cropped by
                                // ClipTransformation before display; otherwise the full image
                                // loads. The blurred background always uses the unclipped URL.
                                if (pic.clipCoord != null) {
                                    System.out.println("woshishen UgcMixPicVideoView 11111");
                                    ClipTransformation transformation = new ClipTransformation(pic.clipCoord.x1, pic.clipCoord.y1, pic.clipCoord.x2, pic.clipCoord.y2);
                                    Glide.with(getContext())
                                            .load(pic.url)
                                            .apply(RequestOptions.bitmapTransform(transformation))
                                            .into(blurWrap.getZoomImageView());
                                } else{
                                    System.out.println("woshishen UgcMixPicVideoView 22222 pic.url = " + pic.url);
                                    Glide.with(getContext()).load(pic.url).into(blurWrap.getZoomImageView());

                                }
                                blurWrap.updateBlur(pic.url);
                            }
                        }
                    }
                }

                @Override
                public int getItemViewType(int position) {
                    // Items that are null or not videos fall back to the picture type.
                    if (mixData != null && mixData.get(position) != null && mixData.get(position).isVideo()) {
                        return ITEM_TYPE_VIDEO;
                    }
                    return ITEM_TYPE_PIC;
                }

                @Override
                public int getItemCount() {
                    return mixData.size();
                }
            };
        }
    }

    @Override
    public void onScaleBegin() {
    }

    /**
     * Tells the outer feed whether the current zoom image can still scroll down. It handles a bare
     * MJZoomImageView or one inside a wrapper, and returns false for video pages or a missing
     * pager.
     */
    @Override
    public boolean canScrollDown() {
        if (viewPager2 == null) {
            return false;
        }
        if (viewPager2.getCurrentItemView() instanceof MJZoomImageView) {
            return ((MJZoomImageView) viewPager2.getCurrentItemView()).canScrollDown();
        }
        View downView = viewPager2.getCurrentItemView();
        if (downView instanceof BlurWrapperUgcItem && ((BlurWrapperUgcItem) downView).isZoomImageView()) {
            return ((MJZoomImageView) ((BlurWrapperUgcItem) downView).getZoomImageView()).canScrollDown();
        }
        return false;
    }

    /**
     * Same lookup as canScrollDown, for the upward direction.
     */
    @Override
    public boolean canScrollUp() {
        if (viewPager2 == null) {
            return false;
        }
        if (viewPager2.getCurrentItemView() instanceof MJZoomImageView) {
            return ((MJZoomImageView) viewPager2.getCurrentItemView()).canScrollUp();
        }
        View upView = viewPager2.getCurrentItemView();
        if (upView instanceof BlurWrapperUgcItem && ((BlurWrapperUgcItem) upView).isZoomImageView()) {
            return ((MJZoomImageView) ((BlurWrapperUgcItem) upView).getZoomImageView()).canScrollUp();
        }
        return false;
    }

    /**
     * Refills the existing list instead of replacing it, so the adapter keeps reading the same
     * object; a null mix leaves the pager empty.
     */
    public void setMixData(UgcDataModel currentData,boolean autoPlay,List<UgcDataModel.Mix> mix) {
        this.mCurrentData = currentData;
        mixData.clear();
        this.autoPlay = autoPlay;
        if (mix != null){
            mixData.addAll(mix);
        }
        ensureAdapter();
        mAdapter.notifyDataSetChanged();
        if (mIndicator != null) {
            mIndicator.autoWidthSize();
        }
    }

    /**
     * Picture pages open the picture's bus link; video pages only record the tap. With an empty
     * list get(0) throws IndexOutOfBoundsException, which the catch prints.
     */
    @Override
    public void onSingleTouch() {
        try {
            if (currentItem == null) {
                currentItem = mixData.get(0);
            }
            if (currentItem != null && !currentItem.isVideo()) {
                NavUtil.startWithUrl(getContext(), currentItem.pic.bus);
            }
            uploadUt(mCurrentData, "ItemEnter", -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLongTouch(View view) {
        performLongClickEvent();
    }

    @Override
    public void onDoubleTap() {
        performDoubleClickEvent();
    }

    @Override
    public void onScale(float scaleFactor) {
        // Zooming in beyond 1x hides the interactive overlay and the indicator and posts a zoom
        // event; onScaleEnd restores both and posts the opposite event.
        if (scaleFactor > 1f) {
            showInteractiveContainer(false);
            EventBus.getDefault().post(new UgcImageZoomEvent(true));
            if (mIndicator != null && mIndicator.getVisibility() != View.GONE) {
                mIndicator.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDown() {
        // Touching an image removes this item's auto-scroll subscriber, so the periodic task no
        // longer advances pages.
        TimingObserver.getInstance().removeSubscriber(getAutoScrollKey());
    }

    @Override
    public void onScaleEnd() {
        showInteractiveContainer(true);
        EventBus.getDefault().post(new UgcImageZoomEvent(false));
        if (mIndicator != null) {
            mIndicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The first resume clears isDefaultSelecte, enabling tracking. The timer resumes first, and if
     * a video page is current it plays and the timer stops again.
     */
    @Override
    public void onResume() {
        super.onResume();
        isResume = true;
        if (isDefaultSelecte) {
            isDefaultSelecte = false;
        }

        TimingObserver.getInstance().resumeByTag(getAutoScrollKey());

        if (viewPager2 != null) {
            View view = viewPager2.getCurrentItemView();
            if (view instanceof BlurWrapperUgcItem) {
                BlurWrapperUgcItem blurWrap = (BlurWrapperUgcItem) view;
                if (blurWrap.isUgcVideoView()) {
                    currentVideoView = blurWrap.getUgcVideoView();
                    currentVideoView.onResume();
                    TimingObserver.getInstance().stopByTag(getAutoScrollKey());
                    return;
                }
            }
            currentVideoView = null;
        }
    }

    /**
     * Stops the timer and pauses the tracked video; a later page selection will not start playback
     * until onResume sets isResume again.
     */
    @Override
    public void onPause() {
        super.onPause();
        isResume = false;
        TimingObserver.getInstance().stopByTag(getAutoScrollKey());
        if (currentVideoView != null) {
            currentVideoView.onPause();
        }
    }

    @Override
    public void doCycle() {
        goNextItem();
    }

    /**
     * Advances with animation only when a next page exists, e.g. with 3 items at index 2, 3 < 3
     * fails and the pager stays.
     */
    private void goNextItem() {
        if (viewPager2 != null && viewPager2.getAdapter() != null && viewPager2.getCurrentItem() + 1 < viewPager2.getAdapter().getItemCount()) {
            viewPager2.setCurrentItem(viewPager2.getCurrentItem() + 1, true);
        }
    }

    /**
     * Records the feed position used by the timer key. After the first resume, it also tracks the
     * first page and stops the timer when that page is a video.
     */
    @Override
    public void onSelected(int position) {
        super.onSelected(position);
        this.position = position;
        TimingObserver.getInstance().removeSubscriber(getAutoScrollKey());
        if (!isDefaultSelecte) {
            uploadUt(mCurrentData, "PicViewShow", 0);
            if (mixData != null && mixData.size() > 0) {
                if (mixData.get(0)==null){
                    return;
                }
                UgcDataModel.Mix mix = mixData.get(0);
                if (mix != null && mix.isVideo()) {
                    TimingObserver.getInstance().stopByTag(getAutoScrollKey());
                }
            }
        }
    }

    /**
     * Returns to the first page without animation so the item starts over when shown again, and
     * drops its timer subscriber.
     */
    @Override
    public void onLeave(int position) {
        super.onLeave(position);
        if (viewPager2 != null) {
            viewPager2.setCurrentItem(0, false);
        }
        TimingObserver.getInstance().removeSubscriber(getAutoScrollKey());
    }

    private String getAutoScrollKey() {
        return AUTO_SCROLL + position;
    }

    /**
     * Builds tracking parameters from the model; rn is added only for non-negative pos, so
     * onSingleTouch passes -1 to leave it out.
     */
    private void uploadUt(UgcDataModel model, String clickType, int pos) {
        if (model == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("spm-url", "a320s.b61387897.0.0");
        params.put("contentId", model.getResourceId());
        params.put("contentType", model.getModelTypeStr());
        params.put("itemIds", model.getItemIds());
        if (pos >= 0){
            params.put("rn", pos + "");
        }
        params.put("mjTraceId", model.getTraceId());
        params.put("enterSource", getFrontPageName());

    }

    @Override
    protected UgcDataModel getCurrentData() {
        return mCurrentData;
    }

    /**
     * Empty string when the view is not hosted in SecondVideoActivity.
     */
    private String getFrontPageName() {
        Context context = getContext();
        if (context instanceof SecondVideoActivity) {
            return ((SecondVideoActivity) context).getFrontPageName();
        }
        return "";
    }

    /**
     * A finished video moves to the next page, the same step doCycle takes for pictures.
     */
    @Override
    public void onPlayComplete() {
        goNextItem();
    }
}
