/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*, data part): called members only. See README. */
package com.taobao.android.searchbaseframe.datasource.impl.mod;

import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;

/** Turns a module's JSON into a bean of its type. */
public abstract class BaseModParser<BEAN extends BaseTypedBean, RESULT extends BaseSearchResult> {
}
