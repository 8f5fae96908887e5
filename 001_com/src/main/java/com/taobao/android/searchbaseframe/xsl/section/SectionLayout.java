package com.taobao.android.searchbaseframe.xsl.section;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The layer above an xsl list that holds the sticky section headers. When observing is on, it
 * tells its listener which section sticks, and where.
 */
public class SectionLayout extends FrameLayout {

    /** Told when the sticking section changes: its index and where it sticks. */
    public interface ISectionStickyChangeListener {
        void onSectionStickyChange(int sectionIndex, int stickyLeft, long stickyTop);
    }

    private ISectionStickyChangeListener mListener;
    private boolean mObserveStickyChange;
    private int mStickySection = -1;
    private int mStickyLeft;
    private long mStickyTop;

    public SectionLayout(Context context) {
        super(context);
    }

    public SectionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSectionChangeListener(ISectionStickyChangeListener listener) {
        mListener = listener;
    }

    public void setObserveStickySectionChange(boolean observe) {
        mObserveStickyChange = observe;
    }

    /** Records the section that sticks now and tells the listener when it changed. */
    public void setStickySection(int sectionIndex, int stickyLeft, long stickyTop) {
        boolean changed = sectionIndex != mStickySection || stickyLeft != mStickyLeft || stickyTop != mStickyTop;
        mStickySection = sectionIndex;
        mStickyLeft = stickyLeft;
        mStickyTop = stickyTop;
        if (changed) {
            notifySectionStickyChange();
        }
    }

    /** Tells the listener (when observing) which section sticks now. */
    public void notifySectionStickyChange() {
        if (mObserveStickyChange && mListener != null) {
            mListener.onSectionStickyChange(mStickySection, mStickyLeft, mStickyTop);
        }
    }

    public int getStickySection() {
        return mStickySection;
    }
}
