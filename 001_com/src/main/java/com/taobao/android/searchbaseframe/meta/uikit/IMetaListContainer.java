/*
 * Operations a layout uses to forward touches to a list, stop it, and read its scroll distance and
 * offset.
 */
package com.taobao.android.searchbaseframe.meta.uikit;

import android.view.MotionEvent;
import android.view.View;

public interface IMetaListContainer {

    View getView();

    boolean onInterceptTouchEvent(MotionEvent ev);

    boolean onTouchEvent(MotionEvent event);

    int getScrollDistance();

    // 返回值表示当前矫正的位移
    int getOffset();

    void stopScroll();
}
