package com.taobao.quatavio.view.scrollablelayout;

import android.view.View;

/**
 * Knows which view of a scrollable layout scrolls now, as given by the page shown.
 */
public class ScrollableHelper {

    /**
     * A page that hands its scrolling view to the layout around it.
     */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer mCurrentContainer;

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        this.mCurrentContainer = container;
    }

    /**
     * The current page's scrolling view, or null when no page is set.
     */
    public View getScrollableView() {
        return mCurrentContainer == null ? null : mCurrentContainer.getScrollableView();
    }
}
