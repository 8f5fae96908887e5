/*
 * Common contract for a focus carousel: expose its view, move to an index and replace its model
 * list.
 */
package com.taobao.shoppingstreets.dinamicx.widget.dxfocus.focusitem;

import android.view.View;

import com.taobao.quatavio.dinamicx.model.DXHomeFocusGrallyModel;

import java.util.List;

public interface IFocusItem {
    View getView();

    void setCurrentItem(int index);

    void updateData(List<DXHomeFocusGrallyModel> datas);
}
