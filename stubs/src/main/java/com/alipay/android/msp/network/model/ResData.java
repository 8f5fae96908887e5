/* Stand-in for the Alipay cashier (msp) SDK (com.alipay.android.msp.*): called members only. See README. */
package com.alipay.android.msp.network.model;

import java.util.HashMap;
import java.util.Map;

/** A cashier server answer's header values. */
public class ResData {

    private final Map<String, String> mHeaders = new HashMap<>();

    public void put(String key, String value) {
        mHeaders.put(key, value);
    }

    /** The answer's values as a map (a copy). */
    public Map<String, String> toMapData() {
        return new HashMap<>(mHeaders);
    }
}
