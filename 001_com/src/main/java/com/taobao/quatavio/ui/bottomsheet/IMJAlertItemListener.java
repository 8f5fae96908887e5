/*
 * Callback for a tap on one alert item, given its view and item.
 */
package com.taobao.quatavio.ui.bottomsheet;

import android.view.View;

public interface IMJAlertItemListener {

    /** 点击 */
    void onClick(View view, SheetItem item);

}
