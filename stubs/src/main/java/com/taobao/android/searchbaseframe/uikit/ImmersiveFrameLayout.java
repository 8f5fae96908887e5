/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.uikit): called members only. See README. */
package com.taobao.android.searchbaseframe.uikit;

public class ImmersiveFrameLayout extends android.widget.FrameLayout {

    public ImmersiveFrameLayout(android.content.Context context) {
        super(context);
    }
}
