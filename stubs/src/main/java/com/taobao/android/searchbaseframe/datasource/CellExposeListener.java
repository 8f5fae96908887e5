/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*): called members only. See README. */
package com.taobao.android.searchbaseframe.datasource;

import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;

/** Told when a list cell comes into view and when it leaves (with how long it was shown). */
public interface CellExposeListener {

    void onAppear(int position, BaseTypedBean data, BaseSearchResult result, BaseSearchDatasource datasource);

    void onDisappear(int position, BaseTypedBean data, long showTime, BaseSearchResult result,
            BaseSearchDatasource datasource);
}
