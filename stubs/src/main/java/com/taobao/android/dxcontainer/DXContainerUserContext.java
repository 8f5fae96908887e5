/* Stand-in for the DX container (com.taobao.android.dxcontainer.*): a RecyclerView of DinamicX cells; cells render through the DinamicX stand-in. See README. */
package com.taobao.android.dxcontainer;

import com.taobao.android.dinamicx.DXUserContext;

import java.lang.ref.WeakReference;

/**
 * The user context of a container cell: its engine and its model.
 */
public class DXContainerUserContext extends DXUserContext {
    public WeakReference<DXContainerEngine> engineWeakReference;
    public WeakReference<DXContainerModel> dxcModelWeakReference;
}
