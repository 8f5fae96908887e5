/*
 * Callback contract for search loading: one no-argument call, and one carrying an event name with
 * a typed result.
 */
package com.taobao.quatavio.ui.search.will.request;

public interface SearchDataEventListener<T>{
    enum SearchDataEventName{
        first_page_loaded, more_data_loade
    };

    public void onLoadingData();
    public void onSearchDataEvent(SearchDataEventName searchDataEventName, T restultData);
}
