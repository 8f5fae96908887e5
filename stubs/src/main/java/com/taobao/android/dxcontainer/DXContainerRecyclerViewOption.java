/* Stand-in for the DX container (com.taobao.android.dxcontainer.*): a RecyclerView of DinamicX cells; cells render through the DinamicX stand-in. See README. */
package com.taobao.android.dxcontainer;

/**
 * What a container asks of the RecyclerView it makes: its orientation.
 */
public class DXContainerRecyclerViewOption {
}
