/* Stand-in for the HA data hub (com.ali.ha.datahub.*): business data is kept in memory (DataHub.published) and printed to logcat. */
package com.ali.ha.datahub;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Collects business data for the performance monitor. */
public class DataHub {
    private static final DataHub INSTANCE = new DataHub();

    /** Every publish, as a map holding the "biz" name and the data given. */
    public static final List<Map<String, String>> published = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    /** The hub. */
    public static DataHub a() {
        return INSTANCE;
    }

    /** Publishes data of a business. */
    public void a(String biz, HashMap<String, String> data) {
        Map<String, String> copy = data == null ? new HashMap<String, String>() : new HashMap<String, String>(data);
        copy.put("biz", biz);
        published.add(copy);
        Log.i("DataHub", copy.toString());
    }
}
