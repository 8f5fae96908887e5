/* Stand-in for the DX container (com.taobao.android.dxcontainer.*): a RecyclerView of DinamicX cells; cells render through the DinamicX stand-in. See README. */
package com.taobao.android.dxcontainer;

import android.view.View;

/**
 * Told when an item sticks to or leaves the top of the list.
 */
public interface DXContainerStickyListener {

    void onSticky(int position, View view);

    void onUnSticky(int position, View view);
}
