/* Stand-in for the app's plain list of the pull-down view (com.taobao.shoppingstreets.ui.common), which the first commit does not hold: written from its callers. */
package com.taobao.shoppingstreets.ui.common;

import android.content.Context;
import android.widget.ListView;

/** The list inside a {@link SimpleView}. */
public class SimpleListView extends ListView {

    public SimpleListView(Context context) {
        super(context);
    }
}
