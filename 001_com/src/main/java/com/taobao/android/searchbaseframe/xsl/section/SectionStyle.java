package com.taobao.android.searchbaseframe.xsl.section;

/**
 * How a section of an xsl list sticks and clips: where its header sticks (from the list's top), how
 * far a half-sticky header stays out, and whether its cells are clipped.
 */
public class SectionStyle {

    private int mStickyTop;
    private int mHalfStickyOffset;
    private boolean mSectionClip;

    public SectionStyle() {
    }

    public SectionStyle(int stickyTop, int halfStickyOffset, boolean sectionClip) {
        mStickyTop = stickyTop;
        mHalfStickyOffset = halfStickyOffset;
        mSectionClip = sectionClip;
    }

    public int getStickyTop() {
        return mStickyTop;
    }

    public int getHalfStickyOffset() {
        return mHalfStickyOffset;
    }

    public boolean isSectionClip() {
        return mSectionClip;
    }
}
