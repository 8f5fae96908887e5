/*
 * Holds the SDK's fixed identity constants. toJson builds a new object each call, with the version
 * nested under "dcard" inside the runtime object:
 * {"platform":"Android","dcard":{"version":"1.0.0"}}.
 */
package com.quanoto.android.dynamic_card.runtime;

import com.google.gson.JsonObject;

/** Runtime identity of this SDK. */
public final class DCardSdkInfo {

    public static final String PLATFORM_KEY = "android";

    public static final String PLATFORM = "Android";

    public static final String SDK_VERSION = "1.0.0";

    private DCardSdkInfo() {
    }

    public static JsonObject toJson() {
        JsonObject dcard = new JsonObject();
        dcard.addProperty("version", SDK_VERSION);
        JsonObject runtime = new JsonObject();
        runtime.addProperty("platform", PLATFORM);
        runtime.add("dcard", dcard);
        return runtime;
    }
}
