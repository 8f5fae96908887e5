/*
 * Callback that receives a page position as scrolling reports it.
 */
package com.quanoto.android.miaojie_live_bundle.listener;

public interface OnPageScrollListener {
    void onPageScroll(int position);
}
