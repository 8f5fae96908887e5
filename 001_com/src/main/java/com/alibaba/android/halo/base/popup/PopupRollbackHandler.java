/*
 * Snapshots a component on construction via record(); rollback() restores it with rollBack() and
 * then refreshes the popup's whole list adapter so the restored data is redrawn.
 */
package com.alibaba.android.halo.base.popup;

import com.alibaba.android.halo.base.event.rollback.RollbackHandler;
import com.taobao.android.ultron.common.model.IDMComponent;

public class PopupRollbackHandler implements RollbackHandler {

    public HaloPopupWindow haloPopupWindow;
    public IDMComponent mComponent;

    public PopupRollbackHandler(IDMComponent component, HaloPopupWindow popupWindow) {
        haloPopupWindow = popupWindow;
        mComponent = component;
        component.record();
    }

    @Override
    public void rollback() {
        mComponent.rollBack();
        haloPopupWindow.getHaloPopupSDK().getFloorContainer().getRecyclerView().getAdapter().notifyDataSetChanged();
    }
}
