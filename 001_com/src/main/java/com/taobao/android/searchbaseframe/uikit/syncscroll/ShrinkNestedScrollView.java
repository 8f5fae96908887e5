/*
 * A NestedScrollView with no behaviour of its own; its two constructors pass straight through, and
 * layout inflation calls the one taking an AttributeSet.
 */
package com.taobao.android.searchbaseframe.uikit.syncscroll;

public class ShrinkNestedScrollView extends androidx.core.widget.NestedScrollView {

    public ShrinkNestedScrollView(android.content.Context context) {
        super(context);
    }

    public ShrinkNestedScrollView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
