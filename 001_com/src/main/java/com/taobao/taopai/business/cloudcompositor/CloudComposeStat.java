/*
 * Reports one analytics control hit per finished cloud composition, success or failure, to the
 * default UT tracker under a fixed page and event name. Both methods send the same biz line,
 * algorithm and cost properties. The failure method also adds the error type and code and sets
 * "succeed" to "0" instead of "1".
 */
package com.taobao.taopai.business.cloudcompositor;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

class CloudComposeStat {

    private static final String PAGE = "TixelCloudCompositor";
    private static final String EVENT = "CompositeComplete";

    /**
     * Costs are sent as decimal strings in whatever unit the caller measured; CloudCompositor
     * passes millisecond differences. The bizCode argument is recorded under the "bizLine" key,
     * and error must be non-null because its getters are called directly.
     */
    public static void statFail(String bizCode,
                                String algorithmParams,
                                long totalCost,
                                long algorithmCost,
                                CloudComposeError error) {
        UTHitBuilders.UTHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(PAGE,
                EVENT);
        builder.setProperty("bizLine", bizCode);
        builder.setProperty("succeed", "0");
        builder.setProperty("algorithm", algorithmParams);
        builder.setProperty("totalCost", String.valueOf(totalCost));
        builder.setProperty("algorithmCost", String.valueOf(algorithmCost));
        builder.setProperty("errorType", error.getErrorType());
        builder.setProperty("errorCode", error.getErrorCode());
        UTAnalytics.getInstance()
                .getDefaultTracker()
                .send(builder.build());

    }

    public static void statSuccess(String bizCode,
                                   String algorithmParams,
                                   long totalCost,
                                   long algorithmCost) {
        UTHitBuilders.UTHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(PAGE,
                EVENT);
        builder.setProperty("bizLine", bizCode);
        builder.setProperty("succeed", "1");
        builder.setProperty("algorithm", algorithmParams);
        builder.setProperty("totalCost", String.valueOf(totalCost));
        builder.setProperty("algorithmCost", String.valueOf(algorithmCost));
        UTAnalytics.getInstance()
                .getDefaultTracker()
                .send(builder.build());

    }
}
