/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*, datasource part): searches kept locally; no search server. See README. */
package com.taobao.android.searchbaseframe.datasource;

import com.taobao.android.searchbaseframe.SCore;

/** A source of search results that widgets subscribe to. */
public interface SearchDatasource {

    SCore c();

    void subscribe(Object subscriber);

    void unsubscribe(Object subscriber);

    void postEvent(Object event);

    void doNewSearch();

    void destroy();
}
