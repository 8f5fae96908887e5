package com.taobao.android.searchbaseframe.xsl.section;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;

/**
 * The layer above an xsl list that holds the sticky section headers. Its SectionDecoration places
 * the headers while the list draws; this layer measures them, keeps their place when their content
 * changes height, and, when observing is on, tells its listener which section sticks, and where.
 */
public class SectionLayout extends FrameLayout implements ISectionLayout {

    /** Told when the sticking section changes: its index and where it sticks. */
    public interface ISectionStickyChangeListener {
        void onSectionStickyChange(int sectionIndex, int stickyLeft, long stickyTop);
    }

    private final SectionDecoration mDecoration = new SectionDecoration();
    private ISectionStickyChangeListener mListener;
    private ISectionHeightListener mHeightListener;
    private boolean mObserveStickyChange;
    private int mStickySection = -1;
    private int mStickyLeft;
    private long mStickyTop;

    public SectionLayout(Context context) {
        super(context);
        mDecoration.setSectionLayout(this);
    }

    public SectionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDecoration.setSectionLayout(this);
    }

    /** Puts the section decoration on the list, reading sections from the list's adapter. */
    @Override
    public void attach(RecyclerView recyclerView, ISectionAdapter adapter) {
        if (adapter instanceof RecyclerView.Adapter) {
            mDecoration.setSectionAdapter((RecyclerView.Adapter) adapter);
        }
        recyclerView.removeItemDecoration(mDecoration);
        mDecoration.setRecyclerView(recyclerView);
        recyclerView.addItemDecoration(mDecoration);
    }

    /** Drops the pooled header holders; the list re-lays its decorations after this. */
    @Override
    public void clearSectionCache() {
        mDecoration.clearScrappedSection();
    }

    @Override
    public void destroy() {
        mDecoration.destroy();
    }

    @Override
    public void setBgStyle(JSONObject bgStyle) {
        mDecoration.setBgStyle(bgStyle);
    }

    @Override
    public void setCellGap(int cellGap) {
        mDecoration.setCellGap(cellGap);
    }

    @Override
    public void setHeightUpdateListener(ISectionHeightListener listener) {
        mHeightListener = listener;
    }

    @Override
    public void setItemBackgroundProvider(SectionDrawHelper.IListBackgroundProvider provider) {
        mDecoration.setBackgroundProvider(provider);
    }

    @Override
    public void setSectionStart(int sectionStart) {
        mDecoration.setSectionStart(sectionStart);
    }

    @Override
    public void setStickyContainer(View stickyContainer) {
        mDecoration.setStickyContainer(stickyContainer);
    }

    @Override
    public void setSectionChangeListener(ISectionStickyChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void setObserveStickySectionChange(boolean observe) {
        mObserveStickyChange = observe;
    }

    /** Measures a header at this layer's width, as tall as its content wants. */
    public void measureChild(View child) {
        int width = getMeasuredWidth() > 0 ? getMeasuredWidth() : getWidth();
        child.measure(MeasureSpec.makeMeasureSpec(width, width > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    /** Before each frame's placing, every header counts as not placed. */
    public void refreshTags() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTag(SectionDecoration.SECTION_LAYOUT_KEY, Boolean.FALSE);
        }
    }

    /**
     * The decoration places the headers itself; here a header keeps its top and only takes its new
     * height, and the list is told so it can re-lay the cells under it.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        boolean heightChanged = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getMeasuredHeight() != child.getHeight()) {
                child.layout(child.getLeft(), child.getTop(), child.getLeft() + child.getMeasuredWidth(),
                        child.getTop() + child.getMeasuredHeight());
                heightChanged = true;
            }
        }
        if (heightChanged && mHeightListener != null) {
            mHeightListener.onSectionHeightUpdated();
        }
    }

    /** Records the section that sticks now and tells the listener when it changed. */
    public void setStickySection(int sectionIndex, int stickyLeft, long stickyTop) {
        boolean changed = sectionIndex != mStickySection || stickyLeft != mStickyLeft || stickyTop != mStickyTop;
        mStickySection = sectionIndex;
        mStickyLeft = stickyLeft;
        mStickyTop = stickyTop;
        if (changed && mObserveStickyChange && mListener != null) {
            mListener.onSectionStickyChange(mStickySection, mStickyLeft, mStickyTop);
        }
    }

    /** Reads which placed header sticks (none: -1) and reports it when that changed. */
    public void notifySectionStickyChange() {
        int section = -1;
        int left = 0;
        long top = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Object bean = child.getTag(SectionDecoration.SECTION_POSITION_KEY);
            if (Boolean.TRUE.equals(child.getTag(SectionDecoration.SECTION_LAYOUT_KEY)) && bean instanceof BaseCellBean) {
                section = ((BaseCellBean) bean).sectionPos;
                left = child.getLeft();
                top = child.getTop();
                break;
            }
        }
        setStickySection(section, left, top);
    }

    public int getStickySection() {
        return mStickySection;
    }
}
