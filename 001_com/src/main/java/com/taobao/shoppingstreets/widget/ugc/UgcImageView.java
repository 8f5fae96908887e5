/*
 * Shows the pictures of one UGC content item as a horizontal pager of zoomable pages, with a
 * centred "n/total" badge and the interactive overlay on top. setPicsData refills picsData, which
 * the lazily created adapter reads for its count and bindings, and each page change updates the
 * badge and can report an exposure. Base-class lifecycle hooks drive an auto-advance task held by
 * TimingObserver under a key built from the feed position: onSelected subscribes it at an interval
 * of 3, onPause stops it, onResume resumes it, and onLeave or any touch-down removes it. Zoom
 * callbacks from the pages hide the overlay and badge while zoomed in and post UgcImageZoomEvent
 * on the EventBus.
 */
package com.taobao.shoppingstreets.widget.ugc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.taobao.avplayer.utils.DWViewUtil;
import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.dinamicx.widget.dxfocus.RecyclerViewHolder;
import com.taobao.quatavio.event.UgcImageZoomEvent;
import com.taobao.quatavio.listener.OnImageTouchListener;
import com.taobao.quatavio.shoppingguide.main.utils.IPeriodTask;
import com.taobao.quatavio.shoppingguide.main.utils.TimingObserver;
import com.taobao.shoppingstreets.ui.view.viewpagermj.widget.MarginPageTransformer;
import com.taobao.shoppingstreets.ui.view.viewpagermj.widget.ViewPager2;
import com.taobao.quatavio.util.ScreenUtil;
import com.taobao.quatavio.utils.ClipBitmapProcessor;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.shoppingstreets.widget.MJZoomImageView;
import com.quanoto.android.feeds_video_bundle.homerefresh.ItemCanScrollProcessor;
import com.taobao.uikit.extend.feature.features.PhenixOptions;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.taobao.quatavio.widget.ugc.UgcBaseView;
import com.taobao.quatavio.widget.ugc.UgcDataModel;

/**
 * @desc: 图文混排，
 */
public class UgcImageView extends UgcBaseView implements ItemCanScrollProcessor, OnImageTouchListener, IPeriodTask {

    /**
     * Pager whose pages are full-size MJZoomImageView instances, one per entry of picsData.
     */
    private ViewPager2 viewPager2;
    private TextView mIndicator;

    //数据相关
    private List<UgcDataModel.Pics> picsData = new ArrayList<>();
    private RecyclerView.Adapter mAdapter = null;
    private UgcDataModel mCurrentData;
    /**
     * Prefix of the TimingObserver key; getAutoScrollKey appends the feed position so each item
     * has its own task.
     */
    public static String AUTO_SCROLL = "AUTO_SCROLL";
    /**
     * Feed position last passed to onSelected, used only to build the auto-scroll key.
     */
    private int position = 0;
    /**
     * Stays true until the first onResume. While it is true, onSelected neither reports nor starts
     * auto-scroll, and page changes are not reported.
     */
    private boolean isDefaultSelecte = true;
    /**
     * True between onResume and onPause; page-change exposures are sent only while it is true.
     */
    private boolean isResume = false;

    public UgcImageView(@NonNull Context context, HashMap<String, String> interactiveParams, String mUtPageName, long frontPageNameId) {
        super(context, mUtPageName, interactiveParams, frontPageNameId);
        initView(context, interactiveParams);
    }

    /**
     * Children added later draw above earlier ones in the same container, so this order stacks
     * pager, mask, badge, then the interactive layer on top.
     */
    private void initView(Context context, HashMap<String, String> interactiveParams) {
        addViewPager(context);

        addMask(context);

        addIndicator(context);

        addInteractive(context, interactiveParams);
    }

    private void addIndicator(Context context) {
        mIndicator = new TextView(context);
        mIndicator.setBackgroundResource(R.drawable.bg_ugcimage_indicator);
        mIndicator.setTextSize(14);
        mIndicator.setTextColor(Color.WHITE);
        mIndicator.setPadding(ScreenUtil.dpToPx(18), ScreenUtil.dpToPx(2), ScreenUtil.dpToPx(18), ScreenUtil.dpToPx(2));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        // With centre gravity the top margin moves the badge 150dp below the middle of the
        // container.
        layoutParams.topMargin = ScreenUtil.dpToPx(150);
        getTopContainerView().addView(mIndicator, layoutParams);
    }

    private void addViewPager(Context context) {
        viewPager2 = new ViewPager2(context);
        viewPager2.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        // Keeps one page on each side of the current one created and bound, so a swipe shows an
        // already loaded image.
        viewPager2.setOffscreenPageLimit(1);
        // Leaves a 10dp gap between neighbouring pages while they slide.
        viewPager2.setPageTransformer(new MarginPageTransformer(SmartUtil.dp2px(10)));

        enshureAdapter();

        viewPager2.setAdapter(mAdapter);
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onPageSelected(int position) {
                if (mIndicator != null) {
                    if (picsData.size() > 0) {
                        mIndicator.setVisibility(VISIBLE);
                        mIndicator.setText((position + 1) + "/" + picsData.size());
                    } else {
                        mIndicator.setVisibility(GONE);
                    }
                }
                if (!isDefaultSelecte && isResume) {
                    uploadUt(mCurrentData, "PicViewShow", position);
                }
            }
        });
        getTopContainerView().addView(viewPager2, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Creates the adapter only once. Both addViewPager and setPicsData call it, so whichever runs
     * first builds it.
     */
    private void enshureAdapter() {
        if (mAdapter == null) {
            mAdapter = new RecyclerView.Adapter() {
                @Override
                public int getItemCount() {
                    return picsData.size();
                }

                @Override
                public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                    // Skips positions past the end of picsData, which can happen if the list
                    // shrinks before a rebind.
                    if (picsData.size() > position) {
                        if (holder.itemView instanceof MJZoomImageView) {
                            UgcDataModel.Pics pics = picsData.get(position);
                            if(pics != null ){
                                // With clip coordinates the image is cut to the rectangle
                                // (x1,y1)-(x2,y2). Without them the processor is built with no
                                // arguments.
                                if (pics.clipCoord != null) {
                                    UgcDataModel.ClipCoord clipCoord = pics.clipCoord;
                                    ((MJZoomImageView) holder.itemView).setImageUrl(picsData.get(position).url, new PhenixOptions().bitmapProcessors(new ClipBitmapProcessor(clipCoord.x1, clipCoord.y1, clipCoord.x2, clipCoord.y2)));
                                } else {
                                    ((MJZoomImageView) holder.itemView).setImageUrl(picsData.get(position).url, new PhenixOptions().bitmapProcessors(new ClipBitmapProcessor()));
                                }
                            }
                        }
                    }
                }

                @Override
                @NonNull
                public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    // Each page registers this view as its touch listener, so its zoom, tap and
                    // touch-down callbacks arrive in the methods below.
                    MJZoomImageView imageView = new MJZoomImageView(getContext());
                    imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    imageView.setOnImageTouchListener(UgcImageView.this);
                    return new RecyclerViewHolder(imageView);
                }
            };
        }
    }

    private ImageView.ScaleType getImagesAspectRatio(int width, int height) {
        if (width <= 0 || height <= 0) {
            return ImageView.ScaleType.FIT_CENTER;
        } else {
            float whRatio = (DWViewUtil.getScreenHeight() + DWViewUtil.getStatusBarHeight(getContext())) * height / (DWViewUtil.getScreenWidth() * 1.0F) / (DWViewUtil.getScreenHeight() + DWViewUtil.getStatusBarHeight(getContext()));
            if (whRatio > 0.9) {
                return ImageView.ScaleType.CENTER_CROP;
            } else {
                return ImageView.ScaleType.FIT_CENTER;
            }
        }
    }

    /**
     * Returns to the first page without animation and drops this item's auto-scroll task when the
     * item is left.
     */
    @Override
    protected void onLeave(int position) {
        super.onLeave(position);
        if (viewPager2 != null) {
            viewPager2.setCurrentItem(0, false);
        }
        TimingObserver.getInstance().removeSubscriber(getAutoScrollKey());
    }

    /**
     * A null list clears all pictures and hides the badge. The badge is reset to "1/n" here, but
     * the pager's current item is not changed.
     */
    @SuppressLint("SetTextI18n")
    public void setPicsData(UgcDataModel currentData, List<UgcDataModel.Pics> picses) {
        mCurrentData = currentData;
        this.picsData.clear();
        if (picses != null) {
            this.picsData.addAll(picses);
        }
        enshureAdapter();
        mAdapter.notifyDataSetChanged();
        if (mIndicator != null) {
            if (picsData.size() > 0) {
                mIndicator.setVisibility(VISIBLE);
                mIndicator.setText("1/" + picsData.size());
            } else {
                mIndicator.setVisibility(GONE);
            }
        }
    }

    @Override
    public boolean canScrollUp() {
        // Delegates to the page now shown, so a zoomed image can consume vertical scrolls. Without
        // a current page it returns false.
        if (viewPager2 != null && viewPager2.getCurrentItemView() instanceof MJZoomImageView) {
            return ((MJZoomImageView) viewPager2.getCurrentItemView()).canScrollUp();
        }
        return false;
    }

    @Override
    public boolean canScrollDown() {
        if (viewPager2 != null && viewPager2.getCurrentItemView() instanceof MJZoomImageView) {
            return ((MJZoomImageView) viewPager2.getCurrentItemView()).canScrollDown();
        }
        return false;
    }

    /**
     * Only a scale above 1 hides the overlay and badge and posts a zoom-in event. At scale 1 or
     * below nothing happens, and onScaleEnd restores the view.
     */
    @Override
    public void onScale(float scale) {
        if (scale > 1) {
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

    /**
     * Runs at the end of every scale gesture; it shows the overlay and badge again and posts a
     * zoom-out event.
     */
    @Override
    public void onScaleEnd() {
        showInteractiveContainer(true);
        EventBus.getDefault().post(new UgcImageZoomEvent(false));
        if (mIndicator != null) {
            mIndicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDoubleTap() {
        performDoubleClickEvent();
    }

    @Override
    public void onSingleTouch() {

    }

    @Override
    public void onLongTouch(View view) {
        performLongClickEvent();
    }

    /**
     * Any touch on a page removes the auto-scroll task. It is added again only by the next
     * onSelected.
     */
    @Override
    public void onDown() {
        TimingObserver.getInstance().removeSubscriber(getAutoScrollKey());
    }

    /**
     * The first resume clears isDefaultSelecte, which enables later onSelected calls to report and
     * start auto-scroll.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
        if (isDefaultSelecte) {
            isDefaultSelecte = false;
        }
        TimingObserver.getInstance().resumeByTag(getAutoScrollKey());
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResume = false;
        TimingObserver.getInstance().stopByTag(getAutoScrollKey());
    }

    /**
     * Removes any earlier subscriber under the key before adding one, so repeated selection never
     * leaves two tasks. Reports page 0 as the first view.
     */
    @Override
    protected void onSelected(int postion) {
        super.onSelected(postion);
        this.position = postion;
        TimingObserver.getInstance().removeSubscriber(getAutoScrollKey());
        if (!isDefaultSelecte) {
            uploadUt(mCurrentData, "PicViewShow", 0);
            TimingObserver.getInstance().addSubscriber(getAutoScrollKey(), 3, UgcImageView.this);
        }
    }

    /**
     * Feed position 4 gives the key "AUTO_SCROLL4".
     */
    private String getAutoScrollKey() {
        return AUTO_SCROLL + position;
    }

    @Override
    protected UgcDataModel getCurrentData() {
        return mCurrentData;
    }

    /**
     * A null model sends nothing. The page index is sent as the string "rn", so page 0 becomes
     * "0".
     */
    private void uploadUt(UgcDataModel data, String action, int page) {
        if (data == null) {
            return;
        }
        Map<String, String> properties = new HashMap<>();
        properties.put("spm-url", ("a320s.b61387897.0.0"));
        properties.put("contentId", data.getResourceId());
        properties.put("contentType", data.getModelTypeStr());
        properties.put("itemIds", data.getItemIds());
        properties.put("rn", "" + page);
        properties.put("enterType", CommonApplication.enterType);
        properties.put("mjTraceId", data.getTraceId());
        TBSUtil.expose(mPageName, action, properties);
    }

    /**
     * Called by TimingObserver on each tick and moves one page forward with animation. It does not
     * wrap: with 3 pictures on index 2, 2 + 1 < 3 is false and the pager stays put.
     */
    @Override
    public void doCycle() {
        if (viewPager2 != null && viewPager2.getAdapter() != null) {
            int currentIndex = viewPager2.getCurrentItem();
            if (currentIndex + 1 < viewPager2.getAdapter().getItemCount()) {
                viewPager2.setCurrentItem(currentIndex + 1, true);
            }
        }
    }
}
