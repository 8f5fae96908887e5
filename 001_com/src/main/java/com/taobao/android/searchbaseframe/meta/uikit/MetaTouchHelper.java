/*
 * Decides when a MetaLayout takes over a drag that began over its header, then replays that
 * gesture into the list container. Each replayed event is corrected by the list's offset.
 * dispatchTouchEvent must see each ACTION_DOWN so that onTouchEvent can first send the list a
 * synthetic DOWN.
 */
package com.taobao.android.searchbaseframe.meta.uikit;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

class MetaTouchHelper {
    private final int touchSlop;
    private float lastY;
    private boolean shouldDispatchToList = false;
    private boolean intercepted;
    private boolean firstTouch;
    @NonNull
    private final MetaLayout metaLayout;
    @Nullable
    IMetaListContainer listContainer;

    public MetaTouchHelper(@NonNull Context context, @NonNull MetaLayout host) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.metaLayout = host;
    }

    void dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            firstTouch = true;
        }
    }

    boolean onInterceptTouchEvent(MotionEvent event) {
        if (listContainer == null){
            return false;
        }

        int action = event.getAction();
        boolean down = false;

        if (action == MotionEvent.ACTION_DOWN) {
            lastY = event.getY();
            down = true;
            intercepted = false;
            // Only a touch starting above the current header height can be handed to the list, and
            // such a touch stops any fling in progress.
            shouldDispatchToList = event.getY() < metaLayout.getCurrentHeaderHeight();
            if (shouldDispatchToList && listContainer != null) {
                listContainer.stopScroll();
            }
        } else {
            // Latches on: once the finger has moved more than touchSlop from the DOWN y it stays
            // set. With a slop of 8 and DOWN at 100, y=105 doesn't trip it but y=110 does.
            intercepted = intercepted || (Math.abs(lastY - event.getY()) > touchSlop);
        }

        // The list is asked to intercept only for gestures that start over the header, and it
        // still sees the DOWN, though DOWN itself is never intercepted.
        return shouldDispatchToList && listContainer.onInterceptTouchEvent(event) && !down && intercepted;
    }

    boolean onTouchEvent(MotionEvent event) {
        if (listContainer == null){
            return false;
        }
        // 按列表的偏移矫正事件坐标
        event.offsetLocation(0, -listContainer.getOffset());
        // The event passed in is modified by the offset, and the synthetic DOWN copies it after
        // that correction. It is sent once per gesture so the list gets a DOWN before the moves it
        // receives after interception.
        if (firstTouch) {
            firstTouch = false;
            MotionEvent newEvent = MotionEvent.obtain(event);
            newEvent.setAction(MotionEvent.ACTION_DOWN);
            listContainer.onTouchEvent(newEvent);
            newEvent.recycle();
        }
        return listContainer.onTouchEvent(event);
    }

    void setListContainer(@NonNull IMetaListContainer container){
        listContainer = container;
    }

}
