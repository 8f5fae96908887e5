/*
 * Callback given a bound cell's bean and its adapter position.
 */
package com.taobao.android.searchbaseframe.meta.list;

import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;

public interface OnCellBindListener {
    void onCellBound(BaseCellBean cellBean, int position);
}
