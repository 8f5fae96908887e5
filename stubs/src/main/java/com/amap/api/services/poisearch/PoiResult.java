/* Stand-in for the AMap search services SDK (com.amap.api.services.*): no server, searches answer empty results. See README. */
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/** The answer to a {@link PoiSearch.Query}. */
public class PoiResult {
    private final PoiSearch.Query query;
    private final ArrayList<PoiItem> pois;
    private final List<String> suggestionKeywords;

    public PoiResult(PoiSearch.Query query, ArrayList<PoiItem> pois, List<String> suggestionKeywords) {
        this.query = query;
        this.pois = pois;
        this.suggestionKeywords = suggestionKeywords;
    }

    /** The query answered. */
    public PoiSearch.Query b() {
        return query;
    }

    /** The points found. */
    public ArrayList<PoiItem> d() {
        return pois;
    }

    /** Other keywords to try. */
    public List<String> f() {
        return suggestionKeywords;
    }
}
