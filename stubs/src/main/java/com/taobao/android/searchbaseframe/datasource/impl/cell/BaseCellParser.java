/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*, data part): called members only. See README. */
package com.taobao.android.searchbaseframe.datasource.impl.cell;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;

/** Turns a cell's JSON into a bean of its type. */
public abstract class BaseCellParser<BEAN extends BaseCellBean> {

    /** The cell type (item type) this parser reads. */
    public abstract String getType();

    public abstract Class<BEAN> getBeanClass();

    public abstract BEAN parse(JSONObject json, BaseSearchResult result) throws Exception;
}
