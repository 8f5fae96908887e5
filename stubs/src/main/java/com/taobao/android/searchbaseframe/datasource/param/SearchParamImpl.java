/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.datasource.param): a combo's search parameters, holding nothing. See README. */
package com.taobao.android.searchbaseframe.datasource.param;

public class SearchParamImpl {
}
