/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.datasource): a datasource's parcelable local data. See README. */
package com.taobao.android.searchbaseframe.datasource;

import android.os.Parcelable;

public interface LocalDataManager extends Parcelable {
}
