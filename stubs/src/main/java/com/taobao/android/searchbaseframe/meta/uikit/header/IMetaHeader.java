/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.meta.uikit.header): called members only. See README. */
package com.taobao.android.searchbaseframe.meta.uikit.header;

import android.view.View;

import com.taobao.android.searchbaseframe.meta.uikit.MetaLayout;
import com.taobao.android.searchbaseframe.meta.uikit.header.behavior.Priority;

/** A header of a meta page: moves over the list as the page scrolls. */
public interface IMetaHeader {

    void attachedToLayout(MetaLayout metaLayout);

    /** Moves the header by dy; returns the part of dy it took. */
    int consumeScroll(int dy, int headerHeight, int info);

    int getHeight();

    int getParallexHeight();

    Priority getPriority();

    int getTranslation();

    View getView();

    boolean isImmersive();

    boolean needScrollState();

    void onScrollStart(int dy);

    void onScrollStop(int velocity);
}
