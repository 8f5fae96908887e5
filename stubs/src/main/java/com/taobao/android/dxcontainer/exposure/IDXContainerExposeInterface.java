/* Stand-in for the DX container (com.taobao.android.dxcontainer.*): a RecyclerView of DinamicX cells; cells render through the DinamicX stand-in. See README. */
package com.taobao.android.dxcontainer.exposure;

import android.view.View;

import com.taobao.android.dxcontainer.DXContainerModel;

/**
 * Told that a cell was shown.
 */
public interface IDXContainerExposeInterface {
    void doExpose(View view, DXContainerModel model);

    /** Whether the container should track cells' exposure for this listener at all. */
    default boolean needExposeLogic() {
        return true;
    }
}
