/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.business.srp.page.uikit): called members only. See README. */
package com.taobao.android.searchbaseframe.business.srp.page.uikit;

public class RoundFrameLayout extends android.widget.FrameLayout {

    public RoundFrameLayout(android.content.Context context) {
        super(context);
    }
}
