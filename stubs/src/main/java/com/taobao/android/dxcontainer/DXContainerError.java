/* Stand-in for the DX container (com.taobao.android.dxcontainer.*): a RecyclerView of DinamicX cells; cells render through the DinamicX stand-in. See README. */
package com.taobao.android.dxcontainer;


/**
 * What went wrong in a container render.
 */
public class DXContainerError {
}
