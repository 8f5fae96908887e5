/* Stand-in for the AMap cloud search SDK (com.amap.api.cloud.*): no server, searches answer empty results. See README. */
package com.amap.api.cloud.search;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.cloud.model.AMapCloudException;
import com.amap.api.cloud.model.CloudItem;
import com.amap.api.cloud.model.CloudItemDetail;
import com.amap.api.cloud.model.LatLonPoint;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/** Cloud table search without a server: each search is answered, on the main thread, with no rows. */
public class CloudSearch {
    public interface OnCloudSearchListener {
        void onCloudSearched(CloudResult result, int code);

        void onCloudItemDetailSearched(CloudItemDetail detail, int code);
    }

    /** Where to search: a circle ("Bound") or a city ("Local"). */
    public static class SearchBound {
        public static final String BOUND_SHAPE = "Bound";
        public static final String LOCAL_SHAPE = "Local";

        private final String shape;
        private final LatLonPoint center;
        private final int radius;
        private final String city;

        public SearchBound(LatLonPoint center, int radius) {
            this.shape = BOUND_SHAPE;
            this.center = center;
            this.radius = radius;
            this.city = null;
        }

        public SearchBound(String city) {
            this.shape = LOCAL_SHAPE;
            this.center = null;
            this.radius = 0;
            this.city = city;
        }

        /** The shape name. */
        public String e() {
            return shape;
        }

        public LatLonPoint getCenter() {
            return center;
        }

        public int getRange() {
            return radius;
        }

        public String getCity() {
            return city;
        }
    }

    /** How rows are sorted. */
    public static class Sortingrules {
        public static final int DISTANCE = 1;
        public static final int WEIGHT = 0;

        private final int type;

        public Sortingrules(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /** What to look for in a table: a keyword inside a bound, with filters, paged. */
    public static class Query {
        private final String tableId;
        private final String keyword;
        private final SearchBound bound;
        private final Map<String, String> filters = new LinkedHashMap<>();
        private Sortingrules sortingrules;
        private int pageSize = 20;
        private int pageNum;

        public Query(String tableId, String keyword, SearchBound bound) throws AMapCloudException {
            if (tableId == null || tableId.length() == 0 || bound == null) {
                throw new AMapCloudException("invalid query: a table id and a bound are needed");
            }
            this.tableId = tableId;
            this.keyword = keyword;
            this.bound = bound;
        }

        /** The keyword. */
        public String a() {
            return keyword;
        }

        public String getTableID() {
            return tableId;
        }

        /** The bound. */
        public SearchBound e() {
            return bound;
        }

        /** Sets the page size. */
        public void b(int pageSize) {
            this.pageSize = pageSize;
        }

        /** Sets the page number. */
        public void a(int pageNum) {
            this.pageNum = pageNum;
        }

        /** Adds a filter: the column must equal the value. */
        public void a(String column, String value) {
            filters.put(column, value);
        }

        /** Sets the sorting. */
        public void a(Sortingrules sortingrules) {
            this.sortingrules = sortingrules;
        }

        public Map<String, String> getFilters() {
            return filters;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getPageNum() {
            return pageNum;
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnCloudSearchListener listener;

    public CloudSearch(Context context) {
    }

    /** Sets the listener. */
    public void a(OnCloudSearchListener listener) {
        this.listener = listener;
    }

    /** Searches; the answer holds no rows and no pages. */
    public void a(final Query query) {
        final OnCloudSearchListener l = listener;
        if (l == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                l.onCloudSearched(new CloudResult(query, 0, new ArrayList<CloudItem>()), 0);
            }
        });
    }
}
