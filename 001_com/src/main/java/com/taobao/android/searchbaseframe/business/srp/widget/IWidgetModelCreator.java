package com.taobao.android.searchbaseframe.business.srp.widget;

import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;

/**
 * Makes a fresh widget model for a tab or popup module (the key names it, e.g. the tab param or the
 * module index as a string).
 */
public interface IWidgetModelCreator {

    WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> createWidgetModel(String key);
}
