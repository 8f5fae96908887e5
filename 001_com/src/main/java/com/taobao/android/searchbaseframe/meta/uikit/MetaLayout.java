/*
 * A FrameLayout with nothing added; both constructors only pass their arguments on, the
 * two-argument one serving XML inflation.
 */
package com.taobao.android.searchbaseframe.meta.uikit;

public class MetaLayout extends android.widget.FrameLayout {

    public MetaLayout(android.content.Context context) {
        super(context);
    }

    public MetaLayout(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
