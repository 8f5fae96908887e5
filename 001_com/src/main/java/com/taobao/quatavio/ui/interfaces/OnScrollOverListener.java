/*
 * Callbacks a list view reports to when it is pulled past its top or bottom, plus its raw down,
 * move and up touch events.
 */
package com.taobao.quatavio.ui.interfaces;

import android.view.MotionEvent;

public interface OnScrollOverListener {
    public boolean onListViewTopAndPullDown(int delta);

    public boolean onListViewBottomAndPullUp(int delta);

    public boolean onMotionDown(MotionEvent ev);

    public boolean onMotionMove(MotionEvent ev, int delta);

    public boolean onMotionUp(MotionEvent ev);
}
