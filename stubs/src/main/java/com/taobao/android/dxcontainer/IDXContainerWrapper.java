/* Stand-in for the DX container (com.taobao.android.dxcontainer.*): a RecyclerView of DinamicX cells; cells render through the DinamicX stand-in. See README. */
package com.taobao.android.dxcontainer;

import android.view.ViewGroup;

/**
 * The app's view around a container: it receives the container's list.
 */
public interface IDXContainerWrapper {

    void setRoot(ViewGroup root);

    void setCurrentChild(ViewGroup child);

    void setTopHeight(int topHeight);

    void setDXContainerExposeManager(DXContainerExposeManager exposeManager);
}
