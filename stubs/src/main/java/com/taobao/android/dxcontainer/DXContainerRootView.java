/* Stand-in for the DX container (com.taobao.android.dxcontainer.*): a RecyclerView of DinamicX cells; cells render through the DinamicX stand-in. See README. */
package com.taobao.android.dxcontainer;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The view of one container cell; holds the cell's DinamicX root view.
 */
public class DXContainerRootView extends FrameLayout {

    public DXContainerRootView(Context context) {
        super(context);
    }
}
