/*
 * Alert-wide callback for item taps and cancellation; both dialog classes pass null as the view.
 */
package com.taobao.quatavio.ui.bottomsheet;

import android.view.View;

public interface IMJAlertListener {

    /** 点击 */
    void onClick(View view, SheetItem item);

    /** 取消 */
    void onCancel();
}
