/*
 * Callback for one tapped sheet item, given the tapped view and that item.
 */
package com.quanoto.android.miaojie_compat.ui.bottomsheet;

import android.view.View;

public interface IMJAlertItemListener {
    void onClick(View v,SheetItem item);
}
