/*
 * Callbacks for pager setup finishing and for a page at a position being released, selected or
 * shown.
 */
package com.quanoto.android.miaojie_live_bundle.listener;

public interface OnViewPagerListener {
    void onInitComplete();

    void onPageRelease(int position);

    void onPageSelected(int position);

    void onPageShow(int position);
}
