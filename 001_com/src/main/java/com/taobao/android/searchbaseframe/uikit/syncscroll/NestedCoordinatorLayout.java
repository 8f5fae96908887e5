package com.taobao.android.searchbaseframe.uikit.syncscroll;

public class NestedCoordinatorLayout extends androidx.coordinatorlayout.widget.CoordinatorLayout {

    public NestedCoordinatorLayout(android.content.Context context) {
        super(context);
    }

    public NestedCoordinatorLayout(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
