/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*): called members only. See README. */
package com.taobao.android.searchbaseframe.business.srp;

import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.CellExposeListener;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;

/** Makes the cell exposure listener of a list (set as page config "cellListenerFactory"). */
public interface CellExposeListenerFactory {

    CellExposeListener onCreateListener(BaseSearchDatasource datasource, WidgetModelAdapter<?> model);
}
