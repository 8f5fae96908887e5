/* Stand-in for the DX container (com.taobao.android.dxcontainer.*): a RecyclerView of DinamicX cells; cells render through the DinamicX stand-in. See README. */
package com.taobao.android.dxcontainer;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.dxcontainer.exposure.IDXContainerExposeInterface;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Reports each cell of a list once, when it is first seen on screen.
 */
public class DXContainerExposeManager {

    private final DXContainerEngine engine;
    private final Set<String> exposed = new HashSet<>();

    public DXContainerExposeManager(DXContainerEngine engine) {
        this.engine = engine;
    }

    /** Reports the cells of the list now on screen that were not reported before. */
    public void doExposure(RecyclerView recyclerView) {
        IDXContainerExposeInterface exposeInterface = engine.getExposeInterface();
        if (recyclerView == null || exposeInterface == null) {
            return;
        }
        List<DXContainerModel> items = engine.getItems();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            int position = recyclerView.getChildAdapterPosition(child);
            if (position < 0 || position >= items.size() || child.getLocalVisibleRect(new android.graphics.Rect()) == false) {
                continue;
            }
            DXContainerModel model = items.get(position);
            String key = model.getId() != null ? model.getId() : String.valueOf(System.identityHashCode(model));
            if (exposed.add(key)) {
                exposeInterface.doExpose(child, model);
            }
        }
    }

}
