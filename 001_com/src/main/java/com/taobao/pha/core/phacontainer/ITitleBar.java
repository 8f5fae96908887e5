package com.taobao.pha.core.phacontainer;

import androidx.fragment.app.FragmentActivity;

/**
 * The title bar an app plugs into the container through {@link PHAContainerAdapter.Builder#setTitleBar}:
 * the container asks it to show the title of the page selected and to let go when it ends.
 */
public interface ITitleBar {

    /** Shows the title, colours and image of the page on the activity's bar. */
    void updateTitleBar(FragmentActivity activity, PHAContainerModel.Page page);

    void destroy();
}
