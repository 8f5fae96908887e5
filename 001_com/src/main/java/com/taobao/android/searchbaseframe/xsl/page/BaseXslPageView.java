/*
 * Builds the container's view tree: a root FrameLayout holds a background view under an
 * XslPageLayout, whose top and tab wrappers each hold a vertical LinearLayout for header widgets.
 * The layout's ViewPager shows one FrameLayout per child page. The pager adapter pulls each child
 * page view and RecyclerView from the presenter when a page is instantiated and registers the
 * RecyclerView with the layout. Primary-item changes report the selected tab to the presenter, and
 * layout offset callbacks move the background before being forwarded to the presenter. Most other
 * methods delegate straight to the XslPageLayout.
 */
package com.taobao.android.searchbaseframe.xsl.page;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.util.ParseUtil;
import com.taobao.android.searchbaseframe.widget.AbsView;
import com.taobao.android.searchbaseframe.xsl.page.rtl.RtlUtil;
import com.taobao.android.searchbaseframe.xsl.page.uikit.IXslBackgroundView;
import com.taobao.android.searchbaseframe.xsl.page.uikit.XslBackgroundView;
import com.taobao.android.searchbaseframe.xsl.page.uikit.XslPageLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 容器UI实现
 */
public class BaseXslPageView extends AbsView<FrameLayout, IBaseXslPagePresenter> implements IBaseXslPageView, XslPageLayout.OnOffsetChangedCallback {
    private IXslBackgroundView mBgView;
    private XslPageLayout mXslPageLayout;
    private FrameLayout mRoot;

    private LinearLayout mTopContainer;
    private LinearLayout mTabContainer;
    /**
     * Holds one container per page. The list index is the pager position and the tab id used by
     * the presenter.
     */
    private List<FrameLayout> mChildViews = new ArrayList<FrameLayout>();
    private ChildPagerAdapter mPagerAdapter;

    /**
     * Stored so that a drag setting made before createView is applied when the pager is built.
     */
    private boolean mDisable = false;
    private String mListBgColor = null;
    private JSONObject mListBgStyle = null;

    protected IXslBackgroundView createBgView(Context context) {
        return new XslBackgroundView(context);
    }

    @Override
    public FrameLayout createView(Context context, ViewGroup parent) {
        mXslPageLayout = new XslPageLayout(context);

        mTopContainer = new LinearLayout(context);
        mTopContainer.setOrientation(LinearLayout.VERTICAL);
        mXslPageLayout.getTopWrapper().addView(mTopContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTabContainer = new LinearLayout(context);
        mTabContainer.setOrientation(LinearLayout.VERTICAL);
        mXslPageLayout.getTabWrapper().addView(mTabContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The background is added before the page layout, so it draws beneath it.
        mBgView = createBgView(context);
        mRoot = new FrameLayout(context);
        mRoot.addView((View) mBgView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mRoot.addView(mXslPageLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mRoot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mPagerAdapter = new ChildPagerAdapter();
        mXslPageLayout.getViewPager().setAdapter(mPagerAdapter);
        // Reapplies the stored drag and list colour settings to the newly built pager.
        mXslPageLayout.getViewPager().setDragEnabled(!mDisable);

        setListBgColor(mListBgColor);
        mXslPageLayout.setCallback(this);
        mXslPageLayout.setVPCallback(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                getPresenter().onPageSelected(position);
            }
        });

        return mRoot;
    }

    @Override
    public void addViewInFrame(View view) {
        mRoot.addView(view);
    }

    @Override
    public void enablePaddingColor() {
        // Fixed colours on the top and tab areas make the padding regions visible.
        mXslPageLayout.setTopBackground(0x88CA5700);
        mXslPageLayout.setTabBackground(0x88FDF400);
    }

    @Override
    public JSONObject getBgStyle() {
        return mXslPageLayout.getBgStyle();
    }

    @Override
    public FrameLayout getView() {
        return mRoot;
    }

    @Override
    public ViewGroup getChildPageContainer(int tabId) {
        return mChildViews.get(tabId);
    }

    @Override
    public int getSectionStart() {
        return mXslPageLayout.getSectionStart();
    }

    @Override
    public ViewGroup getTabContainer() {
        return mTabContainer;
    }

    @Override
    public ViewGroup getTopContainer() {
        return mTopContainer;
    }

    @Override
    public int getTopRadius() {
        return mXslPageLayout.getTopRadius();
    }

    @Override
    public int getViewPagerBottom() {
        // For a pager height of 1000, bottom offset 300, trans height 50 and tab height 40, this
        // gives 1000 - (300 - 50 - 40) = 790.
        return mXslPageLayout.getViewPagerHeight() - (mXslPageLayout.getBottomOffset() - mXslPageLayout.getTransHeight() - mXslPageLayout.getTabHeight());
    }

    @Override
    public void gotoFold() {
        if (mXslPageLayout != null) {
            mXslPageLayout.gotoFold();
        }
    }

    @Override
    public void gotoFold(boolean animate) {
        if (mXslPageLayout != null) {
            mXslPageLayout.gotoFold(animate);
        }
    }

    @Override
    public void gotoTop() {
        if (mXslPageLayout != null) {
            mXslPageLayout.gotoTop();
        }
    }

    @Override
    public void gotoTop(boolean animate) {
        if (mXslPageLayout != null) {
            mXslPageLayout.gotoTop(animate);
        }
    }

    @Override
    public boolean isReachBottom() {
        return mXslPageLayout.isReachBottom();
    }

    @Override
    public boolean isReachTop() {
        return mXslPageLayout.isReachTop();
    }

    @Override
    public boolean isStickyTransparent() {
        return mXslPageLayout.isStickyTransparent();
    }

    @Override
    public void onOffsetChanged(int dx, int dy, int translateY, int minOffset, int maxOffset, int topInset, int bottomInset, int topOffset, int tabOffset, int bottomOffset) {
        // The second offset is clamped to at least 0 and the third is not. With minOffset -200 and
        // translateY -250, the background gets 0 and -50.
        mBgView.offsetTo(dx, Math.max(translateY, minOffset) - minOffset, translateY - minOffset);
        getPresenter().onHeaderOffsetChanged(dx, dy, translateY, minOffset, maxOffset, topInset, bottomInset, topOffset, tabOffset, bottomOffset);
    }

    @Override
    public void pinFold() {
        if (mXslPageLayout != null) {
            mXslPageLayout.pinFold();
        }
    }

    @Override
    public void setBackgroundAnimate(boolean needAnimate) {
        mBgView.setBgAnimation(needAnimate);
    }

    @Override
    public void setBackgroundImage(String imageUrl) {
        mBgView.setImageUrl(imageUrl);
    }

    @Override
    public void setBackgroundImageResource(String imageResName) {
        mBgView.setResource(imageResName);
    }

    @Override
    public void setDisableDrag(boolean disable) {
        // The flag is kept so that createView applies it if the layout does not exist yet.
        mDisable = disable;
        if (mXslPageLayout != null) {
            mXslPageLayout.getViewPager().setDragEnabled(!disable);
        }
    }

    @Override
    public void setListBg(JSONObject style) {
        mListBgStyle = style;
        mXslPageLayout.setListBgStyle(mListBgStyle);
    }

    @Override
    public void setListBgColor(String color) {
        mListBgColor = color;
        if (!TextUtils.isEmpty(mListBgColor)) {
            // Passes 0 as the fallback colour to parseColor. An empty or null colour makes the
            // pager transparent.
            mXslPageLayout.getViewPager().setBackgroundColor(ParseUtil.parseColor(mListBgColor, 0));
        } else {
            mXslPageLayout.getViewPager().setBackgroundColor(0x00000000);
        }
    }

    @Override
    public void setListTopRadius(int radius) {
        mXslPageLayout.setTopRadius(radius);
    }

    @Override
    public void setPageCount(int pageCount, int defaultTabIndex) {
        // Containers are appended, not replaced. The presenter calls this only once, behind its
        // mTabSetted guard.
        for (int i = 0; i < pageCount; i++) {
            FrameLayout container = new FrameLayout(mActivity);
            mChildViews.add(container);
        }
        mPagerAdapter.notifyDataSetChanged();
        mXslPageLayout.getViewPager().requestLayout();
        // Jumps without animation only for RTL layouts or a non-zero default. For LTR with default
        // 0 the pager already shows the first page.
        if (pageCount > 0 && (RtlUtil.isRtl() || defaultTabIndex > 0)) {
            mXslPageLayout.setCurrentItem(defaultTabIndex, false);
        }
    }

    @Override
    public void setPageScrollListener(XslPageLayout.IPageScrollListener iPageScrollListener) {
        mXslPageLayout.setPageScrollListener(iPageScrollListener);
    }

    @Override
    public void setSectionStart(int offset) {
        mXslPageLayout.setSectionStart(offset);
    }

    @Override
    public void setStickyTransparent(boolean transparent) {
        mXslPageLayout.setStickyTransparent(transparent);
    }

    @Override
    public void setTopPaddings(int top, int bottom) {
        mXslPageLayout.setTopPaddings(top, bottom);
    }

    @Override
    public void setTransHeight(int transHeight) {
        mXslPageLayout.setTransHeight(transHeight);
    }

    @Override
    public void switchToTab(int index, boolean animated) {
        mXslPageLayout.setCurrentItem(index, animated);
    }

    public class ChildPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mChildViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return o == view;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            FrameLayout containerView = mChildViews.get(position);
            // The child view must be ensured first, because getChildPageRecyclerView reads the
            // cache that ensureChildPageView fills.
            View childView = getPresenter().ensureChildPageView(position);
            final RecyclerView rv = getPresenter().getChildPageRecyclerView(position);
            mXslPageLayout.attachRecyclerView(position, rv);
            containerView.addView(childView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(containerView);
            return containerView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            FrameLayout containerView = (FrameLayout) object;
            // Only the views are detached. The presenter keeps the child widget cached, so
            // instantiating the page again re-adds the same view.
            containerView.removeAllViews();
            container.removeView(containerView);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // A null object means no page to mark as current. Otherwise the layout tracks the
            // position and the presenter decides whether the tab actually changed.
            if (object == null) {
                return;
            }
            mXslPageLayout.setCurrent(position);
            getPresenter().onTabChangedTo(position);
        }
    }
}
