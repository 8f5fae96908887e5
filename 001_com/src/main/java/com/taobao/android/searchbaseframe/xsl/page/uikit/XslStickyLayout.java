package com.taobao.android.searchbaseframe.xsl.page.uikit;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.xsl.section.ISectionLayout;

/**
 * The top layer of the xsl list: holds the list's sticky header in its container, above the
 * section layer.
 */
public class XslStickyLayout extends android.widget.FrameLayout {

    private final FrameLayout mStickyViewContainer;
    private ISectionLayout mSectionLayout;
    private RecyclerView mRecyclerView;
    private int mStickyCount;
    private boolean mStickyTransparent;

    public XslStickyLayout(android.content.Context context) {
        this(context, null);
    }

    public XslStickyLayout(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        mStickyViewContainer = new FrameLayout(context);
        addView(mStickyViewContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public ViewGroup getStickyViewContainer() {
        return mStickyViewContainer;
    }

    /** A transparent sticky area shows the list through it. */
    public void setStickyTransparent(boolean transparent) {
        mStickyTransparent = transparent;
        if (transparent) {
            mStickyViewContainer.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public void setSectionLayout(ISectionLayout sectionLayout) {
        mSectionLayout = sectionLayout;
    }

    /** Puts the header that sticks over the list into the sticky container. */
    public void setUp(RecyclerView recyclerView, View header, int stickyCount) {
        mRecyclerView = recyclerView;
        mStickyCount = stickyCount;
        if (header.getParent() instanceof ViewGroup && header.getParent() != mStickyViewContainer) {
            ((ViewGroup) header.getParent()).removeView(header);
        }
        if (header.getParent() == null) {
            mStickyViewContainer.addView(header);
        }
    }
}
