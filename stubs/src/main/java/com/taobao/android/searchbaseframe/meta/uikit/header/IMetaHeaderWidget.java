/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.meta.uikit.header): called members only. See README. */
package com.taobao.android.searchbaseframe.meta.uikit.header;

import com.taobao.android.searchbaseframe.meta.uikit.header.behavior.BaseBehavior;

/** A widget shown as a meta page header: told when the header moves, shows and hides. */
public interface IMetaHeaderWidget {

    /** Its own behavior, or null for the one its header type names. */
    BaseBehavior getBehavior();

    void onHeaderVisible();

    void onHeaderInvisible();

    void onHeaderMoved(boolean immersive, float visibleRatio);
}
