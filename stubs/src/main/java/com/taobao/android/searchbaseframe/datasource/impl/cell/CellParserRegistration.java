/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*, data part): called members only. See README. */
package com.taobao.android.searchbaseframe.datasource.impl.cell;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;

import java.util.HashMap;
import java.util.Map;

/** Cell parsers by cell type ("tItemType" of a cell's JSON). */
public class CellParserRegistration {

    private final Map<String, BaseCellParser<? extends BaseCellBean>> mParsers = new HashMap<>();

    public void register(BaseCellParser<? extends BaseCellBean> parser) {
        mParsers.put(parser.getType(), parser);
    }

    public void register(String type, BaseCellParser<? extends BaseCellBean> parser) {
        mParsers.put(type, parser);
    }

    /** Parses a cell by its item type; null when no parser knows it or the parser fails. */
    @Nullable
    public BaseCellBean parse(JSONObject json, BaseSearchResult result, @Nullable String defaultType) {
        if (json == null) {
            return null;
        }
        String type = json.getString("tItemType");
        BaseCellParser<? extends BaseCellBean> parser = mParsers.get(type == null ? defaultType : type);
        if (parser == null) {
            return null;
        }
        try {
            return parser.parse(json, result);
        } catch (Exception e) {
            return null;
        }
    }
}
