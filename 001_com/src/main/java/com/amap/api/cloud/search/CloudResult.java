/* Stand-in for the AMap cloud search SDK (com.amap.api.cloud.*): no server, searches answer empty results. See README. */
package com.amap.api.cloud.search;

import com.amap.api.cloud.model.CloudItem;

import java.util.ArrayList;

/** The answer to a {@link CloudSearch.Query}. */
public class CloudResult {
    private final CloudSearch.Query query;
    private final int pageCount;
    private final ArrayList<CloudItem> clouds;

    public CloudResult(CloudSearch.Query query, int pageCount, ArrayList<CloudItem> clouds) {
        this.query = query;
        this.pageCount = pageCount;
        this.clouds = clouds;
    }

    /** The number of pages. */
    public int a() {
        return pageCount;
    }

    /** The query answered. */
    public CloudSearch.Query b() {
        return query;
    }

    /** The rows found. */
    public ArrayList<CloudItem> d() {
        return clouds;
    }
}
