/*
 * Shows a horizontally swipeable gallery of pictures with a "current/total" counter and a timed
 * advance. The first initData call builds a ViewPager2, whose adapter reads the shared picsData
 * field, and lays a TextView counter over it. Later calls reuse both views and only refresh them.
 * While the view is attached, a Handler posts itself a message every 3 seconds, and each message
 * moves the pager one page forward until the last page. Detaching cancels the messages and rewinds
 * the pager to the first page.
 */
package com.quanoto.android.feeds_video_bundle.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.quanoto.android.feeds_video_bundle.R;
import com.quanoto.android.feeds_video_bundle.model.VideoListData;
import com.quanoto.android.common.utils.ScreenUtil;
import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.taobao.quatavio.dinamicx.widget.dxfocus.RecyclerViewHolder;
import com.taobao.shoppingstreets.widget.MJZoomImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 资讯类型下的图片视图
 */
public class FeedsImageView extends FrameLayout {
    private Context context;
    private ViewPager2 viewPager2;
    private TextView mIndicator;
    /**
     * Created only by the first initView call, so onAttachedToWindow starts auto-scroll only if
     * data was set before the view was attached.
     */
    private Handler handler;

    /**
     * Shared by the adapter, the page callback and the counter; initData replaces it by reference
     * rather than copying it.
     */
    private List<VideoListData.Pic> picsData = new ArrayList<>();
    private RecyclerView.Adapter mAdapter = null;

    public FeedsImageView(@NonNull Context context) {
        this(context,null);
    }

    public FeedsImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public FeedsImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * 传入数据，初始化视图
     */
    public void initData(List<VideoListData.Pic> list) {
        // The list must not be null, because initView and the adapter call size() on it; later
        // changes the caller makes to this same list are visible to the adapter.
        picsData = list;
        initView();
    }

    private void initView() {
        // A non-null pager means the views already exist, so the adapter is only told that all
        // data changed and the pager jumps to page 0 without animation, letting the counter
        // restart at "1/N".
        if (viewPager2 != null) {
            mAdapter.notifyDataSetChanged();
            viewPager2.setCurrentItem(0, false);
            if (picsData.size() > 0) {
                mIndicator.setVisibility(VISIBLE);
                mIndicator.setText("1/" + picsData.size());
            } else {
                mIndicator.setVisibility(GONE);
            }
            return;
        }
        // The no-argument Handler binds to the calling thread's Looper, so initData must run on a
        // thread that has one, normally the main thread.
        handler = new AutoScrollHandler();
        // The pager is added before the indicator so that the counter, as the later FrameLayout
        // child, is drawn on top of the images.
        addViewPager();
        addIndicator();
    }

    /**
     * 初始化ViewPager，传入数据
     */
    private void addViewPager() {
        viewPager2 = new ViewPager2(context);
        viewPager2.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        // Keeps one neighbouring page on each side laid out, so it is ready for a swipe or an
        // auto-scroll.
        viewPager2.setOffscreenPageLimit(1);

        viewPager2.setPageTransformer(new MarginPageTransformer(SmartUtil.dp2px(10)));

        enshureAdapter();

        viewPager2.setAdapter(mAdapter);

        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (mIndicator != null) {
                    if (picsData.size()>0) {
                        mIndicator.setVisibility(VISIBLE);
                        // position is zero-based, so with 3 pictures the last page shows "3/3".
                        mIndicator.setText(String.format("%s/%s", position + 1, picsData.size()));
                    } else {
                        mIndicator.setVisibility(GONE);
                    }
                }
            }
        });

        addView(viewPager2,new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 初始化指示器
     */
    private void addIndicator() {
        mIndicator = new TextView(context);
        mIndicator.setBackgroundResource(R.drawable.bg_ugcimage_indicator);
        mIndicator.setTextSize(14);
        mIndicator.setTextColor(Color.WHITE);
        mIndicator.setPadding(ScreenUtil.dip2px(18),
                ScreenUtil.dip2px(2),
                ScreenUtil.dip2px(18),
                ScreenUtil.dip2px(2));

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // CENTER together with a 150dp top margin places the counter 150dp below the vertical
        // middle of the frame.
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.topMargin = ScreenUtil.dip2px(150);

        addView(mIndicator,layoutParams);
        if (mIndicator != null) {
            if (picsData.size()>0) {
                mIndicator.setVisibility(VISIBLE);
                mIndicator.setText("1/" + picsData.size());
            }else {
                mIndicator.setVisibility(GONE);
            }
        }
    }
    /**
     * The adapter is created once; later data changes reuse it and notify it instead of building a
     * new one.
     */
    private void enshureAdapter() {
        if (mAdapter == null) {
            mAdapter = new RecyclerView.Adapter() {
                @NonNull
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    MJZoomImageView imageView = new MJZoomImageView(getContext());
                    imageView.setLayoutParams(params);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    return new RecyclerViewHolder(imageView);
                }

                @Override
                public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                    // Positions past the end of the current list and null entries load nothing.
                    if (picsData.size() > position) {
                        if (holder.itemView instanceof MJZoomImageView) {
                            VideoListData.Pic pic = picsData.get(position);
                            if (pic != null) {
                                Glide.with(getContext())
                                        .load(pic.getUrl())
                                        .into(((MJZoomImageView) holder.itemView));
                            }
                        }
                    }
                }

                @Override
                public int getItemCount() {
                    return picsData.size();
                }
            };
        }
    }

    /**
     * Advances one page with animation. It does nothing without a pager or an adapter, or when
     * already on the last page, so it never wraps: with 3 pictures on index 2, 2 + 1 >= 3 and it
     * returns.
     */
    public void scrollViewPage() {
        if (viewPager2 == null) {
            return;
        }

        RecyclerView.Adapter adapter = viewPager2.getAdapter();
        if (adapter == null) {
            return;
        }

        int count = adapter.getItemCount();
        if (viewPager2.getCurrentItem() + 1 >= count) {
            return;
        }

        viewPager2.setCurrentItem(viewPager2.getCurrentItem() + 1,true);
    }

    private class AutoScrollHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Reposts before scrolling, so the 3-second cycle keeps running even after the
                // last page, where scrollViewPage simply returns.
                handler.sendEmptyMessageDelayed(1, 3000);
                scrollViewPage();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (handler != null) {
            handler.sendEmptyMessageDelayed(1, 3000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null) {
            // Passing null removes every pending message, which stops auto-scroll; the pager then
            // rewinds so the gallery starts again from its first picture.
            handler.removeCallbacksAndMessages(null);
        }
        if (viewPager2 != null) {
            viewPager2.setCurrentItem(0,false);
        }
    }
}
