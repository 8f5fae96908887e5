package com.taobao.android.searchbaseframe.xsl.page.uikit;

public class XslStickyLayout extends android.widget.FrameLayout {

    public XslStickyLayout(android.content.Context context) {
        super(context);
    }

    public XslStickyLayout(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
