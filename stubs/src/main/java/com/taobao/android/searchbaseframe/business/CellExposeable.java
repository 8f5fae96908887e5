/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*): called members only. See README. */
package com.taobao.android.searchbaseframe.business;

import com.taobao.android.searchbaseframe.datasource.CellExposeListener;

/** Something whose cells can be watched for exposure. */
public interface CellExposeable {

    void addExposeListener(CellExposeListener listener);

    void removeExposeListener(CellExposeListener listener);
}
