package com.alibaba.android.fancy.ultron.data;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.datamodel.imp.DMComponent;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A divider line put between two card groups of a page: a native component of type
 * "bundleLine" with no fields of its own, each with a key of its own.
 */
public class BundleLineComponent extends DMComponent {
    public static final String TYPE = "bundleLine";
    private static final AtomicInteger COUNT = new AtomicInteger();

    public BundleLineComponent() {
        super(TYPE + "_" + COUNT.incrementAndGet(), line());
        setContainerType("native");
    }

    private static JSONObject line() {
        JSONObject data = new JSONObject();
        data.put("type", TYPE);
        data.put("fields", new JSONObject());
        return data;
    }
}
