/* Stand-in for the AR navigator SDK (com.alibaba.ailabs.arnavigatorsdk.*, its parts the tree does not hold): no AR server, see README. */
package com.alibaba.ailabs.arnavigatorsdk.callback;

/** Told when the user ends navigation in the AR fragment. */
public interface IQuitNavCallback {
    /** The user stopped after arriving. */
    void onNavComplete();

    /** The user gave up before arriving. */
    void onQuitNav();
}
