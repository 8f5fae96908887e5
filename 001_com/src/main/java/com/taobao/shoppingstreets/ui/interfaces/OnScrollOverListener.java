/*
 * Callbacks that a pull-to-refresh scrolling view sends on touch down, move and up, and on pulls
 * past its top or bottom edge.
 */
package com.taobao.shoppingstreets.ui.interfaces;

import android.view.MotionEvent;

/**
 * 类描述：需要下拉刷新的view主导的回调interface（例如ScrollView、GridView、ListView）
 */
public interface OnScrollOverListener {
    boolean onMotionDown(MotionEvent motionEvent) ;
    boolean onMotionMove(MotionEvent ev, int delta);
    boolean onMotionUp(MotionEvent motionEvent) ;
    boolean onListViewTopAndPullDown(int delta);
    boolean onListViewBottomAndPullUp(int delta);
}
