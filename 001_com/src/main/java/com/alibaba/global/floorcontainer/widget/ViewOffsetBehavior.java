package com.alibaba.global.floorcontainer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * A behavior that keeps a top/bottom and a left/right offset for its child and puts them back
 * after every layout pass, so that scrolling a floor survives a relayout. Listeners hear every
 * offset that changes.
 */
public class ViewOffsetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    /** Told the new offsets whenever either of them changes. */
    public interface OnOffsetChangedListener {
        void onOffsetChanged(int leftAndRightOffset, int topAndBottomOffset);
    }

    private View view;
    private int layoutTop;
    private int layoutLeft;
    private int topAndBottomOffset;
    private int leftAndRightOffset;
    private final List<OnOffsetChangedListener> listeners = new ArrayList<>();

    public ViewOffsetBehavior() {
    }

    public ViewOffsetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull V child, int layoutDirection) {
        layoutChild(parent, child, layoutDirection);
        view = child;
        layoutTop = child.getTop();
        layoutLeft = child.getLeft();
        applyOffsets();
        return true;
    }

    /** Lays the child out before the offsets are applied; the parent's own way by default. */
    protected void layoutChild(@NonNull CoordinatorLayout parent, @NonNull V child, int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
    }

    /** Sets the vertical offset; returns whether it changed. */
    public boolean setTopAndBottomOffset(int offset) {
        if (topAndBottomOffset == offset) {
            return false;
        }
        topAndBottomOffset = offset;
        applyOffsets();
        notifyListeners();
        return true;
    }

    /** Sets the horizontal offset; returns whether it changed. */
    public boolean setLeftAndRightOffset(int offset) {
        if (leftAndRightOffset == offset) {
            return false;
        }
        leftAndRightOffset = offset;
        applyOffsets();
        notifyListeners();
        return true;
    }

    public int getTopAndBottomOffset() {
        return topAndBottomOffset;
    }

    public int getLeftAndRightOffset() {
        return leftAndRightOffset;
    }

    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnOffsetChangedListener(OnOffsetChangedListener listener) {
        listeners.remove(listener);
    }

    private void applyOffsets() {
        if (view == null) {
            return;
        }
        ViewCompat.offsetTopAndBottom(view, topAndBottomOffset - (view.getTop() - layoutTop));
        ViewCompat.offsetLeftAndRight(view, leftAndRightOffset - (view.getLeft() - layoutLeft));
    }

    private void notifyListeners() {
        for (OnOffsetChangedListener l : new ArrayList<>(listeners)) {
            l.onOffsetChanged(leftAndRightOffset, topAndBottomOffset);
        }
    }
}
