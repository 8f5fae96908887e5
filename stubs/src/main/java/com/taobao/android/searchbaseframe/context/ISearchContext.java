/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.context): called members only. See README. */
package com.taobao.android.searchbaseframe.context;

public interface ISearchContext {
}
