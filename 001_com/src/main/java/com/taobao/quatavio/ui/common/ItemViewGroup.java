/*
 * A RelativeLayout that inflates a layout holding a ViewPager and a dot strip, makes the pager a
 * square as wide as the screen, and pages through one image per URL. Every constructor runs
 * init(), so the pager, adapter and dot strip exist before setData is called. setData passes the
 * URL list to setImageUrls, which builds image views, hands them to the adapter, jumps to the
 * first page and, for more than one image, creates one dot per page plus a page listener. Page
 * changes update the selected dot and are forwarded to an outside listener, and page clicks go to
 * an outside click listener along with the position and the full view list.
 */
package com.taobao.quatavio.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.taobao.quatavio.R;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class ItemViewGroup extends RelativeLayout {

    private Context mContext;

    private LayoutInflater inflater;

    private int mDotCount;

    private ImageView[] mImageViews;

    private ViewPager mViewPager;

    private LinearLayout mNavDot;

    ImageViewPager imageVIewPager;

    private OutPageChangeListener outPageChangeListener;


    /**
     * Forwards the new position first, then marks only the dot at that position as selected; it
     * relies on mImageViews holding mDotCount entries, which setImageUrls sets up together.
     */
    private ViewPager.OnPageChangeListener mChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(final int position) {
            if (outPageChangeListener != null) {
                outPageChangeListener.onPageChange(position);
            }
            for (int i = 0; i < mDotCount; i++) {
                if (i == position) {
                    mImageViews[i].setSelected(true);
                } else {
                    mImageViews[i].setSelected(false);
                }

            }
        }
    };

    public ImageViewPager getImageVIewPager(){
        return imageVIewPager;
    }

    /**
     * setImageUrls never makes the strip visible again, so once hidden it stays hidden across
     * later setData calls.
     */
    public void hideNavDot() {
        if (mNavDot != null) {
            mNavDot.setVisibility(View.GONE);
        }
    }

    /**
     * Each constant carries a one-letter code in its type field.
     */
    public static enum AuctionType {
        BUYNOW("b"),    // 一口价
        DRAFT("d");     // 拍卖

        public String type;

        AuctionType(String type) {
            this.type = type;
        }
    }

    /**
     * A non-static inner class, so an instance needs an enclosing ItemViewGroup (group.new
     * ItemData()).
     */
    public class ItemData {
        public List<String> viewPagerUrls;
    }

    public interface OutPageChangeListener {
        void onPageChange(int position);
    }

    private OnOutClickListener onClickListener;

    /**
     * A null data object or a null URL list is ignored, leaving the current pages in place.
     */
    public void setData(ItemData data) {
        if (data != null) {
            setImageUrls(data.viewPagerUrls);
        }
    }

    public void setOutOnClickListener(OnOutClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnOutClickListener {
        public void onClick(View v, int position, List<View> viewList);
    }

    public void setOutPageChangeListener(OutPageChangeListener onChangeListener) {
        this.outPageChangeListener = onChangeListener;
    }

    /**
     * Creates one image view per URL in list order; all of them share a single wrap-content
     * LayoutParams object and the same id, R.id.detail_image. An empty list gives an empty result.
     */
    private List<View> buildView(List<String> urls) {
        LinearLayout.LayoutParams RWparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        List<View> viewList = new ArrayList<View>();
        for (String url : urls) {
            MJUrlImageView imageView = new MJUrlImageView(mContext);
            imageView.setId(R.id.detail_image);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setLayoutParams(RWparams);
            imageView.needHolder();
            imageView.setImageUrl(url);
            viewList.add(imageView);
        }

        return viewList;
    }

    /**
     * The views are built in advance and handed over through setViews; the adapter only adds and
     * removes these same instances.
     */
    class ImageViewPager extends PagerAdapter {
        private List<View> listView;

        @Override
        public int getCount() {
            // Before setViews is called the count is 0, so the pager shows no pages.
            if (listView == null) {
                return 0;
            }

            return listView.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Returns page 0 only when it is an ImageView; returns null when there are no views.
         */
        public ImageView getFirstImageView()
        {
            if(listView!=null && !listView.isEmpty())
            {
                View view = listView.get(0);
                if(null!=view && view instanceof  ImageView)
                {
                    return (ImageView) view;
                }
            }
            return null;
        }

        /**
         * Removes the view from the pager but keeps it in the list, so instantiateItem can add the
         * same instance again later.
         */
        @Override
        public void destroyItem(View container, final int position,
                                Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        /**
         * Adds the prebuilt view and attaches a click listener that captures this position. The
         * view itself is returned as the page key, which matches the identity check in
         * isViewFromObject.
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            container.addView(listView.get(position));
            listView.get(position).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at click time, so a listener set after the pages
                    // were built still receives clicks.
                    if (onClickListener != null) {

                        onClickListener.onClick(v, position, listView);
                    }
                }
            });
            return listView.get(position);
        }

        public void setViews(List<View> listView) {
            this.listView = listView;
        }
    }

    private void init() {
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.fangle_pic_item, this);
        int screenWidth = (int)UIUtils.getScreenWidth(mContext);
        mViewPager = (ViewPager) findViewById(R.id.img_pager);
        mViewPager.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth,screenWidth));

        imageVIewPager = new ImageViewPager();
        mViewPager.setAdapter(imageVIewPager);

        mNavDot = (LinearLayout) findViewById(R.id.nav_dot);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mNavDot.getLayoutParams();
        // Falls back to wrap-content params when the inflated dot strip has none.
        if(layoutParams == null)layoutParams = new LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Places the dots inside the bottom of the square pager: if screenWidth is 1080 and 15dp
        // converts to 45px, topMargin is 1035.
        layoutParams.topMargin = screenWidth - UIUtils.dip2px(getContext(),15);
        mNavDot.setLayoutParams(layoutParams);

    }

    private void setImageUrls(List<String> urls) {
        if (urls == null) {
            return;
        }

        List<View> viewList = buildView(urls);
        imageVIewPager.setViews(viewList);
        imageVIewPager.notifyDataSetChanged();
        // Every new URL set starts on the first page.
        mViewPager.setCurrentItem(0);
        if (viewList != null && viewList.size() > 1) {
            mDotCount = viewList.size();
            // The array is sized before showNavDot runs, because showNavDot fills it by index.
            mImageViews = new ImageView[mDotCount];
            showNavDot(viewList.size());
            // setOnPageChangeListener replaces any earlier listener, so repeated setData calls do
            // not stack listeners.
            mViewPager.setOnPageChangeListener(mChangeListener);
        } else {
            // With zero or one image, the dots are cleared and mDotCount is 0, so a listener
            // registered earlier loops over nothing.
            mDotCount = 0;
            mNavDot.removeAllViews();
        }
    }

    /**
     * Clears the old dots, then adds count dots that are 8dp square with 4dp horizontal margins.
     * Their look comes from selector_code_state through the selected state, and only the first dot
     * starts selected.
     */
    private void showNavDot(int count) {
        int width = UIUtils.dip2px(getContext(), 8);
        int margin = UIUtils.dip2px(getContext(), 4);
        mNavDot.removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(getContext());
            LinearLayout.LayoutParams RWparams = new LinearLayout.LayoutParams(width, width);
            RWparams.setMargins(margin, 0, margin, 0);
            imageView.setLayoutParams(RWparams);

            mImageViews[i] = imageView;
            mImageViews[i].setBackgroundResource(R.drawable.selector_code_state);
            if (i == 0) {
                mImageViews[i].setSelected(true);
            } else {
                mImageViews[i].setSelected(false);
            }

            mNavDot.addView(imageView);
        }
    }

    public ItemViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public ItemViewGroup(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public ItemViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }


}
