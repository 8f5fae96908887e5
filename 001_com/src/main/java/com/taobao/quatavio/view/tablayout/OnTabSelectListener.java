/*
 * Callback for a tab being selected, or tapped again while already selected.
 */
package com.taobao.quatavio.view.tablayout;

public interface OnTabSelectListener {
    void onTabSelect(int position);
    void onTabReselect(int position);
}
